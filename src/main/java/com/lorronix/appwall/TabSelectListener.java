/*
 * Maps pager page indices 0, 1 and 2 to the today, boutique and game radios, so swiping checks the
 * matching tab; other indices are ignored.
 */
package com.lorronix.appwall;

class TabSelectListener implements PageSelectCallback {
	
	final AppWallView wall;
	
	TabSelectListener(AppWallView wall) {
		this.wall = wall;
	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0:
			wall.todayRadio.setChecked(true);
			break;
		case 1:
			wall.boutiqueRadio.setChecked(true);
			break;
		case 2:
			wall.gameRadio.setChecked(true);
			break;
		}
	}

}
