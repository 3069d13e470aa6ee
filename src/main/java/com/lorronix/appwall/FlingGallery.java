package com.lorronix.appwall;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

class FlingGallery extends Gallery {
    final AdDetailView detail;
    public FlingGallery(AdDetailView adDetailView, Context context) {
        super(context);
        detail = adDetailView;
    }

    private boolean isSwipeRight(MotionEvent e1,MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    // Moves a single item per fling instead of scrolling freely.
    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY) {
        // A rightward swipe steps to the previous item. The items are as wide as the gallery, so the
        // neighbour is not laid out and the D-pad keys could not reach it; the selection is set
        // instead. Returning true consumes the fling.
        step(this.isSwipeRight(e1, e2) ? -1 : 1);
        return true;
    }

    /**
     * Selects the item this many places on, stopping at either end.
     */
    void step(int places) {
        setSelection(Math.max(0, Math.min(getCount() - 1, getSelectedItemPosition() + places)));
    }
}
