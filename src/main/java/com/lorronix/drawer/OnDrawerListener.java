/*
 * Callback pair for when a drawer opens and when it closes.
 */
package com.lorronix.drawer;

public interface OnDrawerListener
{
    void onOpen();

    void onClose();
}
