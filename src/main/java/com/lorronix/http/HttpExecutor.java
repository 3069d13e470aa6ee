/*
 * Sends one HTTP request through a shared Apache client and context, and returns the response body
 * read by EntityReader in the given charset, or null if the request fails. execute hands its first
 * request to executeWithRetry, which asks the client's retry handler after an IOException but
 * never makes a second attempt.
 */
package com.lorronix.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

import com.lorronix.http.response.EntityReader;

public class HttpExecutor {
	
	private final AbstractHttpClient httpClient;
	private final HttpContext httpContext;
	private String charset;
	private final EntityReader parser = new EntityReader();
	/**
	 * Kept across calls and only ever incremented, so after one failed attempt every later call on
	 * this executor skips sending and returns null.
	 */
	private int retryCount = 0;
	
	public HttpExecutor(AbstractHttpClient httpClient,HttpContext httpContext,String charset){
		this.httpClient = httpClient;
		this.httpContext = httpContext;
		this.charset = charset;
	}

	private String executeWithRetry(HttpUriRequest httpUriRequest) throws ConnectException {
	
	    HttpRequestRetryHandler retryHandler = httpClient.getHttpRequestRetryHandler();
	    boolean retry = true;
	    while(retry){
		
		try{
		    // only a single attempt is made
		    if(retryCount < 1){
			try{
			    HttpResponse resp = httpClient.execute(httpUriRequest,httpContext);
			    return (String) parser.readString(resp.getEntity(), charset);
			}
			catch(UnknownHostException uhe){
			    // The handler's answer is ignored here, so control reaches the break below and the
			    // method returns null.
			    retryHandler.retryRequest(uhe, ++retryCount, httpContext);
			}
			catch(IOException ioe){
			    // After continue, retryCount is at least 1, so the next pass skips the request,
			    // breaks and returns null.
			    retry = retryHandler.retryRequest(ioe, ++retryCount, httpContext);
			    continue;
			}
		    }
		}
		catch(Exception e){
		    // any other failure ends the attempts
		}
		break;
		
	    }
	    return null;
        
	}
	
	
	/**
	 * Only params[0] is sent; with no arguments this throws ArrayIndexOutOfBoundsException, which
	 * is not caught.
	 */
	public String execute(HttpUriRequest... params){
		String resultString = null;
		try {
			resultString = executeWithRetry(params[0]);
		} catch (ConnectException e) {
			e.printStackTrace();
		}
		return resultString;
	}
}
