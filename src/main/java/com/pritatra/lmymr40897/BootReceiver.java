package com.pritatra.lmymr40897;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
	
	public BootReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent service = new Intent(context, LService.class);
			service.setAction("fromboot");
			context.startService(service);
		} catch (Exception e) {
			Log.e("BunSDK","Error occurred while start BootReceiver.");
		} 
	}
}
