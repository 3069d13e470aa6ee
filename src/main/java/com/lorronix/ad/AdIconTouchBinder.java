package com.lorronix.ad;

/**
 * Bind the touch action callback to the AdView
 */
class AdIconTouchBinder implements Runnable
{
    final AdIconView owner;

    AdIconTouchBinder(AdIconView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Binds to whichever adView is current when this runs.
        owner.adView.setOnTouchListener(new AdIconTouchListener(this));
    }
}
