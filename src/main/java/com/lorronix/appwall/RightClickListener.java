/*
 * Forwards a click to onActionClick; for the right title button, whose id is 34, isLeft is false.
 */
package com.lorronix.appwall;

import android.view.View;

class RightClickListener implements View.OnClickListener
{
    final BaseAdView host;

    RightClickListener(BaseAdView adView)
    {
        host = adView;
    }

    public void onClick(View view)
    {
        host.onActionClick(view.getId() == 17, view);
    }
}
