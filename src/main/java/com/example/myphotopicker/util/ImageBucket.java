/*
 * Holds one image folder's name, its image count and its image items.
 */
package com.example.myphotopicker.util;

import java.util.List;

/**
 *
 *	封裝圖片列表，包含該文件的文件名和該文件的圖片數量
 */
public class ImageBucket {
    public int count = 0;// 文件下的圖片數量
    public String bucketName;// 文件名稱
    public List<ImageItem> imageList;// 圖片列表
}
