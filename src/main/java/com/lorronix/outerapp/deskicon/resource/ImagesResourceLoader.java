/*
 * Turns an ImagesResourceEnum constant into a Bitmap or a Drawable by reading its path through the
 * class loader, so the images ship inside the code rather than as Android resources.
 */
package com.lorronix.outerapp.deskicon.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ImagesResourceLoader {
    public static Bitmap getBitMap(Context context, ImagesResourceEnum image) {
        InputStream inputStream = context.getClassLoader().getResourceAsStream(image.getPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inScaled = true;
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, o);
        // Marks the bitmap as drawn for 240 dpi, so a BitmapDrawable scales it by the screen
        // ratio; for example, a 240 px wide image reports 160 px on a 160 dpi screen.
        bitmap.setDensity(240);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Drawable getDrawable(Context context, ImagesResourceEnum image) {
        Bitmap bitmap = getBitMap(context, image);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        return bitmapDrawable;
    }
}
