/*
 * Listener that PagerView calls after a swipe snaps to a different page.
 */
package com.lorronix.appwall;

/**
 * Told when the user swipes PagerView to another page.
 */
interface PageSelectCallback {
	/**
	 * Receives the new page index, already clamped to the pager's children.
	 */
	void onPageSelected(int index);
}
