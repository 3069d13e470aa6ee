/*
 * Handler that calls autoClose on the drawer for message code 1000 and ignores every other code.
 */
package com.lorronix.drawer;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler
{
    final DrawerView drawer;

    DrawerHandler(DrawerView drawerIn)
    {
        this.drawer = drawerIn;
    }

    @Override
    public void handleMessage(Message m)
    {
        switch (m.what)
        {
            case 1000:
                drawer.autoClose();
                break;
        }
    }
}
