package com.lorronix.appwall;

import android.view.View;

class LeftClickListener implements android.view.View.OnClickListener
{
    final  BaseAdView host;

    LeftClickListener(BaseAdView adView)
    {
        super();
        host = adView;
    }

    public void onClick(View view)
    {
        boolean isLeft = true;
        BaseAdView adView = host;
        // Only the view's id decides this: just a view with id 17 reports as the left button.
        if(view.getId() != 17)
            isLeft = false;
        adView.onActionClick(isLeft, view);
    }
}
