/*
 * Close button on the ad panel; a tap tucks the icon back through the status manager's
 * attaching().
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
    final AdDeskIcon adDeskIcon;
    CloseButtonClickListener(AdDeskIcon adDeskIcon) {
        this.adDeskIcon = adDeskIcon;        
    }

    @Override
    public void onClick(View v) {
        adDeskIcon.deskIconStatusManager.attaching();
    }
}
