/*
 * Runs one AppWallFetcher fetch on an AsyncTask background thread and always reports true;
 * AdWallOpener starts it when the drawer opens.
 */
package com.lorronix.drawer;

import android.os.AsyncTask;

import com.lorronix.ads.appwall.AppWallFetcher;

public class PrefetchTask extends AsyncTask<Void, Void, Boolean>
{
    final DrawerManager drawerManager;

    public PrefetchTask(DrawerManager drawerManager)
    {
        this.drawerManager = drawerManager;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        new AppWallFetcher().fetch();
        return true;
    }
}
