/*
 * Image used for each page of the detail gallery; its measuring makes the page exactly as tall as
 * the image needs at the gallery's width.
 */
package com.lorronix.appwall;

import android.content.Context;
import android.widget.ImageView;

class SquareImageView extends ImageView {
    final AdDetailView detail;

    public SquareImageView(AdDetailView adDetailView, Context context) {
        super(context);
        detail = adDetailView;
    }

    // Keeps the measured width and derives the height from the drawable's aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int intrinsicWidth = this.getDrawable().getIntrinsicWidth();
        int intrinsicHeight = this.getDrawable().getIntrinsicHeight();
        int measuredWidth = this.getMeasuredWidth();
        // Example: a width of 400 with a 200 by 300 drawable gives 400 / 200 * 300 = 600; the
        // float result is truncated to an int.
        this.setMeasuredDimension(measuredWidth, (int) ((float) measuredWidth / intrinsicWidth * intrinsicHeight));
    }
}
