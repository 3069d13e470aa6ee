/*
 * Adapter that shows host.gameAds as AppItemView rows, reading the host's list on every call.
 */
package com.lorronix.appwall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorronix.AdInfo;

/**
 * Rows for host.gameAds; a null list shows no rows. getItem and getItemId return null and 0, so a
 * row's ad is found only by its position.
 */
class GameListAdapter extends BaseAdapter
{
    final AppWallView host;

    GameListAdapter(AppWallView wallView)
    {
        host = wallView;
    }

    public int getCount()
    {
        // The size is read on every call, so after the host swaps its list, notifyDataSetChanged
        // picks up the new count.
        return host.gameAds == null ? 0 : host.gameAds.size();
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
        // A recycled row is cast and reused as is, which works only while every row this adapter
        // hands out is an AppItemView.
        AppItemView itemView = view != null ? (AppItemView)view : new AppItemView(host.getContext());
        itemView.bindAd((AdInfo)host.gameAds.get(i));
        return itemView;
    }
}
