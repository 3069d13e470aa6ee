/*
 * Carries a refresh status into the main-thread handler and passes it to
 * AppWallManager.onRefreshResult when run.
 */
package com.lorronix.appwall;

import com.lorronix.resource.RequestStatus;

final class RefreshRunnable implements Runnable {

	final RequestStatus result;
	
	RefreshRunnable(RequestStatus result) {
		this.result = result;
	}

	@Override
	public void run() {
		AppWallManager.onRefreshResult(result);
	}
}
