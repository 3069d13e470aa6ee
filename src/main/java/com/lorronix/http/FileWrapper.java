/*
 * Holds one stream parameter for a multipart upload; getFileName falls back to "nofilename" when
 * no name is set.
 */
package com.lorronix.http;

import java.io.InputStream;

class FileWrapper
{
  public String contentType;
  public String fileName;
  public InputStream stream;

  public String getFileName()
  {
    if (this.fileName != null)
      return this.fileName;
    return "nofilename";
  }
}
