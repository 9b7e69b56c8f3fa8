package com.garrolio.ubossmerchant.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class PhotoUtil {

    /**
     * Returns a copy of background with front drawn at its centre; both inputs stay unchanged.
     */
    public static Bitmap mergeBitmaps(Bitmap background, Bitmap front) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(front, (result.getWidth() - front.getWidth()) / 2f,
                (result.getHeight() - front.getHeight()) / 2f, null);
        return result;
    }
}
