/*
 * Previous arrow on the ad panel. It does the same as NextClickListener, loading a new image into
 * the ad view through updateImage and restarting the countdown.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.view.View;
import android.widget.ImageView;

class PreviousClickListener implements View.OnClickListener {
    final AdDeskIcon adDeskIcon;
    final ImageView imageView;
    final View.OnClickListener clickListener;
    PreviousClickListener(AdDeskIcon adDeskIcon, ImageView imageView, View.OnClickListener clickListener) {
        this.adDeskIcon = adDeskIcon;
        this.imageView = imageView;
        this.clickListener = clickListener;
    }
    
    @Override
    public void onClick(View v) {
        adDeskIcon.updateImage(imageView, clickListener);
    }

}
