package com.garrolio.ubossmerchant.common;

/**
 * Shared keys: the SharedPreferences file of the logged-in user and the intent extra of a chosen day.
 */
public class Contents {
    public static final String USER_FILE_NAME = "USER_INFO";
    public static final String SELECT_DATE = "SELECT_DATE";
}
