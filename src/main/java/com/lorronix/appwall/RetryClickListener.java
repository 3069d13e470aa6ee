/*
 * Handles the retry button. Offline it only shows a network-failure toast; otherwise it shows the
 * loading state and calls ResourceCacher.fetchAppWall, whose result AdsLoadCallback applies to
 * this wall.
 */
package com.lorronix.appwall;

import android.view.View;
import android.widget.Toast;

import com.lorronix.LocalizedStrings;
import com.lorronix.SDKUtils;
import com.lorronix.resource.ResourceCacher;

class RetryClickListener implements View.OnClickListener {
	
	final AppWallView wall;
	
	RetryClickListener(AppWallView wall) {
		this.wall = wall;
	}

	@Override
	public void onClick(View v) {
		if(!SDKUtils.isNetWorkable()) {
			Toast.makeText(wall.getContext(), LocalizedStrings.getString("network_links_failure"), 
					Toast.LENGTH_SHORT).show();
		} else {
			wall.showLoading();
			ResourceCacher.fetchAppWall(true, new AdsLoadCallback(this));
		}
	}

}
