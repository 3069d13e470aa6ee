/*
 * Click handler that dismisses the revealed overlay by making both given layouts invisible; unlike
 * the action handler, it sends nothing to the manager.
 */
package com.lorronix.popad;

import android.view.View;
import android.widget.LinearLayout;

class AdCloseClickListener implements View.OnClickListener {
    final PopAdManager manager;
    final LinearLayout adLayout;
    final LinearLayout closeLayout;

    AdCloseClickListener(PopAdManager manager, LinearLayout adLayout, LinearLayout closeLayout) {
        this.manager = manager;
        this.adLayout = adLayout;
        this.closeLayout = closeLayout;
    }

    @Override
    public void onClick(View v) {
        adLayout.setVisibility(View.INVISIBLE);
        closeLayout.setVisibility(View.INVISIBLE);
    }
}
