package com.welrivel.mobile.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils
{
    /**
     * Decodes an image file, returning null if the file is not found
     */
    public static Bitmap decodeFile(File f) {
        // Stays null when the file is missing or BitmapFactory cannot decode its contents.
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();

            FileInputStream fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (IOException e) {
        }
        return b;
    }

    /**
     * Writes bmp as PNG on a new thread and returns at once, so the caller cannot tell when or
     * whether the write succeeded. A path that cannot be opened is silently ignored.
     */
    public static void saveBitmap(String path, final Bitmap bmp) throws Exception
    {
        // no need to save if there is no bitmap.
        if (bmp == null)
            return;

        // save in background
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    // PNG is lossless, so the quality value 90 is ignored.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                } catch (IOException e) { ; }
            }
        }).start();
    }
}
