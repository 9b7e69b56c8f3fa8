/*
 * A one-method listener that receives a result of type T.
 */
package com.garrolio.ubossmerchant.common;

public interface Callback<T> {
    void onBack(T result);
}
