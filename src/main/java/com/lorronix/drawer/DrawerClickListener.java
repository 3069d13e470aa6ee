/*
 * Toggles the drawer on a click: it closes an open drawer, opens a closed one, and does nothing
 * while the drawer is locked.
 */
package com.lorronix.drawer;

import android.view.View;

class DrawerClickListener implements View.OnClickListener
{
    final DrawerView drawer;

    DrawerClickListener(DrawerView drawerIn)
    {
        this.drawer = drawerIn;
    }

    @Override
    public void onClick(View v)
    {
        if (!drawer.locked)
        {
            if (drawer.opened)
            {
                drawer.close();
            } else
            {
                drawer.open();
            }
        }
    }
}
