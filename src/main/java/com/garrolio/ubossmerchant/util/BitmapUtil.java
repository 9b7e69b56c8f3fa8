package com.garrolio.ubossmerchant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * 对图片的处理
 */
public class BitmapUtil {
    private Bitmap mBitmap;
    public BitmapUtil(Context context,int id){
        mBitmap = BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
    * 把bitmap里的colorOrign换成透明色，其他有颜色的像素换成color
    */
    public Bitmap getmBitmap(int colorOrign,int color){
    //得到图片的长和宽
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
    //创建一个属性和原图相同属性的数组
        int[] pixel = new int[width*height];
        // Pixels are written row by row, which matches createBitmap's layout with a stride equal
        // to width. Exactly colorOrign becomes fully transparent, a transparent pixel is kept, and
        // everything else takes color.
        int index = 0;
        for(int i = 0; i<height;i++){
            for (int j = 0;j<width;j++){
                int pixelColor = mBitmap.getPixel(j,i);
                //如果是colorOrign，就把背景设置成透明色
                if(pixelColor==colorOrign){
                    pixel[index++] = Color.TRANSPARENT;
                }
                //透明的保持不变
                else if(pixelColor==Color.TRANSPARENT){
                    pixel[index++] = pixelColor;
                }
                else if(pixelColor!=color)
                    pixel[index++] = color;// 图片有颜色，就变成需要修改的颜色
                else
                    pixel[index++] = pixelColor;
            }
        }
        // The result replaces the held bitmap, so a second call recolors the already recolored
        // image.
        mBitmap = Bitmap.createBitmap(pixel,width,height, Bitmap.Config.ARGB_8888);
        return mBitmap;
    }
    public Bitmap getmBitmap(){
        // White becomes transparent by default.
        return getmBitmap(Color.WHITE, Color.parseColor("#151C2B"));
    }
}
