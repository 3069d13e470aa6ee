/*
 * Forwards a click to the host's onActionClick, with isLeft true when the clicked view's id is 17.
 */
package com.lorronix.appwall;

import android.view.View;

class LeftClickListener implements View.OnClickListener
{
    final BaseAdView host;

    LeftClickListener(BaseAdView adView)
    {
        host = adView;
    }

    public void onClick(View view)
    {
        host.onActionClick(view.getId() == 17, view);
    }
}
