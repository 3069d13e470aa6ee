/*
 * Supplies one image page per bitmap in the detail view's bitmapList to a Gallery, reusing
 * recycled SquareImageViews.
 */
package com.lorronix.appwall;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

class AppWallAdapter extends BaseAdapter {
    final AdDetailView detail;

    AppWallAdapter(AdDetailView adDetailView) {
        detail = adDetailView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the gallery shows no pages.
        return detail.bitmapList == null ? 0 : detail.bitmapList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to SquareImageView, which holds as long as this adapter made
        // every view it gets back.
        SquareImageView imageView = (SquareImageView) (convertView == null
                ? new SquareImageView(detail, detail.getContext()) : convertView);

        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each call wraps the bitmap in a new drawable; full width plus SquareImageView's
        // measuring sizes each page to the image's proportions.
        imageView.setImageDrawable(new BitmapDrawable(detail.bitmapList.get(position)));

        return imageView;
    }
}
