/*
 * Request for the ad list endpoint that sends a "mini" download type and a size of 20.
 */
package com.lorronix.ad;

import com.lorronix.http.api.ApiRequest;
import com.lorronix.http.api.Endpoint;

public class AdsRequest extends ApiRequest
{
    public AdsRequest()
    {
        super(Endpoint.URL_ADS_REQUEST.buildUrl());

        addHeader("down_type", "mini");
        addHeader("size", "20");
    }

    @Override
    public void addDefaultHeaders()
    {
    }
}
