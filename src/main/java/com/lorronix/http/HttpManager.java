/*
 * Builds a pooled HTTP client and offers helpers that make GET and POST requests from
 * RequestParams and run them to a String. init sets up pool limits and timeouts, and installs
 * interceptors and a RetryHandler that receive this manager. createGet merges parameters into the
 * query string, while createPost attaches them as a body entity. HttpExecutor runs both with the
 * shared client and context and the UTF-8 charset.
 */
package com.lorronix.http;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

import com.lorronix.util.UrlParser;

/**
 *http管理器
 */
public class HttpManager {
	private static int maxConnectionsPerRoute = 10;
	private static int timeoutMillis = 30000;
	private static int retryCount = 1;
	private  String charset = "utf-8";
	private HttpContext httpContext;
	private DefaultHttpClient httpClient;
	/**
	 * Filled by addHeader; it is assigned after init, so it is still null while init runs.
	 */
	final Map headers;

	public HttpManager() {
		init();
		headers = new HashMap();
	}

	private HttpEntity buildEntity(RequestParams params) {
		HttpEntity entity = null;
		if (params != null)
			entity = params.toEntity();
		return entity;
	}

	private void init() {
		BasicHttpParams params = new BasicHttpParams();
		//设置从连接池获取连接的超时
		ConnManagerParams.setTimeout(params, timeoutMillis);
		// At most 10 connections per route and 10 in total, so a single host can use the whole
		// pool.
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(params, 10);
		// The same 30-second value also bounds socket reads and connection setup.
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		
		SchemeRegistry registry = new SchemeRegistry();
	    PlainSocketFactory factory = PlainSocketFactory.getSocketFactory();
	    registry.register(new Scheme("http", factory, 80));
	    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	    // The thread-safe manager lets several threads share this one client.
	    ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
	    this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
	    this.httpClient = new DefaultHttpClient(manager, params);
	    this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
	    this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));
	    this.httpClient.setHttpRequestRetryHandler(new RetryHandler(retryCount));
	}

	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase request,HttpEntity entity) {
		if (entity != null)
			request.setEntity(entity);
		return request;
	}

	public static String buildUrl(String url, RequestParams param) {
		UrlParser parser = new UrlParser(url);
		String baseUrl = parser.getBaseUrl();
		if (param != null) {
			// Names found in the URL's own query are copied into param, overwriting any value
			// already there under the same name. The URL is then rebuilt as the base plus the
			// encoded parameters, and a null param returns the URL unchanged.
			for (String s : parser.getParamNames())
				param.addParam(s, parser.getParam(s));
			 // encode sorts by name ignoring case; for example, params B=2 and a=1 become a=1&B=2.
			 url = baseUrl + "?" + param.encode();
		}
		return url;
	}

	public String executeToString(HttpUriRequest request){
		return execute(this.httpClient, this.httpContext,request,null);
	}
	protected String execute(DefaultHttpClient client, HttpContext httpContext,HttpUriRequest request, String contentType) {
		//在请求上附加头
		if (contentType != null)
			request.addHeader("Content-Type", contentType);
		// A new HttpExecutor is made for each call, and the response is decoded with charset.
		return new HttpExecutor(client,httpContext, this.charset).execute(request);
	}

	public HttpUriRequest createGet(String url, RequestParams result) {
		return new HttpGet(buildUrl(url, result));
	}

	public void addHeader(String key, String name) {
		this.headers.put(key, name);
	}

	public Object executeObject(HttpUriRequest request) {
		return execute(this.httpClient, this.httpContext,request, null);
	}

	public HttpUriRequest createPost(String url,RequestParams params) {
		// attachEntity leaves the body unset when the entity is null, which happens for null
		// params or a failed form encoding.
		return attachEntity(new HttpPost(url), buildEntity(params));
	}
}
