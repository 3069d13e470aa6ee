/*
 * When started, runs the wall view's loadAds on this new thread.
 */
package com.lorronix.appwall;

class RefreshThread extends Thread
{
    final AppWallView host;

    RefreshThread(AppWallView wallView)
    {
        host = wallView;
    }

    public void run()
    {
    	host.loadAds();
    }
}
