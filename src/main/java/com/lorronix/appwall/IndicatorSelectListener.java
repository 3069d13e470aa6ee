/*
 * Keeps the detail view's page indicators and arrows in step with the gallery selection. The child
 * of previewTopLayout at the selected position gets the highlight shape and the others get the
 * plain one, so indicator children are matched to gallery positions by index. The previous and
 * next buttons are then shown or hidden according to the position.
 */
package com.lorronix.appwall;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.lorronix.util.DrawableFactory;

class IndicatorSelectListener implements AdapterView.OnItemSelectedListener {

    IndicatorSelectListener(AdDetailView adDetailView) {
        detail = adDetailView;
    }

    final AdDetailView detail;

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Fresh drawables are built on each selection, one highlighted and one plain, and the
        // plain one is shared by all unselected indicators.
        GradientDrawable selectedDrawable = DrawableFactory.createShapeDrawable(1, AdDetailView.HIGHLIGHT_COLOR);
        GradientDrawable normalDrawable = DrawableFactory.createShapeDrawable(1, AdDetailView.DIVIDER_COLOR);
        for(int index = 0; index < detail.previewTopLayout.getChildCount(); ++index) {
            View child = detail.previewTopLayout.getChildAt(index);
            if(index == position) {
                child.setBackgroundDrawable(selectedDrawable);
            }
            else {
                child.setBackgroundDrawable(normalDrawable);
            }
        }
        // A single image needs no navigation, so both arrows and the indicator row are hidden.
        if(detail.bitmapList != null && detail.bitmapList.size() == 1) {
            detail.previousButton.setVisibility(View.INVISIBLE);
            detail.nextButton.setVisibility(View.INVISIBLE);
            detail.previewTopLayout.setVisibility(View.INVISIBLE);
        }
        else {
            // Both arrows show on a middle page. On the first page the previous arrow is hidden,
            // and on the last page the next arrow.
            detail.previousButton.setVisibility(View.VISIBLE);
            detail.nextButton.setVisibility(View.VISIBLE);
            if(position == 0) {
                detail.previousButton.setVisibility(View.INVISIBLE);
                detail.nextButton.setVisibility(View.VISIBLE);
            }

            // With three indicators, position 2 is last and hides the next arrow. This check runs
            // after the first-page check, so it wins when both match.
            if(position == detail.previewTopLayout.getChildCount() - 1) {
                detail.nextButton.setVisibility(View.INVISIBLE);
                detail.previousButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
