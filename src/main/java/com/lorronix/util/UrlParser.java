/*
 * Splits a URL at its first "?" into a base and a map of decoded query parameters kept in their
 * order. appendParams uses this to merge more parameters into a URL and rebuild the query with
 * RequestParams.
 */
package com.lorronix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import com.lorronix.http.RequestParams;

/**
 * Splits a URL into its base and its query parameters.
 */
public class UrlParser {
	private final String baseUrl;
	/**
	 * LinkedHashMap keeps the order in which parameters appear; a repeated name keeps its first
	 * position but takes its last value.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public UrlParser(String url) {
		// Only the first "?" splits the URL; any later one stays in the query text.
		int q = url.indexOf('?');
		baseUrl = q < 0 ? url : url.substring(0, q);
		if (q < 0) {
			return;
		}
		for (String pair : url.substring(q + 1).split("&")) {
			// Empty pieces, as from "a=1&&b=2" or a trailing "&", are skipped.
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			// Only the first "=" splits a piece, so "a=b=c" gives a mapped to "b=c"; a piece with
			// no "=" becomes a name with an empty value.
			params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			// Plus signs become spaces and %XX escapes are read as UTF-8 bytes.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The raw text is returned undecoded.
			return s;
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public List<String> getParamNames() {
		return new ArrayList<String>(params.keySet());
	}

	public String getParam(String name) {
		return params.get(name);
	}

	/**
	 * Adds the parameters to the URL's query; a name the URL already has takes the new value.
	 * An empty URL stays empty.
	 */
	public static String appendParams(String url, RequestParams added) {
		if (url == null || url.length() == 0) {
			return url;
		}
		UrlParser parser = new UrlParser(url);
		RequestParams merged = new RequestParams();
		for (String name : parser.getParamNames()) {
			merged.addParam(name, parser.getParam(name));
		}
		for (NameValuePair pair : added.getNameValuePairs()) {
			merged.addParam(pair.getName(), pair.getValue());
		}
		// The whole query is rebuilt by RequestParams.encode, so the URL's own parameters are
		// encoded again after being decoded in the constructor.
		return parser.getBaseUrl() + "?" + merged.encode();
	}
}
