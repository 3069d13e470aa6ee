package com.lorronix.http;

import java.util.HashMap;
import java.util.List;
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
	final Map headers;

	public HttpManager() {
		init();
		headers = new HashMap();
	}

	private HttpEntity buildEntity(RequestParams params) {
		HttpEntity localHttpEntity = null;
		if (params != null)
			localHttpEntity = params.toEntity();
		return localHttpEntity;
	}

	private void init() {
		BasicHttpParams params = new BasicHttpParams();
		//设置从连接池获取连接的超时
		ConnManagerParams.setTimeout(params, timeoutMillis);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(params, 10);
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		
		SchemeRegistry registry = new SchemeRegistry();
	    PlainSocketFactory factory = PlainSocketFactory.getSocketFactory();
	    registry.register(new Scheme("http", factory, 80));
	    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	    ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
	    this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
	    this.httpClient = new DefaultHttpClient(manager, params);
	    this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
	    this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));
	    this.httpClient.setHttpRequestRetryHandler(new RetryHandler(retryCount));
	}

	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase paramHttpEntityEnclosingRequestBase,HttpEntity paramHttpEntity) {
		if (paramHttpEntity != null)
			paramHttpEntityEnclosingRequestBase.setEntity(paramHttpEntity);
		return paramHttpEntityEnclosingRequestBase;
	}

	public static String buildUrl(String sTemp, RequestParams param) {
		UrlParser localUrlParser = new UrlParser(sTemp);
		String str2 = localUrlParser.getBaseUrl();
		if (param != null) {
			for (String s : (List<String>) localUrlParser.getParamNames())
				param.addParam(s, localUrlParser.getParam(s));
			 sTemp = str2 + "?" + param.encode();
		}
		return sTemp;
	}

	public String executeToString(HttpUriRequest paramHttpUriRequest){
		return execute(this.httpClient, this.httpContext,paramHttpUriRequest,null);
	}
	protected String execute(DefaultHttpClient paramDefaultHttpClient, HttpContext paramHttpContext,HttpUriRequest paramHttpUriRequest, String paramString) {
		//在请求上附加头
		if (paramString != null)
			paramHttpUriRequest.addHeader("Content-Type", paramString);
		return new HttpExecutor(paramDefaultHttpClient,paramHttpContext, this.charset).execute(paramHttpUriRequest);
	}

	public HttpUriRequest createGet(String url, RequestParams result) {
		return new HttpGet(buildUrl(url, result));
	}

	public void addHeader(String key, String name) {
		this.headers.put(key, name);
	}

	public Object executeObject(HttpUriRequest paramHttpUriRequest) {
		return execute(this.httpClient, this.httpContext,paramHttpUriRequest, null);
	}

	public HttpUriRequest createPost(String paramString,RequestParams paramRequestParams) {
		return attachEntity(new HttpPost(paramString), buildEntity(paramRequestParams));
	}
}
