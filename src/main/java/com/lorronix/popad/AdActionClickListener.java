/*
 * Click handler for the ad's action button: it passes the ad to PopAdManager.handleAdClick, then
 * makes both layouts it was given invisible, so the overlay and button disappear once the click
 * has been handed on.
 */
package com.lorronix.popad;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.lorronix.AdInfo;

class AdActionClickListener implements View.OnClickListener {
    final PopAdManager manager;
    final AdInfo info;
    final Dialog dialog;
    final LinearLayout adLayout;
    final LinearLayout closeLayout;

    AdActionClickListener(PopAdManager manager, AdInfo info, Dialog dialog, LinearLayout adLayout, LinearLayout closeLayout) {
        this.manager = manager;
        this.info = info;
        this.dialog = dialog;
        this.adLayout = adLayout;
        this.closeLayout = closeLayout;
    }

    @Override
    public void onClick(View v) {
        // handleAdClick reads only the manager's stored context and the ad, so the null dialog
        // given to embedded layouts causes no trouble here.
        manager.handleAdClick(info, dialog);
        adLayout.setVisibility(View.INVISIBLE);
        closeLayout.setVisibility(View.INVISIBLE);
    }
}
