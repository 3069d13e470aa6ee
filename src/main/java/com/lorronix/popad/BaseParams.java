/*
 * Builds the pop-ad request URL from the POP_AD endpoint, with the SDK version as its first query
 * parameter. Subclasses can swap the endpoint by overriding getEndpoint.
 */
package com.lorronix.popad;

import com.lorronix.Lorronix;
import com.lorronix.http.api.Endpoint;

/**
 * The URL of the pop-ad feed; callers add their own parameters after it.
 */
public class BaseParams {

	protected Endpoint getEndpoint() {
		return Endpoint.POP_AD;
	}

	public String getRequestUrl() {
		// The "?" is already present, so callers add their own parameters with "&".
		return getEndpoint().buildUrl() + "?sdk_version=" + Lorronix.LIB_VERSION;
	}
}
