/*
 * Decides for HttpClient whether a failed attempt is repeated. A retry needs three things:
 * executionCount within maxRetries, an exception class not on the non-retryable list, and a
 * non-POST request in the context. Before each retry the thread sleeps one second.
 */
package com.lorronix.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class RequestRetryHandler
  implements HttpRequestRetryHandler
{
  /**
   * Both sets are checked by exact class, so subclasses do not match; SocketTimeoutException, a
   * subclass of InterruptedIOException, reaches the final branch and is retried.
   */
  private static final HashSet<Class<?>> nonRetryableExceptions = new HashSet<Class<?>>();
  private static final HashSet<Class<?>> retryableExceptions = new HashSet<Class<?>>();
  private final int maxRetries;

  static
  {
    retryableExceptions.add(NoHttpResponseException.class);
    retryableExceptions.add(UnknownHostException.class);
    retryableExceptions.add(SocketException.class);
    nonRetryableExceptions.add(InterruptedIOException.class);
    nonRetryableExceptions.add(SSLException.class);
  }

  public RequestRetryHandler(int maxRetries)
  {
    this.maxRetries = maxRetries;
  }

  public boolean retryRequest(IOException exception, int executionCount, HttpContext context)
  {
    boolean bool = false;
    Boolean bl = (Boolean)context.getAttribute("http.request_sent");
    //判断执行的次数是不是少于设定的值，超过的话不再执行
    if (executionCount > this.maxRetries){
    	
    }//是可以恢复的异常
    else
    	if (retryableExceptions.contains(exception.getClass())){
    		bool = true;
    	} //不是可恢复的异常
    	else if (nonRetryableExceptions.contains(exception.getClass())){
    	}//其他异常也重试
    	else{
    		bool = true;
    	} //为true的话表示可以再次执行
    if (bool)
    {
      HttpUriRequest request = (HttpUriRequest)context.getAttribute("http.request");
      // A POST is never repeated, and a missing request attribute also stops the retry.
      if ((request == null) || ("POST".equals(request.getMethod())))
        bool = false;
    }
    if (bool)
      SystemClock.sleep(1000L);
    else
      exception.printStackTrace();
    return bool;
  }
}
