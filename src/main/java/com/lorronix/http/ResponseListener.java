package com.lorronix.http;

import org.apache.http.HttpResponse;

/**
 * Interface to HTTP events.
 */
public interface ResponseListener {

	/**
	 * Called with the response of the HTTP interaction.
	 * 
	 * @param response
	 *            The response of the HTTP interaction.
	 */
	public void onSuccess(HttpResponse response);

	/**
	 * Called when the HTTP interaction failed.
	 * 
	 * @param statusCode
	 *            The status code.
	 * @param responseBody
	 *            The response body.
	 * @param error
	 *            The error.
	 */
	public void onFailure(int statusCode, byte[] responseBody, Throwable error);

	/**
	 * Called when the HTTP interaction is finished.
	 */
	public void onFinish();

}
