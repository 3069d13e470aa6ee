/*
 * Holds one HttpManager per request object and uses it to send a GET with the request's headers.
 */
package com.lorronix.http.api;

import com.lorronix.Lorronix;
import com.lorronix.http.HttpManager;

/**
 * A blocking GET on one URL through HttpManager, returning the body.
 */
public class ApiRequest {
	private final HttpManager manager = new HttpManager();
	private final String url;

	public ApiRequest(String url) {
		this.url = url;
		// Called from the constructor, so a subclass override runs before the subclass's own
		// fields are set.
		addDefaultHeaders();
	}

	public void addHeader(String key, String value) {
		manager.addHeader(key, value);
	}

	/**
	 * The headers every request carries unless a subclass says otherwise.
	 */
	public void addDefaultHeaders() {
		addHeader("sdk_version", Lorronix.LIB_VERSION);
	}

	/**
	 * @return the response body, or null when the request failed
	 */
	public String execute() {
		// Blocks until the request finishes, so it must be called off the main thread.
		return manager.executeToString(manager.createGet(url, null));
	}
}
