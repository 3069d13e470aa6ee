package com.lorronix.drawer;

/**
 * Listener notified when the drawer is opened.
 */
public interface OnTriggerListener
{

    /**
     * AdWallOpener implements this, and DrawerManager registers it through
     * setOnDrawerOpenListener.
     */
    void onTrigger();
}
