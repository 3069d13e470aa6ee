/*
 * HttpClient hook that runs on each request before it is sent.
 */
package com.lorronix.http;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Puts the manager's headers on every request and asks for gzip bodies.
 */
class RequestInterceptor implements HttpRequestInterceptor {
	private final HttpManager manager;

	RequestInterceptor(HttpManager manager) {
		this.manager = manager;
	}

	public void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			// Added only when missing, so a request's own Accept-Encoding is kept.
			request.addHeader("Accept-Encoding", "gzip");
		}
		for (Object entry : manager.headers.entrySet()) {
			Map.Entry<?, ?> header = (Map.Entry<?, ?>) entry;
			// setHeader replaces any header of the same name, so a manager header named
			// Accept-Encoding overrides the gzip request as well.
			request.setHeader((String) header.getKey(), (String) header.getValue());
		}
	}
}
