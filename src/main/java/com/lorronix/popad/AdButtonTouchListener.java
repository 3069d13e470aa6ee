/*
 * Touch handler that gives a layout pressed feedback by swapping its background: the pressed
 * drawable on finger down, and the normal one on release or cancel. It returns false, so the touch
 * is not consumed and the view's click listener still receives the tap.
 */
package com.lorronix.popad;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class AdButtonTouchListener implements View.OnTouchListener {
    final PopAdManager manager;
    final LinearLayout layout;
    final GradientDrawable pressedBackground;
    final GradientDrawable normalBackground;

    AdButtonTouchListener(PopAdManager manager, LinearLayout layout, GradientDrawable pressedBackground, GradientDrawable normalBackground) {
        this.manager = manager;
        this.layout = layout;
        this.pressedBackground = pressedBackground;
        this.normalBackground = normalBackground;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundDrawable(pressedBackground);
                break;
            case MotionEvent.ACTION_UP:
                layout.setBackgroundDrawable(normalBackground);
                break;
            // Cancel must also restore the normal background, for example when a parent takes over
            // the gesture, or the button would stay drawn as pressed.
            case MotionEvent.ACTION_CANCEL:
                layout.setBackgroundDrawable(normalBackground);
                break;
        }
        return false;
    }
}
