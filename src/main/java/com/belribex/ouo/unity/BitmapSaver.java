package com.belribex.ouo.unity;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
    /**
     * Writes the bitmap to the file in the format; throws when the file can't be written or the
     * bitmap can't be compressed.
     */
    public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Could not compress the bitmap to " + path);
            }
        }
    }
}
