/*
 * Runs the ad's one-second countdown on message code 1. Each tick shows the remaining seconds and
 * reschedules itself. After more than five ticks it reveals the close button, and at zero it tucks
 * the icon back.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorronix.outerapp.deskicon.util.LanguageUtil;

class CountdownHandler extends Handler {
    final AdDeskIcon adDeskIcon;
    
    CountdownHandler(AdDeskIcon adDeskIcon) {
        this.adDeskIcon = adDeskIcon;        
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (adDeskIcon.mRestTime > 0) {
                    adDeskIcon.mTimeText.setText(String.format(LanguageUtil.getInstance().getString("rest_time_format"), adDeskIcon.mRestTime));
                    // Removing pending ticks first keeps a single chain running. Example: a
                    // duration of 10 shows 10 down to 1, reveals the close button on the sixth
                    // tick, and calls attaching() on the eleventh message.
                    this.removeMessages(1);
                    this.sendEmptyMessageDelayed(1, 1000);
                    adDeskIcon.mRestTime--;
                    adDeskIcon.mSpendTime++;
                    if (adDeskIcon.mSpendTime > 5) {
                        adDeskIcon.mCloseImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    adDeskIcon.mRestTime = 0;
                    adDeskIcon.deskIconStatusManager.attaching();
                }
                break;
        }
    }
}
