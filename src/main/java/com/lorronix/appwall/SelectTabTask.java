/*
 * Re-checks the wall's current tab; posted from onSizeChanged to reapply the selection.
 */
package com.lorronix.appwall;

class SelectTabTask implements Runnable {
	
	final AppWallView wall;
	
	SelectTabTask(AppWallView appWallView) {
		wall = appWallView;
	}

	@Override
	public void run() {
		wall.selectTab(wall.currentTab);
	}

}
