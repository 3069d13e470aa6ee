/*
 * Callback for replayed requests; it is Serializable so RequestSender can restore it from a file.
 */
package com.lorronix.http;

import android.content.Context;

import java.io.Serializable;

public interface ResponseCallback extends Serializable {

	public void onSuccess(Context context, int requestId, String response);

	public void onFailure(Context context, int requestId, String error);
}
