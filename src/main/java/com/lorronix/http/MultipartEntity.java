/*
 * Request body for multipart/form-data, written part by part into an in-memory buffer that is then
 * sent as it stands.
 */
package com.lorronix.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body built from text fields and streamed files.
 */
class MultipartEntity extends AbstractHttpEntity {
	/**
	 * Taken from the clock at construction, so two entities made in the same millisecond share a
	 * boundary.
	 */
	private final String boundary = "----LorronixBoundary" + System.currentTimeMillis();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	MultipartEntity() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	private void write(String text) {
		try {
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addPart(String key, String value) {
		// For key a and value b, this writes --boundary, the name="a" header line, a blank line,
		// then b and CRLF.
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value + "\r\n");
	}

	public void addPart(String key, String fileName, InputStream stream, boolean isLast) {
		addPart(key, fileName, stream, "application/octet-stream", isLast);
	}

	public void addPart(String key, String fileName, InputStream stream, String contentType, boolean isLast) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
		try {
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks; the stream is read to its end and closed here, so the
			// caller hands it over.
			for (int n; (n = stream.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			stream.close();
		} catch (IOException e) {
			// On a read error, the bytes already copied stay in the body, and the part is still
			// ended with CRLF.
			e.printStackTrace();
		}
		write("\r\n");
		// Only a file part with isLast writes the closing --boundary-- line, so that part has to
		// be added last.
		if (isLast) {
			write("--" + boundary + "--\r\n");
		}
	}

	public boolean isRepeatable() {
		// Repeatable because the buffer can be written out or read any number of times.
		return true;
	}

	public long getContentLength() {
		// Counts the bytes written so far; parts added later change the length.
		return out.size();
	}

	public InputStream getContent() {
		return new ByteArrayInputStream(out.toByteArray());
	}

	public void writeTo(OutputStream outstream) throws IOException {
		out.writeTo(outstream);
	}

	public boolean isStreaming() {
		return false;
	}
}
