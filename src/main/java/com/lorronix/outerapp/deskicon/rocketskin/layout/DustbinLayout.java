/*
 * Shows a dustbin as an image view whose background switches between a normal and a focused image.
 * The public constructor loads both drawables once and applies the starting state, and
 * changeBackground picks one by the flag, with true choosing the focused image.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;

public class DustbinLayout extends ImageView {
    private Drawable assIsAboveDrawable;
    private Drawable normalDrawable;

    @SuppressWarnings("unused")
    private DustbinLayout(Context context) {
        super(context);
    }

    public DustbinLayout(Context context, boolean assIsAbove) {
        super(context);
        normalDrawable = ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.DUSTBIN_NORMAL);
        assIsAboveDrawable = ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.DUSTBIN_FOCUSED);
        changeBackground(assIsAbove);
    }

    /**
     * Safe to call repeatedly; it only swaps between the two preloaded drawables.
     */
    public void changeBackground(boolean assIsAbove) {
        if (assIsAbove) {
            setBackgroundDrawable(assIsAboveDrawable);
        } else {
            setBackgroundDrawable(normalDrawable);
        }
    }
}
