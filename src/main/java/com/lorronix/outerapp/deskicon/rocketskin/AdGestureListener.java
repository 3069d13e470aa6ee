/*
 * Swaps the pop-up ad image when the user flings across it horizontally. It calls
 * AdDeskIcon.updateImage with the shared ad click listener. AdTouchListener feeds it touch events
 * through a GestureDetector.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AdDeskIcon adDeskIcon;
    final ImageView imageView;
    final View.OnClickListener clickListener;
    AdGestureListener(AdDeskIcon adDeskIcon, ImageView imageView, View.OnClickListener clickListener) {
        this.adDeskIcon = adDeskIcon;
        this.imageView = imageView;
        this.clickListener = clickListener;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean ret = false;
        int OFF_PATH = 120;
        // Only horizontal travel counts: more than 120 px in either direction loads a new image
        // and consumes the fling. Shorter or vertical flings return false.
        if ((e1.getX() - e2.getX()) > OFF_PATH) {
            adDeskIcon.updateImage(imageView, clickListener);
             ret = true;
        } else if ((e1.getX() - e2.getX()) < -OFF_PATH) {
            adDeskIcon.updateImage(imageView, clickListener);
            ret = true;
        }
        return ret;
    }
}
