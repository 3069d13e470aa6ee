/*
 * Adapter that shows host.allAds as AppItemView rows, reading the host's list on every call.
 */
package com.lorronix.appwall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorronix.AdInfo;

/**
 * Rows for host.allAds; a null list shows no rows. getItem and getItemId return null and 0, so a
 * row's ad is found only by its position.
 */
class TodayListAdapter extends BaseAdapter
{
    final AppWallView host;

    TodayListAdapter(AppWallView wallView)
    {
        host = wallView;
    }

    public int getCount()
    {
        // The size is read on every call, so a replaced list shows after notifyDataSetChanged.
        return host.allAds == null ? 0 : host.allAds.size();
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
        // Recycled rows are cast and reused as is, which works only while every row this adapter
        // hands out is an AppItemView.
        AppItemView itemView = view != null ? (AppItemView)view : new AppItemView(host.getContext());
        itemView.bindAd((AdInfo)host.allAds.get(i));
        return itemView;
    }
}
