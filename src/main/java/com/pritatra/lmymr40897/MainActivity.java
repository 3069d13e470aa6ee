/*
 * The host app's launch screen. It starts the SDK with the id from the manifest, then builds its
 * views in code: a vertical column holding a mini ad row, a banner, and buttons that open the
 * SDK's walls, interstitial and feedback. The slide wall is laid over that column. The
 * interstitial is preloaded before the content is set, and onDestroy closes the SDK.
 */
package com.pritatra.lmymr40897;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorronix.DIRECTIONS;
import com.lorronix.Lorronix;
import com.lorronix.outerapp.deskicon.Rocket;

/**
 * The host app's launcher: it starts the SDK and its desk icon with the app's lorronix id (the
 * manifest's com.lorronix.LORRONIX_ID) and shows what the SDK offers.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The id is read from this app's own meta-data, which is filled in only because
			// GET_META_DATA is asked for.
			Rocket.create(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("com.lorronix.LORRONIX_ID"), this);
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up this app's own package is not expected to fail; if it does, the activity
			// fails to start.
			throw new IllegalStateException(e);
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout miniAd = new LinearLayout(this);
		root.addView(miniAd);
		// The container is added to the column before the SDK fills it.
		Lorronix.showMiniAd(this, miniAd, 0);
		LinearLayout banner = new LinearLayout(this);
		root.addView(banner);
		Lorronix.showBannerAd(this, banner);
		addButton(root, "Top apps", new View.OnClickListener() {
			public void onClick(View v) {
				Lorronix.showTopAppWall(MainActivity.this);
			}
		});
		addButton(root, "Top games", new View.OnClickListener() {
			public void onClick(View v) {
				Lorronix.showTopGameWall(MainActivity.this);
			}
		});
		addButton(root, "Trending", new View.OnClickListener() {
			public void onClick(View v) {
				Lorronix.showTrendingWall(MainActivity.this);
			}
		});
		addButton(root, "Interstitial", new View.OnClickListener() {
			public void onClick(View v) {
				Lorronix.showInterstitialAdDialog(MainActivity.this);
			}
		});
		addButton(root, "Feedback", new View.OnClickListener() {
			public void onClick(View v) {
				Lorronix.showFeedback(MainActivity.this);
			}
		});
		// the slide wall lies over the column at the bottom left, so that the opened drawer fits on the screen
		FrameLayout screen = new FrameLayout(this);
		screen.addView(root);
		screen.addView(Lorronix.getSlideWallLayout(this, 0, 0, 0, DIRECTIONS.LEFT_2_RIGHT), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));
		// Preloading here gives the interstitial time to fetch before its button is tapped.
		Lorronix.preloadInterstitialAd(this);
		setContentView(screen);
	}

	private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
		// The labels are fixed English text, not looked up through LanguageUtil.
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		root.addView(button);
	}

	@Override
	protected void onDestroy() {
		// The SDK is closed for this activity before the framework's own teardown runs.
		Lorronix.close(this);
		super.onDestroy();
	}
}
