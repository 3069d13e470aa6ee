/*
 * Queues GET and POST requests for background delivery. Each call checks its arguments and records
 * the request in RequestCache. When a callback is given, it also serializes the callback to a file
 * named by the callback's hash code. It then hands a RequestSender to one static single-thread
 * executor that every instance shares, so senders run one at a time in submission order.
 * resumeRequests submits another sender without queuing anything new, and all senders share this
 * instance's client and context.
 */
package com.lorronix.http;

import android.content.Context;

import com.lorronix.outerapp.deskicon.util.LogFileUtil;
import com.lorronix.outerapp.deskicon.util.SerialUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;
import org.json.JSONObject;

public class AsyncClient
{
  /**
   * Static, so every instance shares it; ensureExecutor recreates it on first use or after it has
   * been shut down.
   */
  private static ExecutorService executor;
  private static int retryCount = 1;
  private DefaultHttpClient httpClient;
  private HttpContext httpContext;

  public AsyncClient()
  {
	  initClient();
  }

  /**
   * Called before every submission; a fixed pool of one thread keeps the senders strictly
   * sequential.
   */
  private static void ensureExecutor()
  {
    if ((executor == null) || (executor.isShutdown()) || (executor.isTerminated()))
      executor = Executors.newFixedThreadPool(1);
  }

  private void initClient()
  {
    this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
    this.httpClient = new DefaultHttpClient();
    // Both connect and read timeouts are 15 seconds; failed attempts go to RequestRetryHandler
    // with the static retryCount of 1.
    this.httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(15000));
    this.httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(15000));
    this.httpClient.setHttpRequestRetryHandler(new RequestRetryHandler(retryCount));
  }

  private void enqueueGet(String url, ResponseCallback callback, Context context)
  {
    // Null arguments are only logged, so nothing is cached and no sender is queued.
    if (url == null)
      LogFileUtil.d("requestHandle", "url must not be null");
    else if (context == null)
      LogFileUtil.d("requestHandle", "context must not be null");
    else
    {
      HttpRequestModel request = new HttpRequestModel();
      // In the cached model, type 1 marks a GET and 0 marks a POST.
      request.setRequesType(1);
      request.setUrl(url);
      if (callback != null)
      {
        // The callback's hash code keys both the cache entry and the serialized callback file, and
        // AsyncResponseHandler later deletes both by the same number.
        request.setHashcode(callback.hashCode());
        SerialUtil.saveOjbect(callback, CachePaths.cacheDir + callback.hashCode());
      }
      // The request is written to the cache file before any sender is queued.
      RequestCache.saveRequest(request);
      ensureExecutor();
      executor.execute(new RequestSender(context, this.httpClient, this.httpContext));
    }
  }

  private void enqueuePost(String url, JSONObject params, ResponseCallback callback, Context context)
  {
    if (url == null)
      LogFileUtil.d("requestHandle", "url must not be null");
    else if (params == null)
      LogFileUtil.d("requestHandle", "params must not be null");
    else if (context == null)
      LogFileUtil.d("requestHandle", "context must not be null");
    else
    {
      HttpRequestModel request = new HttpRequestModel();
      request.setRequesType(0);
      request.setUrl(url);
      // The body is stored as the JSON object's string form.
      request.setParams(params.toString());
      if (callback != null)
      {
        request.setHashcode(callback.hashCode());
        SerialUtil.saveOjbect(callback, CachePaths.cacheDir + callback.hashCode());
      }
      RequestCache.saveRequest(request);
      ensureExecutor();
      executor.execute(new RequestSender(context, this.httpClient, this.httpContext));
    }
  }

  public synchronized void resumeRequests(Context context)
  {
    ensureExecutor();
    executor.execute(new RequestSender(context, this.httpClient, this.httpContext));
    return;
  }

  public void get(String url, ResponseCallback callback, Context context)
  {
    enqueueGet(url, callback, context);
  }

  public void post(String url, JSONObject params, ResponseCallback callback, Context context)
  {
    enqueuePost(url, params, callback, context);
  }
}
