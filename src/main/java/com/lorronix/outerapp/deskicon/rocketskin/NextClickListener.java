/*
 * Next arrow on the ad panel: a tap replaces the shown ad image through AdDeskIcon.updateImage,
 * keeping the same click listener and restarting the countdown.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.view.View;
import android.widget.ImageView;

class NextClickListener implements View.OnClickListener {
    final AdDeskIcon adDeskIcon;
    final ImageView imageView;
    final View.OnClickListener clickListener;
    NextClickListener(AdDeskIcon adDeskIcon, ImageView imageView, View.OnClickListener clickListener) {
        this.adDeskIcon = adDeskIcon;
        this.imageView = imageView;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        adDeskIcon.updateImage(imageView, clickListener);
    }
}
