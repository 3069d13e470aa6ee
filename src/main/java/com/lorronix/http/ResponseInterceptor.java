/*
 * HttpClient hook that runs on each response before it reaches the caller; the manager argument is
 * not kept.
 */
package com.lorronix.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks gzip response bodies.
 */
class ResponseInterceptor implements HttpResponseInterceptor {
	ResponseInterceptor(HttpManager manager) {
	}

	public void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		Header encoding = entity.getContentEncoding();
		// The encoding is matched case-insensitively; any other or missing encoding leaves the
		// original entity in place.
		if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			response.setEntity(new GzipEntity(entity));
		}
	}
}
