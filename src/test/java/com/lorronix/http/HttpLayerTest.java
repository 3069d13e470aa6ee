/*
 * Tests the HTTP layer against the StubServer: a direct AdsRequest, and an AsyncClient request
 * made while offline. Recorder writes each callback into the static answers list. setUp clears
 * that list and the request log, so each test sees only its own calls.
 */
package com.lorronix.http;

import android.content.Context;

import com.lorronix.StubServer;
import com.lorronix.ad.AdsRequest;
import com.lorronix.http.api.Endpoint;
import com.pritatra.lmymr40897.RunApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
	static final List<String> answers = new ArrayList<String>();

	static class Recorder implements ResponseCallback {
		public void onSuccess(Context context, int requestId, String response) {
			// Only the body length is kept; a success is told apart by its prefix.
			answers.add("success " + response.length());
		}

		public void onFailure(Context context, int requestId, String error) {
			answers.add("failure " + requestId);
		}
	}

	@Before
	public void setUp() throws Exception {
		RunApp.device();
		StubServer.forget();
		answers.clear();
	}

	@Test
	public void apiRequestSendsItsHeadersAndReadsTheGzippedBody() throws Exception {
		// execute() returns the body decoded from the gzipped response; the first logged request
		// line shows the headers the client sent.
		String body = new AdsRequest().execute();

		assertTrue(body, body.contains("name=\"Cloud Notes\"") && body.contains("http://127.0.0.1:" + StubServer.port() + "/img/"));
		String request = StubServer.requests().get(0);
		assertTrue(request, request.startsWith("GET /ads ") && request.contains("Down_type=[mini]")
				&& request.contains("Size=[20]") && request.contains("Accept-encoding=[gzip]"));
	}

	@Test
	public void anOfflineRequestIsKeptAndSentOnceTheNetworkIsBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StubServer.online(context, false);
		// Offline, get sends nothing and keeps the request in RequestCache instead; the one-second
		// sleep gives any stray send time to reach the log.
		new AsyncClient().get(Endpoint.URL_ADS_REQUEST.buildUrl(), new Recorder(), context);
		Thread.sleep(1000);
		assertTrue(StubServer.requests().isEmpty());
		assertEquals(1, RequestCache.loadRequests().size());

		StubServer.online(context, true);
		// resumeRequests replays the kept request; the loop waits up to 5 s for a callback, after
		// which exactly one request reached the server and the cache is empty.
		new AsyncClient().resumeRequests(context);
		for (int i = 0; i < 50 && answers.isEmpty(); i++) {
			Thread.sleep(100);
		}

		assertEquals(1, StubServer.requests().size());
		assertTrue(answers.toString(), answers.get(0).startsWith("success "));
		assertTrue(RequestCache.loadRequests().isEmpty());
	}
}
