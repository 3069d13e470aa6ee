/*
 * Converts an HTTP response entity to a string.
 */
package com.lorronix.http.response;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reads a response body as text.
 */
public class EntityReader {

	public String readString(HttpEntity entity, String charset) throws IOException {
		// A null entity gives null; charset is used only when the entity declares none of its own.
		return entity == null ? null : EntityUtils.toString(entity, charset);
	}
}
