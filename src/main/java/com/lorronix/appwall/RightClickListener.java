package com.lorronix.appwall;

import android.view.View;

class RightClickListener implements android.view.View.OnClickListener
{
    final  BaseAdView host;

    RightClickListener(BaseAdView adView)
    {
        super();
        host = adView;
    }

    public void onClick(View view)
    {
        boolean isLeft = true;
        BaseAdView adView = host;
        // This uses the same id test as LeftClickListener. On rightButton (id 34) it reports
        // isLeft as false.
        if(view.getId() != 17)
            isLeft = false;
        adView.onActionClick(isLeft, view);
    }
}
