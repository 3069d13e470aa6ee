package com.lorronix.ad;

/**
 * Use to refresh the AdView, called by Handler
 */
class AdIconRefresher implements Runnable
{
    final AdIconView owner;

    AdIconRefresher(AdIconView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Posted to the handler, so refreshView runs on that handler's thread.
        owner.refreshView();
    }
}
