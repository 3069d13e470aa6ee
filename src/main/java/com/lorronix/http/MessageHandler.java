package com.lorronix.http;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler
{
  private final AsyncResponseHandler owner;

  MessageHandler(AsyncResponseHandler paramAsyncResponseHandler)
  {
    this.owner = paramAsyncResponseHandler;
  }

  public void handleMessage(Message paramMessage)
  {
    this.owner.processMessage(paramMessage);
  }
}
