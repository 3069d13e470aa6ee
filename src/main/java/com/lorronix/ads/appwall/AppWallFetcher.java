/*
 * Blocks on the app-wall sync, so call it off the main thread; AppWallManager then posts the
 * status.
 */
package com.lorronix.ads.appwall;

import com.lorronix.appwall.AppWallManager;
import com.lorronix.resource.ResourceCacher;

/**
 * Fetches and caches the app wall, blocking, then hands the result to the main thread.
 */
public class AppWallFetcher {

	public void fetch() {
		AppWallManager.postRefreshResult(ResourceCacher.syncAppWall().getRequestStatus());
	}
}
