/*
 * Replays requests stored in RequestCache when it is run. Each entry with a non-empty URL becomes
 * a POST with a UTF-8 string body when its type is 0, and a GET otherwise. A ResponseCallback
 * stored in a file named after the request's hashcode is restored and attached. Each request is
 * then sent in list order on the calling thread, but only while the network is reported as
 * connected.
 */
package com.lorronix.http;

import android.content.Context;
import android.text.TextUtils;

import com.lorronix.outerapp.deskicon.util.LogFileUtil;
import com.lorronix.outerapp.deskicon.util.SerialUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class RequestSender implements Runnable {

	private Context context;
	private DefaultHttpClient client;
	private HttpContext httpContext;
	/**
	 * Replaced for every request sent, so it always refers to the most recent request's handler.
	 */
	private AsyncResponseHandler responseHandler;

	public RequestSender(Context context,
			DefaultHttpClient client, HttpContext httpContext) {
		this.context = context;
		this.client = client;
		this.httpContext = httpContext;
	}

	private void sendPendingRequests() {
		// An empty or null list means nothing is sent.
		List<HttpRequestModel> requestList = RequestCache.loadRequests();
		if (null != requestList && requestList.size() > 0) {

			 LogFileUtil.d("HttpPost", "requestList.size() = " + requestList.size());

			for (int i = 0, size = requestList.size(); i < size; i++) {

				HttpRequestModel request = requestList.get(i);

				// request type 0 is a POST, anything else a GET
				if (request.getRequesType() == 0) {

					if (!TextUtils.isEmpty(request.getUrl())) {
						 LogFileUtil.d("HttpPost", "ur: " + request.getUrl());

						HttpPost postForInApp = new HttpPost(request.getUrl());

						// set params
						if (request.getParams() != null) {
							 LogFileUtil.d("HttpPost", "params: " + request.getParams());

							// If building the entity fails, the POST is still sent, but without a
							// body.
							try {
								postForInApp.setEntity(new StringEntity(request
										.getParams(), HTTP.UTF_8));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// The callback file is the cache directory path with the hashcode
						// appended, so a hashcode of 42 reads cacheDir + "42".
						ResponseCallback response = (ResponseCallback) SerialUtil
								.restoreObject(CachePaths.cacheDir
										+ request.getHashcode());
						if (response != null) {
							sendRequest(client, httpContext, postForInApp,
									response, context, request.getHashcode());
						} else {
							// Without a stored callback the request is still sent, with id 0 and
							// no listener.
							sendRequest(client, httpContext, postForInApp, null,
									context, 0);
						}
					}
				} else {

					if (!TextUtils.isEmpty(request.getUrl())) {

						LogFileUtil.d("HttpGet", "url: " + request.getUrl());

						HttpGet get = new HttpGet(request.getUrl());

						ResponseCallback response = (ResponseCallback) SerialUtil
								.restoreObject(CachePaths.cacheDir
										+ request.getHashcode());
						if (response != null) {
							sendRequest(client, httpContext, get, response,
									context, request.getHashcode());
						} else {
							sendRequest(client, httpContext, get, null,
									context, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * The request is skipped rather than queued when there is no network, so entries sent while
	 * offline get no callback.
	 */
	private void sendRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest request, ResponseCallback listener, Context context,
			int hashcode) {

		if (request == null) {
			 LogFileUtil.d("sendRequest", "HttpUriRequest must not be null");
			return;
		}

		if (context == null) {
			 LogFileUtil.d("sendRequest", "context must not be null");
			return;
		}

		if (HttpUtil.isNetworkConnected(context)) {

			 LogFileUtil.d("sendRequest", "The network is available");

			// A fresh handler per request keeps one request's callback and id from reaching
			// another.
			responseHandler = new AsyncResponseHandler();
			responseHandler.setContext(context);
			if (listener != null) {
				responseHandler.setCallback(listener);
				// The request id is set only together with a listener.
				responseHandler.setRequestId(hashcode);
			}

			RequestRunnable requestRunnable = new RequestRunnable(client,
					httpContext, request, responseHandler);
			// run() is called directly, so this blocks until the request finishes before the next
			// cached entry is handled.
			requestRunnable.run();
		} else {

			 LogFileUtil.d("sendRequest", "The network is not available");

		}
	}

	@Override
	public void run() {
		// send the requests from cache
		sendPendingRequests();
	}
}
