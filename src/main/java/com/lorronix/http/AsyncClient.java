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
  private static ExecutorService executor;
  private static int retryCount = 1;
  private DefaultHttpClient httpClient;
  private HttpContext httpContext;

  public AsyncClient()
  {
	  initClient();
  }

  private static void ensureExecutor()
  {
    if ((executor == null) || (executor.isShutdown()) || (executor.isTerminated()))
      executor = Executors.newFixedThreadPool(1);
  }

  private void initClient()
  {
    this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
    this.httpClient = new DefaultHttpClient();
    this.httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(15000));
    this.httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(15000));
    this.httpClient.setHttpRequestRetryHandler(new RequestRetryHandler(retryCount));
  }

  private void enqueueGet(String paramString, ResponseCallback paramResponseCallback, Context paramContext)
  {
    if (paramString == null)
      LogFileUtil.d("requestHandle", "url must not be null");
    else if (paramContext == null)
      LogFileUtil.d("requestHandle", "context must not be null");
    else
    {
      HttpRequestModel localHttpRequestModel = new HttpRequestModel();
      localHttpRequestModel.setRequesType(1);
      localHttpRequestModel.setUrl(paramString);
      if (paramResponseCallback != null)
      {
        localHttpRequestModel.setHashcode(paramResponseCallback.hashCode());
        SerialUtil.saveOjbect(paramResponseCallback, CachePaths.cacheDir + paramResponseCallback.hashCode());
      }
      RequestCache.saveRequest(localHttpRequestModel);
      ensureExecutor();
      executor.execute(new RequestSender(paramContext, this.httpClient, this.httpContext));
    }
  }

  private void enqueuePost(String paramString, JSONObject paramJSONObject, ResponseCallback paramResponseCallback, Context paramContext)
  {
    if (paramString == null)
      LogFileUtil.d("requestHandle", "url must not be null");
    else if (paramJSONObject == null)
      LogFileUtil.d("requestHandle", "params must not be null");
    else if (paramContext == null)
      LogFileUtil.d("requestHandle", "context must not be null");
    else
    {
      HttpRequestModel localHttpRequestModel = new HttpRequestModel();
      localHttpRequestModel.setRequesType(0);
      localHttpRequestModel.setUrl(paramString);
      localHttpRequestModel.setParams(paramJSONObject.toString());
      if (paramResponseCallback != null)
      {
        localHttpRequestModel.setHashcode(paramResponseCallback.hashCode());
        SerialUtil.saveOjbect(paramResponseCallback, CachePaths.cacheDir + paramResponseCallback.hashCode());
      }
      RequestCache.saveRequest(localHttpRequestModel);
      ensureExecutor();
      executor.execute(new RequestSender(paramContext, this.httpClient, this.httpContext));
    }
  }

  public synchronized void resumeRequests(Context context)
  {
    ensureExecutor();
    executor.execute(new RequestSender(context, this.httpClient, this.httpContext));
    return;
  }

  public void get(String paramString, ResponseCallback paramResponseCallback, Context paramContext)
  {
    enqueueGet(paramString, paramResponseCallback, paramContext);
  }

  public void post(String paramString, JSONObject paramJSONObject, ResponseCallback paramResponseCallback, Context paramContext)
  {
    enqueuePost(paramString, paramJSONObject, paramResponseCallback, paramContext);
  }
}
