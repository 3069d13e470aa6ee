/*
 * Receives the result of the retry fetch, loads the cached app-wall content into the wall when
 * MAIN_HANDLER is non-null, then reports the request status to AppWallManager.
 */
package com.lorronix.appwall;

import com.lorronix.resource.ResourceCacher;
import com.lorronix.resource.ResourceCallback;
import com.lorronix.resource.ResourceInfo;

class AdsLoadCallback implements ResourceCallback {
	
	final RetryClickListener clickListener;
	
	AdsLoadCallback(RetryClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onResourceReady(ResourceInfo fetchInfo) {
		if(AppWallView.MAIN_HANDLER != null) {
			clickListener.wall.setAdsData(ResourceCacher.getAppWallContent());
		}
		AppWallManager.onRefreshResult(fetchInfo.getRequestStatus());
	}

}
