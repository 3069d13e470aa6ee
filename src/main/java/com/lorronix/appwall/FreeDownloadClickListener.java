/*
 * Reuses DownloadClickListener unchanged, so a tap reports the click and starts the download too.
 */
package com.lorronix.appwall;

/**
 * The bottom bar's download button: the same as the card's.
 */
class FreeDownloadClickListener extends DownloadClickListener {

	FreeDownloadClickListener(AdDetailView detail) {
		super(detail);
	}
}
