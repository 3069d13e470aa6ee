/*
 * Receives the tab type code, 10, 11 or 12, after a tab is checked.
 */
package com.lorronix.appwall;

public interface TabChangeListener {
	
	public void onTabChanged(AppWallView view, int type);
	
}
