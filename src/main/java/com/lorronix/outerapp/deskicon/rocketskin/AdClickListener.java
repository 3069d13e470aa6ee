/*
 * Handles a tap on the pop-up ad image. It reads the AdInfo stored as the view's tag and passes it
 * to AdClickHandler. It then hides the icon through both the status manager and AdDeskIcon itself.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.view.View;

import com.lorronix.AdInfo;
import com.lorronix.AdClickHandler;

class AdClickListener implements View.OnClickListener {
    final AdDeskIcon adDeskIcon ;
    AdClickListener(AdDeskIcon adDeskIcon) {
        this.adDeskIcon = adDeskIcon;
    }

    @Override
    public void onClick(View v) {
        AdInfo adInfo = (AdInfo) v.getTag();
        AdClickHandler.handleClick(adDeskIcon.context, adInfo);
        adDeskIcon.deskIconStatusManager.setActionStatus(AdDeskIcon.ActionStatusEnum.HIDE);
        adDeskIcon.setActionStatus(AdDeskIcon.ActionStatusEnum.HIDE);    
    }
    
}
