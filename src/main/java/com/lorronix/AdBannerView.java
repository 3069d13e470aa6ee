/*
 * Builds a one-row banner for the next rotated ad in the host's layout and hands a tap on it to
 * AdClickHandler.handleClick. While no ad list is cached yet, show starts the AdListCache fetch
 * timer and calls itself again two seconds later on the main thread, repeating until an ad
 * arrives.
 */
package com.lorronix;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronix.ad.AdListCache;
import com.lorronix.util.DrawableFactory;

/**
 * A banner in the host's layout: the icon, name and text of one fetched ad; a tap opens it.
 */
public class AdBannerView {
	private final Context context;
	private final LinearLayout layout;
	/**
	 * Bound to the main looper so the delayed retry builds its views on the UI thread, whichever
	 * thread called show.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdBannerView(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	/**
	 * Shows the next ad; while none is fetched yet it starts the fetch and tries again shortly.
	 */
	public void show() {
		// Each call moves the rotation on, so every banner shown is the ad after the last one.
		final AdInfo ad = AdClickHandler.getInstance(context).getCustomAd();
		if (ad == null) {
			AdListCache.startTimer(context);
			handler.postDelayed(new Runnable() {
				public void run() {
					show();
				}
			}, 2000);
			return;
		}
		LinearLayout banner = new LinearLayout(context);
		banner.setGravity(Gravity.CENTER_VERTICAL);
		banner.setBackgroundColor(Color.rgb(40, 40, 40));
		int pad = DrawableFactory.dipToPx(context, 6);
		banner.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		int size = DrawableFactory.dipToPx(context, 40);
		icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		if (ad.getAdIcon() != null) {
			icon.setImageBitmap(ad.getAdIcon());
		} else {
			// A system star stands in while the ad has no decoded icon.
			icon.setImageResource(android.R.drawable.btn_star_big_on);
		}
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setPadding(pad, 0, 0, 0);
		text.setText(ad.getAdName() + "\n" + ad.getAdText());
		banner.addView(icon);
		banner.addView(text);
		banner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdClickHandler.handleClick(context, ad);
			}
		});
		// The layout is cleared first, so the new banner replaces any earlier one instead of
		// stacking below it.
		layout.removeAllViews();
		layout.addView(banner, DrawableFactory.createLinearParams(true, false));
	}
}
