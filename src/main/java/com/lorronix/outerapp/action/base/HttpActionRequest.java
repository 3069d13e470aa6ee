/*
 * Template for one HTTP call. A subclass fills a JSON parameter object in onPrepareParams, then
 * request sends a GET to the url, or a POST carrying those parameters, through AsyncClient. The
 * outcome goes to the caller's ResponseCallback, while the boolean result only says whether the
 * call was started.
 */
package com.lorronix.outerapp.action.base;

import android.content.Context;

import com.lorronix.http.AsyncClient;
import com.lorronix.http.ResponseCallback;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import org.json.JSONObject;

public abstract class HttpActionRequest {

	public static final String METHOD_GET = "get";

	public static final String METHOD_POST = "post";

	private static final String TAG = HttpActionRequest.class.getSimpleName();

	/**
	 * The same object is reused for every request on this instance, and it is never cleared here,
	 * so entries put in earlier calls remain.
	 */
	private final JSONObject mParams = new JSONObject();

	private final AsyncClient mAsyncHttpClient = new AsyncClient();

	public HttpActionRequest(Context context) {
		super();
	}

	private void get(Context context, String url, ResponseCallback responseCallback) {
		mAsyncHttpClient.get(url, responseCallback, context);
	}

	public abstract boolean onPrepareParams(Context context, JSONObject params);

	private void post(Context context, String url, ResponseCallback responseCallback) {
		mAsyncHttpClient.post(url, mParams, responseCallback, context);
	}

	public boolean request(Context context, String methodType, String url, ResponseCallback responseCallback) {

		// A false return stops the call before any network work, and request returns false.
		if (!onPrepareParams(context, mParams)) {
			LogFileUtil.i(TAG, "request onPrepareParams error!");
			return false;
		}

		// GET is matched case-sensitively and sends no parameters, while POST ignores case; any
		// other method string sends nothing yet still returns true.
		if (methodType.equals(METHOD_GET)) {
			get(context, url, responseCallback);
		} else if (methodType.equalsIgnoreCase(METHOD_POST)) {
			post(context, url, responseCallback);
		}

		return true;
	}
}
