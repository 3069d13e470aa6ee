/*
 * Posts a JSON body to a URL with the Apache HttpClient and turns the reply into a status code or
 * a UTF-8 string. getResponseFromPost does the request. The other methods either call it or take a
 * response already obtained, so one response can give both a code and a body. Failures are printed
 * and come back as null, -1 or -2 instead of exceptions.
 */
package com.lorronix.outerapp.deskicon.http;

import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Get HTTP response status code from post request
     * 
     * @return -1: response = null<br>
     *         -2: response.getStatusLine() = null<br>
     */
    public static int getResponseCodeFromPost(String url, JSONObject params) {
        HttpResponse response = getResponseFromPost(url, params);

        int code = 0;

        if (response == null) {
            code = -1;
            LogFileUtil.d("HttpUtil", "result code: " + code);
            return code;
        }

        if (response.getStatusLine() == null) {
            code = -2;
            LogFileUtil.d("HttpUtil", "result code: " + code);
            return code;
        }

        code = response.getStatusLine().getStatusCode();
        LogFileUtil.d("HttpUtil", "result code: " + code);
        return code;
    }

    /**
     * Get HTTP response status code from response
     * 
     * @return -1: response is null<br>
     *         -2: response.getStatusLine() is null<br>
     */
    public static int getResponseCodeFromPost(HttpResponse response) {

        int code = 0;

        if (response == null) {
            code = -1;
            LogFileUtil.d("HttpUtil", "result code: " + code);
            return code;
        }

        if (response.getStatusLine() == null) {
            code = -2;
            LogFileUtil.d("HttpUtil", "result code: " + code);
            return code;
        }

        code = response.getStatusLine().getStatusCode();
        LogFileUtil.d("HttpUtil", "result code: " + code);
        return code;
    }

    /**
     * Get HTTP response entity from post request
     */
    public static HttpResponse getResponseFromPost(String url, JSONObject params) {

        LogFileUtil.d("HttpUtil", "Url: " + url);
        HttpResponse response = null;
        try {
            HttpPost request = new HttpPost(url);

            StringEntity se = null;
            if (null != params) {
                LogFileUtil.d("HttpUtil", "param: " + params.toString());
                se = new StringEntity(params.toString(), "UTF-8");
                request.setEntity(se);
            }

            HttpClient client = new DefaultHttpClient();
            // Both connecting and waiting for data are limited to 15,000 ms; hitting either
            // surfaces as an IOException and a null result.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);

            response = client.execute(request);
            return response;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get HTTP response string from post request
     */
    public static String getResponseStringFromPost(String url, JSONObject params) {

        HttpResponse response = getResponseFromPost(url, params);

        String result = null;

        if (response == null) {
            return result;
        }

        if (response.getEntity() == null) {
            return result;
        }

        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                try {
                    // The body is decoded as UTF-8 and consumed by this read, so it cannot be read
                    // a second time.
                    result = EntityUtils.toString(entity, "UTF-8").toString();
                    LogFileUtil.d("HttpUtil", "result: " + result);
                    return result;
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads the body of an existing response as UTF-8 without logging it; returns null for a null
     * response, a missing entity or a read error.
     */
    public static String getResponseStringFromPost(HttpResponse response) {

        String result = null;

        if (response == null) {
            return result;
        }

        if (response.getEntity() == null) {
            return result;
        }

        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                try {
                    result = EntityUtils.toString(entity, "UTF-8");
                    return result;
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
