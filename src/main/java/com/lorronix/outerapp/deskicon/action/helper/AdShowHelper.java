/*
 * Handles the AD_SHOW action. It starts a background task that sets the public ad-show flag, then
 * shows a toast on success or failure. handleAction returns true once the task is started, without
 * waiting for it, so the dispatcher may delete the action before the flag is written.
 */
package com.lorronix.outerapp.deskicon.action.helper;

import android.content.Context;

import com.lorronix.outerapp.action.Action;
import com.lorronix.outerapp.action.ContextTask;
import com.lorronix.outerapp.action.base.ActionHandler;
import com.lorronix.outerapp.action.base.BaseAction;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

public class AdShowHelper extends BaseAction implements ActionHandler {

	final static String TAG = AdShowHelper.class.getSimpleName();

	public AdShowHelper(Context context) {
		super();
	}

	@Override
	public boolean handleAction(Context context, Action action) {

		LogFileUtil.i(TAG, "handleAction " + action.toString());

		new HandleActionTask(context).execute();

		return true;
	}

	/**
	 * 异步操作
	 *
	 */
	static class HandleActionTask extends ContextTask {

		public HandleActionTask(Context context) {
			super(context);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			LogFileUtil.i(AdShowHelper.TAG, "doInBackground start");

			// The flag is written on the background thread, and the result handed to onPostExecute
			// is fixed at true.
			PublicDataContainer.saveAdShowFlag(true);

			LogFileUtil.i(AdShowHelper.TAG, "doInBackground end");

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				// mContext is the context passed to the ContextTask constructor; the toast is
				// shown from onPostExecute rather than from the background work.
				LogFileUtil.showToast(mContext, "AdShowHelper onSuccess!");
			} else {
				LogFileUtil.showToast(mContext, "AdShowHelper onFail!");
			}
		}

	}

}
