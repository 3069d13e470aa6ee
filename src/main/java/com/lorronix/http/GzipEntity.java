/*
 * Wraps a response entity so that reading it yields gunzipped bytes.
 */
package com.lorronix.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 从HttpResponse获取Gzip输入流
 * Gzip
 */
class GzipEntity extends HttpEntityWrapper
{
  public GzipEntity(HttpEntity wrapped)
  {
    super(wrapped);
  }

  /**
   * 获取Gzip输入流
   */
  public InputStream getContent() throws IOException
  {
    // Each call wraps a fresh read of the underlying content.
    return new GZIPInputStream(this.wrappedEntity.getContent());
  }
/**
 * 获取转化后的内容长度
 */
  public long getContentLength()
  {
    // -1 means the length is unknown, because the wrapped entity's compressed length does not
    // match the decompressed bytes.
    return -1L;
  }
}
