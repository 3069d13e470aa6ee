/*
 * Click handler on the ad image that uses the configured click type to decide whether a tap opens
 * the ad at once or first reveals the overlay and the download button. Type "0" clicks straight
 * through and type "1" always reveals. Any other value clicks through on Wi-Fi and reveals
 * otherwise.
 */
package com.lorronix.popad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorronix.AdClickHandler;
import com.lorronix.AdInfo;
import com.lorronix.app.LorronixApplication;
import com.lorronix.util.DeviceIdHelper;

class AdGateClickListener implements View.OnClickListener {
    final PopAdManager manager;
    final Context context;
    final AdInfo info;
    final Dialog dialog;
    final LinearLayout adLayout;
    final LinearLayout closeLayout;

    AdGateClickListener(PopAdManager manager, Context context, AdInfo info, Dialog dialog, LinearLayout adLayout, LinearLayout closeLayout) {
        this.manager = manager;
        this.context = context;
        this.info = info;
        this.dialog = dialog;
        this.adLayout = adLayout;
        this.closeLayout = closeLayout;
    }

    @Override
    public void onClick(View v) {
        // The click type is read again for the else-if, so each check sees the value current at
        // that moment; a null or unexpected value falls through to the network-based branch.
        if ("0".equals(AdClickHandler.getClickType(context))) {//直接点击,不作检测
            manager.handleAdClick(info, dialog);

        } else if ("1".equals(AdClickHandler.getClickType(context))) {//弹出下载.
            adLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.VISIBLE);

        } else {//wifi则直接点击,非wifi则弹出下载.
            // Wi-Fi is checked through the application singleton rather than through the
            // listener's own context.
            boolean isWifi = DeviceIdHelper.isWifi(LorronixApplication.getInstance());

            if (isWifi) {
                manager.handleAdClick(info, dialog);
            } else {
                adLayout.setVisibility(View.VISIBLE);
                closeLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
