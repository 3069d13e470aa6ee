/*
 * Wraps a single image view showing an EmptyRocektLevelListDrawable in a wrap-content frame, and
 * exposes that view through its getter so other code can change it.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.rocketskin.animation.EmptyRocektLevelListDrawable;

public class RocketDeskIconLayout extends FrameLayout {

    private ImageView imgRocket;

    public RocketDeskIconLayout(Context context) {
        super(context);
        createView(context);
    }

    private void createView(Context context) {
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Inside a FrameLayout subclass this LayoutParams resolves to FrameLayout.LayoutParams.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgRocket = new ImageView(context);
        imgRocket.setLayoutParams(lp);
        imgRocket.setImageDrawable(new EmptyRocektLevelListDrawable(context));
        addView(imgRocket);
    }

    public ImageView getImgRocket() {
        return imgRocket;
    }

    /**
     * Replaces the stored reference only; the view already added stays displayed.
     */
    public void setImgRocket(ImageView imgRocket) {
        this.imgRocket = imgRocket;
    }
}
