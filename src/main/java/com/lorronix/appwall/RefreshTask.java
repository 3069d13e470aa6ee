/*
 * Runs on MAIN_HANDLER after parsing, notifying all three adapters, then hiding the loading view.
 */
package com.lorronix.appwall;

class RefreshTask implements Runnable {
	
	final AppWallView wall;
	
	RefreshTask(AppWallView appWallView) {
		wall = appWallView;
	}

	@Override
	public void run() {
		wall.todayAdapter.notifyDataSetChanged();
		wall.boutiqueAdapter.notifyDataSetChanged();
		wall.gameAdapter.notifyDataSetChanged();
		wall.hideLoading();
	}

}
