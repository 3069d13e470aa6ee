/*
 * Turns an HTTP outcome into success or failure callbacks and clears the matching cache entry.
 * onSuccess reads the status and body, sending codes below 300 to success and the rest to failure;
 * onFailure wraps a transport error the same way. Each outcome becomes a Message. postMessage
 * either delivers it through a MessageHandler on the creating thread's looper or, in sync mode,
 * processes it at once on the calling thread. processMessage then calls the callback and removes
 * the cache entry and serialized callback keyed by requestId.
 */
package com.lorronix.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorronix.outerapp.deskicon.util.LogFileUtil;
import com.lorronix.outerapp.deskicon.util.SerialUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

/**
 * 返回参数处理
 */
public class AsyncResponseHandler
  implements ResponseListener
{
  /**
   * These are the Message.what codes that processMessage switches on; FINISH_MESSAGE has no case
   * there, so a finish message is dropped.
   */
  private static final int FAILURE_MESSAGE = 1;
  private static final int FINISH_MESSAGE = 2;
  private static final int SUCCESS_MESSAGE = 0;
  private Handler handler;
  private boolean syncMode;
  private ResponseCallback callback;
  /**
   * Holds the same key AsyncClient uses: the callback hash code under which the request and its
   * serialized callback were cached.
   */
  private int requestId;
  private Context context;

  public AsyncResponseHandler()
  {
    // The constructor asks for async mode, which setSyncMode turns into sync mode when the
    // constructing thread has no Looper.
    setSyncMode(false);
  }

  /**
   * 返回字符串
   */
  public static String getResponseString(HttpResponse response)
  {
    // The body is decoded as UTF-8, which consumes the entity; the result is null when the
    // response or entity is null or the read fails.
    String result = null;
    if ((response != null) && (response.getEntity() != null))
      try
      {
        result = EntityUtils.toString(response.getEntity(), "UTF-8");
        LogFileUtil.d("ResponseString", "result: " + result);
        return result;
      }
      catch (ParseException e)
      {
        e.printStackTrace();
        return result;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return result;
      }
    return result;
  }

  protected Message obtainMessage(int responseMessageId, Object responseMessageData)
  {
    Message message;
    // Without a handler the message comes from the global pool with no target, which is fine
    // because sync mode passes it straight to processMessage.
    if (this.handler == null)
    {
      message = Message.obtain();
      if (message != null)
      {
        message.what = responseMessageId;
        message.obj = responseMessageData;
      }
    }
    else
    {
      message = Message.obtain(this.handler, responseMessageId, responseMessageData);
    }
    return message;
  }

  public void setRequestId(int requestId)
  {
    this.requestId = requestId;
  }

  public final void sendSuccessResponse(int responseCode, String responseString)
  {
    // The payload is [status code, body]; processMessage reads index 0 as an Integer and index 1
    // as a String.
    postMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { Integer.valueOf(responseCode), responseString }));
  }

  @Override
  public void onFailure(int statusCode, byte[] responseBody, Throwable error)
  {
    // processMessage reads the body as a String, the form sendFailureResponse sends.
    sendFailureResponse(statusCode, responseBody == null ? null : new String(responseBody));
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  protected void processMessage(Message message)
  {
    Object[] data;
      switch (message.what)
      {
      case SUCCESS_MESSAGE:
        data = (Object[])message.obj;
        if (data != null)
        {
          LogFileUtil.d("SUCCESS_MESSAGE", requestId + ": request success!");
          if (callback != null)
            callback.onSuccess(context, (Integer)data[0], (String)data[1]);
          // After the callback runs, both the cache entry and the serialized callback file keyed
          // by requestId are removed.
          RequestCache.deleteRequestById(requestId);
          SerialUtil.deleteFile(CachePaths.cacheDir + requestId);
        }
        else if (callback != null)
        {
          LogFileUtil.e("SUCCESS_MESSAGE", requestId + ": didn't got enough params");
        }
        else
        {
          LogFileUtil.e("SUCCESS_MESSAGE", " request didn't got enough params");
        }
        break;
      case FAILURE_MESSAGE:
        LogFileUtil.d("FAILURE_MESSAGE", requestId + ": request failed!");
        data = (Object[])message.obj;
        if (data != null)
        {
          if (callback != null)
            callback.onFailure(context, (Integer)data[0], (String)data[1]);
          // A 404 keeps the serialized callback file; any other code removes it, including the 0
          // that RequestRunnable sends for transport errors. For example, 500 removes the file and
          // 404 keeps it.
          if (!((Integer)data[0]).equals(Integer.valueOf(404)))
            SerialUtil.deleteFile(CachePaths.cacheDir + requestId);
        }
        else if (callback != null)
        {
          LogFileUtil.e("FAILURE_MESSAGE", requestId + ": didn't got enough params");
        }
        else
        {
          LogFileUtil.e("FAILURE_MESSAGE", " request didn't got enough params");
        }
        // The same 404 test decides whether the cache entry itself is removed.
        if (!((Integer)data[0]).equals(Integer.valueOf(404)))
          RequestCache.deleteRequestById(requestId);
        break;
      }
  }

  public void setCallback(ResponseCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onSuccess(HttpResponse response)
  {
    if (!Thread.currentThread().isInterrupted())
    {
      StatusLine statusLine = response.getStatusLine();
      String responseString = getResponseString(response);
      // Interruption is checked again after the body read, so a task interrupted during the read
      // posts nothing.
      if (!Thread.currentThread().isInterrupted())
      {
        // Codes of 300 and up count as failures, so a 304 goes to failure while 200 to 299 are
        // successes.
        if (statusLine.getStatusCode() >= 300)
          sendFailureResponse(statusLine.getStatusCode(), responseString);
        else
          sendSuccessResponse(statusLine.getStatusCode(), responseString);
      }
    }
  }

  public void setSyncMode(boolean sync)
  {
    // Async mode needs a Looper on the calling thread to build the Handler, so without one the
    // mode is forced to sync.
    if (!sync && Looper.myLooper() == null)
      sync = true;
    if (!sync && this.handler == null)
      this.handler = new MessageHandler(this);
    else if (sync && this.handler != null)
      this.handler = null;
    this.syncMode = sync;
  }

  public boolean isSyncMode()
  {
    return this.syncMode;
  }

  @Override
  public final void onFinish() {
	 postMessage(obtainMessage(FINISH_MESSAGE, null));
  }

  public final void sendFailureResponse(int statusCode, String responseString)
  {
    postMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { Integer.valueOf(statusCode), responseString }));
  }

  protected void postMessage(Message message)
  {
      // In async mode, an interrupted sender thread drops the message instead of posting it.
      if (!isSyncMode() && this.handler != null)
      {
        if (!Thread.currentThread().isInterrupted())
          this.handler.sendMessage(message);
      }
      else
        processMessage(message);
  }
}
