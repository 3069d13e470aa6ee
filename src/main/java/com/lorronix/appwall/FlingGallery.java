package com.lorronix.appwall;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

class FlingGallery extends Gallery {
    final AdDetailView appWall;
    public FlingGallery(AdDetailView adDetailView, Context context) {
        super(context);
        appWall = adDetailView;
    }

    private boolean isSwipeRight(MotionEvent e1,MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    // Moves a single item per fling instead of scrolling freely.
    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY) {
        // 21 and 22 are the D-pad left and right key codes, so a rightward swipe steps to the
        // previous item. Returning true consumes the fling.
        this.onKeyDown((!this.isSwipeRight(e1, e2) ? 22 : 21), null);
        return true;
    }
}
