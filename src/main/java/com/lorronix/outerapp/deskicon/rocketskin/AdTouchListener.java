/*
 * Forwards every touch on the ad image to the GestureDetector and returns its result, so a touch
 * is consumed only when the detector handled it.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
    final AdDeskIcon adDeskIcon;
    final GestureDetector detector;
    AdTouchListener(AdDeskIcon adDeskIcon, GestureDetector detector) {
        this.adDeskIcon = adDeskIcon;
        this.detector = detector;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {    
        return detector.onTouchEvent(event);

    }
}
