/*
 * Called when a pop-ad fetch finishes: PopAdManager reloads its list from the local cache, and
 * then the loading flag is cleared so another fetch may start.
 */
package com.lorronix.popad;

import com.lorronix.resource.ResourceCallback;
import com.lorronix.resource.ResourceInfo;

/**
 * When a pop-ad fetch ends: the list is read again from the cache and a new fetch may start.
 */
class PopAdLoadListener implements ResourceCallback {
	final PopAdManager manager;

	PopAdLoadListener(PopAdManager manager) {
		this.manager = manager;
	}

	public void onResourceReady(ResourceInfo info) {
		PopAdManager.loadLocalData();
		// Cleared only after the reload has returned.
		manager.loading = false;
	}
}
