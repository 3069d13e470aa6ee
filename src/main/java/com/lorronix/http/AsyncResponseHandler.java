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
  private static final int FAILURE_MESSAGE = 1;
  private static final int FINISH_MESSAGE = 2;
  private static final int SUCCESS_MESSAGE = 0;
  private Handler handler;
  private boolean syncMode;
  private ResponseCallback callback;
  private int requestId;
  private Context context;

  public AsyncResponseHandler()
  {
    setSyncMode(false);
  }

  /**
   * 返回字符串
   */
  public static String getResponseString(HttpResponse paramHttpResponse)
  {
    String str = null;
    if ((paramHttpResponse != null) && (paramHttpResponse.getEntity() != null))
      try
      {
        str = EntityUtils.toString(paramHttpResponse.getEntity(), "UTF-8").toString();
        LogFileUtil.d("ResponseString", "result: " + str);
        return str;
      }
      catch (ParseException localParseException)
      {
        localParseException.printStackTrace();
        return str;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        return str;
      }
    return str;
  }

  protected Message obtainMessage(int responseMessageId, Object responseMessageData)
  {
    Message localMessage;
    if (this.handler == null)
    {
      localMessage = Message.obtain();
      if (localMessage != null)
      {
        localMessage.what = responseMessageId;
        localMessage.obj = responseMessageData;
      }
    }
    else
    {
      localMessage = Message.obtain(this.handler, responseMessageId, responseMessageData);
    }
    return localMessage;
  }

  public void setRequestId(int requestId)
  {
    this.requestId = requestId;
  }

  public final void sendSuccessResponse(int responeCode, String responeString)
  {
    postMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { Integer.valueOf(responeCode), responeString }));
  }

  @Override
  public void onFailure(int arg1, byte[] paramArrayOfByte, Throwable arg3)
  {
    // processMessage reads the body as a String, the form sendFailureResponse sends.
    sendFailureResponse(arg1, paramArrayOfByte == null ? null : new String(paramArrayOfByte));
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  protected void processMessage(Message paramMessage)
  {
    Object[] arrayOfObject;
      switch (paramMessage.what)
      {
      case SUCCESS_MESSAGE:
        arrayOfObject = (Object[])(Object[])paramMessage.obj;
        if (arrayOfObject != null)
        {
          LogFileUtil.d("SUCCESS_MESSAGE", requestId + ": request success!");
          if (callback != null)
            callback.onSuccess(context, (Integer)arrayOfObject[0], (String)arrayOfObject[1]);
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
        arrayOfObject = (Object[])(Object[])paramMessage.obj;
        if (arrayOfObject != null)
        {
          if (callback != null)
            callback.onFailure(context, (Integer)arrayOfObject[0], (String)arrayOfObject[1]);
          if (!((Integer)arrayOfObject[0]).equals(Integer.valueOf(404)))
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
        if (!((Integer)arrayOfObject[0]).equals(Integer.valueOf(404)))
          RequestCache.deleteRequestById(requestId);
        break;
      }
  }

  public void setCallback(ResponseCallback paramResponseCallback)
  {
    this.callback = paramResponseCallback;
  }

  @Override
  public void onSuccess(HttpResponse response)
  {
    if (!Thread.currentThread().isInterrupted())
    {
      StatusLine statusLine = response.getStatusLine();
      String responeString = getResponseString(response);
      if (!Thread.currentThread().isInterrupted())
      {
        if (statusLine.getStatusCode() >= 300)
          sendFailureResponse(statusLine.getStatusCode(), responeString);
        else
          sendSuccessResponse(statusLine.getStatusCode(), responeString);
      }
    }
  }

  public void setSyncMode(boolean paramBoolean)
  {
    if (!paramBoolean && Looper.myLooper() == null)
      paramBoolean = true;
    if (!paramBoolean && this.handler == null)
      this.handler = new MessageHandler(this);
    else if (paramBoolean && this.handler != null)
      this.handler = null;
    this.syncMode = paramBoolean;
  }

  public boolean isSyncMode()
  {
    return this.syncMode;
  }

  @Override
  public final void onFinish() {
	 postMessage(obtainMessage(FINISH_MESSAGE, (Object)null));
  }

  public final void sendFailureResponse(int value, String paramString)
  {
    postMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { Integer.valueOf(value), paramString }));
  }

  protected void postMessage(Message paramMessage)
  {
      if (!isSyncMode() && this.handler != null)
      {
        if (!Thread.currentThread().isInterrupted())
          this.handler.sendMessage(paramMessage);
      }
      else
        processMessage(paramMessage);
  }
}
