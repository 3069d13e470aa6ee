/*
 * Points BaseParams at the app-wall endpoint; BaseParams supplies the rest.
 */
package com.lorronix.appwall;

import com.lorronix.http.api.Endpoint;
import com.lorronix.popad.BaseParams;

/**
 * The URL of the app-wall feed.
 */
public class AdParams extends BaseParams {

	@Override
	protected Endpoint getEndpoint() {
		return Endpoint.APP_WALL;
	}
}
