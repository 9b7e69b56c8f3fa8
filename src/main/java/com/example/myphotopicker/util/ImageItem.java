package com.example.myphotopicker.util;

/**
 * The element type of ImageBucket.imageList; nothing reads its fields yet.
 */
public class ImageItem {
}
