/*
 * Adapts the wall view's boutiqueAds list to a list, one AppItemView per ad, with zero rows while
 * the list is null.
 */
package com.lorronix.appwall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorronix.AdInfo;

class InfoListAdapter extends BaseAdapter
{
    final AppWallView host;

    InfoListAdapter(AppWallView wallView)
    {
        host = wallView;
    }

    public int getCount()
    {
        return host.boutiqueAds == null ? 0 : host.boutiqueAds.size();
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup parent)
    {
        // A recycled view is cast to AppItemView, so only rows this adapter created may be passed
        // back.
        AppItemView itemView = view != null ? (AppItemView)view : new AppItemView(host.getContext());
        itemView.bindAd((AdInfo)host.boutiqueAds.get(i));
        return itemView;
    }
}
