/*
 * Shows the wall's loading state on the handler's thread, then starts a RefreshThread.
 */
package com.lorronix.appwall;

class StartLoadingTask implements Runnable {
	
	final AppWallView wall;
	
	StartLoadingTask(AppWallView wall) {
		this.wall = wall;
	}

	@Override
	public void run() {
		wall.showLoading();
		new RefreshThread(wall).start();
	}

}
