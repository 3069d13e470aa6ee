/*
 * Gives the ad row's text pressed feedback: a press turns the text grey, and a release or cancel
 * restores the colour the view stored in textColorNormal.
 */
package com.lorronix.ad;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class AdIconTouchListener implements View.OnTouchListener
{
    final AdIconTouchBinder owner;

    AdIconTouchListener(AdIconTouchBinder owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                owner.owner.textView.setTextColor(Color.argb(255, 180, 180, 180));
                break;

            case MotionEvent.ACTION_UP:
                owner.owner.textView.setTextColor(owner.owner.textColorNormal);
                break;

            case MotionEvent.ACTION_CANCEL:
                owner.owner.textView.setTextColor(owner.owner.textColorNormal);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and its click listener fires.
        return false;
    }
}
