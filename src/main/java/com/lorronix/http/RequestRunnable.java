/*
 * Runs one HTTP request on the current thread and reports to a ResponseListener. The response goes
 * to onSuccess, an IOException goes to onFailure with status 0 and no body, and onFinish follows
 * either.
 */
package com.lorronix.http;

import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 *请求任务
 */
public class RequestRunnable implements Runnable
{
  private final HttpClient client;
  private final HttpContext context;
  private final HttpUriRequest request;
  private final ResponseListener responseHandler;

  public RequestRunnable(HttpClient client, HttpContext context, HttpUriRequest request, ResponseListener responseHandler)
  {
    this.client = client;
    this.context = context;
    this.request = request;
    this.responseHandler = responseHandler;
  }

  private void makeRequest() throws IOException
  {
	HttpResponse execute = client.execute(this.request, this.context);
	if (this.responseHandler != null)
	{
	this.responseHandler.onSuccess(execute);
	return;
	}
	}

  public void run()
  {
	  try{
		  makeRequest();
		  }catch(IOException e){
			  if (responseHandler != null){
				  // Status 0 marks a transport error that produced no HTTP response.
				  responseHandler.onFailure(0, null, e);
				  }else{
					  LogFileUtil.d("AsyncHttpRequest", "makeRequestWithRetries returned error, but handler is null");
					 }
			 }
		  // onFinish runs after a success or an IOException; any other exception leaves run before
		  // this point.
		  if (responseHandler != null) {
		  responseHandler.onFinish();
		  }
   }
}
