package com.example.myphotopicker.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * The album folder on external storage that saveBitmap writes into.
     */
    public static String UbossAlbumPath = Environment.getExternalStorageDirectory() + "/UBoss/";

    /**
     * Writes the bitmap as UbossAlbumPath + name + ".png" and returns that path.
     */
    public static String saveBitmap(Bitmap bm, String name) {
        File dir = new File(UbossAlbumPath);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
