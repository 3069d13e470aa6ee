package com.lorronix.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * RetryHandler is used by the request sender to simplify retrying requests when
 * certains exceptions are thrown during an attempted connection.
 */
public class RetryHandler implements HttpRequestRetryHandler {

    // exceptions that allow a retry and exceptions that forbid one
    private static HashSet<Class<?>> recoverableExceptions = new HashSet<Class<?>>();
    /**
     * Lookups use the exact exception class, so subclasses match neither set. For example,
     * ConnectException is not treated as a SocketException.
     */
    private static HashSet<Class<?>> unrecoverableExceptions = new HashSet<Class<?>>();
    
    static{
	recoverableExceptions.add(NoHttpResponseException.class);
	recoverableExceptions.add(UnknownHostException.class);
	recoverableExceptions.add(SocketException.class);
	unrecoverableExceptions.add(InterruptedIOException.class);
	unrecoverableExceptions.add(SSLHandshakeException.class);
    }

    private final int maxRetries;

    
    public RetryHandler(int maxRetries) {
	this.maxRetries = maxRetries;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
	Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
        boolean sent = (b!=null && b.booleanValue());
        boolean retry = true;
        // With maxRetries 3, execution counts 1 to 3 may retry and count 4 stops.
        if(executionCount > maxRetries){
            // Do not retry if over max retry count
            retry = false;
        }
        else if(unrecoverableExceptions.contains(exception.getClass())){
            // immediately cancel retry if ther unrecoverable exceptions
            retry = false;
        }
        else if(recoverableExceptions.contains(exception.getClass())){
            // immediately retry if recoverable and not a timeout
            retry = true;
        }
        else if(!sent){
            // for all other exceptions, retry if we know the request
            // wasn't sent
            retry = true;
        }
        else{
            // otherwise retry as well
            retry = true;
        }
        // Every branch above except the count limit and unrecoverable exceptions yields true. The
        // request method therefore decides the final result.
        if(retry){
            HttpUriRequest currentReq = (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // do not retry an unknown request or a POST
            if(currentReq == null || "POST".equals(currentReq.getMethod()))
            {
                retry = false;
            }
        }
        if(retry){
         // Blocks the calling thread for one second before each retry.
         SystemClock.sleep(1000);
        }
        else{
         exception.printStackTrace();
        }
        
	return retry;

    }

}
