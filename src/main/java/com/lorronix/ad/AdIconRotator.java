package com.lorronix.ad;

import android.app.Activity;

/**
 * Use to loop through the ads
 */
class AdIconRotator extends Thread
{

    final AdIconView owner;

    AdIconRotator(AdIconView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Loops until running is cleared, which happens once the activity is finishing, or at
        // once when the context is not an Activity.
        while (owner.running)
        {
            try
            {
                if (AdIconView.adCount == 0)
                {
                    // With no ads, it waits 10 s instead of refreshInterval seconds.
                    sleep(10000);
                } else
                {
                    sleep(AdIconView.refreshInterval * 1000);
                }

                // The context must be an Activity.
                Activity activity = (Activity) owner.context;
                // Advances only while the window has focus, so the current ad holds while it is
                // covered.
                if (activity.hasWindowFocus())
                {
                    owner.position++;

                    // On wrap the count is reloaded, picking up a list that AdFetchTask replaced,
                    // also when the new list is shorter than the count.
                    if (owner.position >= AdIconView.adCount || owner.position >= AdListCache.getAdList(owner.context).size())
                    {
                        owner.position = 0;
                        AdIconView.adCount = AdListCache.getAdList(owner.context).size();
                    }

                    owner.showAd(owner.position);
                }

                if (activity.isFinishing())
                {
                    owner.running = false;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Without an Activity there is no window to follow, so the loop ends.
                if (!(owner.context instanceof Activity))
                {
                    owner.running = false;
                }
            }
        }
    }
}
