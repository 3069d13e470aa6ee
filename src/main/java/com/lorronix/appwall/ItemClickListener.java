/*
 * Handles the download button of an AppItemView: it reports the bound ad's click URL, then starts
 * its download, and does nothing for a row that is not yet bound.
 */
package com.lorronix.appwall;

import android.view.View;

import com.lorronix.AdClickHandler;

class ItemClickListener implements View.OnClickListener {
    final AppItemView item;
    private boolean enabled;

    ItemClickListener(AppItemView item) {
        this.item = item;
        enabled = true;
    }

    @Override
    public void onClick(View v) {
        if(!enabled) return;

        // The flag is cleared while the two calls run, so a click that arrives during them is
        // ignored.
        enabled = false;
        if(item.adInfo != null) {
            // handle click
            AdClickHandler.reportClick(item.adInfo.getClickURL());
            AdClickHandler.downloadAd(item.getContext(), item.adInfo);
        }
        enabled = true;
    }
}
