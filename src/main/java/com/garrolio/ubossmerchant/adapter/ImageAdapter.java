package com.garrolio.ubossmerchant.adapter;

/**
 * Only the type of IndexFragment's unused mImageAdapter field.
 */
public class ImageAdapter {
}
