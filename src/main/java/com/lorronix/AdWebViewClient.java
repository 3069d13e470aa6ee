/*
 * Keeps LorronixActivity's progress bar in step with page loads and passes links that aren't web
 * pages to the system.
 */
package com.lorronix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows LorronixActivity's progress bar while a page loads, and hands links that are not web
 * pages (a market link, say) to the system.
 */
public class AdWebViewClient extends WebViewClient {
	private final LorronixActivity activity;

	public AdWebViewClient(LorronixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Matches both http and https; returning false lets the WebView load the page itself.
		if (url.startsWith("http")) {
			return false;
		}
		try {
			// A scheme no app handles makes this throw. The error is logged, and true is still
			// returned so the WebView never tries to load the link.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
