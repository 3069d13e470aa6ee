/*
 * Handler bound to its creating thread's Looper; it passes every message back to the owning
 * AsyncResponseHandler's processMessage on that thread.
 */
package com.lorronix.http;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler
{
  private final AsyncResponseHandler owner;

  MessageHandler(AsyncResponseHandler owner)
  {
    this.owner = owner;
  }

  public void handleMessage(Message message)
  {
    this.owner.processMessage(message);
  }
}
