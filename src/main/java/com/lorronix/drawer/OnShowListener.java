/*
 * Single-method callback whose onShow is invoked on a show event.
 */
package com.lorronix.drawer;

public interface OnShowListener
{
    void onShow();
}
