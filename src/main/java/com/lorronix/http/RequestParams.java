/*
 * Collects string and stream parameters and turns them into a request body or a query string.
 * Strings and streams are kept in separate ConcurrentHashMaps. toEntity builds a multipart body
 * when any stream is present and a URL-encoded form otherwise. encode and getNameValuePairs return
 * the strings sorted by name ignoring case, while toString is a readable summary, not an encoding.
 */
package com.lorronix.http;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams
{
  private static String encoding = "UTF-8";
  protected ConcurrentHashMap<String, FileWrapper> fileParams;
  protected ConcurrentHashMap<String, String> params;

  public RequestParams()
  {
	  init();
  }

  /**
   * 初始化hashmap
   */
  private void init()
  {
	  this.params = new ConcurrentHashMap<String, String>();
	  this.fileParams = new ConcurrentHashMap<String, FileWrapper>();
  }
  //把参数转换为HttpEntity形式
  public HttpEntity toEntity()
  {
    UrlEncodedFormEntity formEntity;
    if (!this.fileParams.isEmpty())
    {
    	//有文件参数时，使用MultipartEntity的HttpEntity
      MultipartEntity multipartEntity = new MultipartEntity();
      for (Map.Entry<String, String> entry : this.params.entrySet()) {
    	  //字符串参数
        multipartEntity.addPart(entry.getKey(), entry.getValue());
      }
      // last is the index of the final entry in the map's iteration order; only the part at that
      // position gets isLast true.
      int last = this.fileParams.size() - 1;
      int index = 0;
      for (Map.Entry<String, FileWrapper> entry : this.fileParams.entrySet())
      {
        FileWrapper file = entry.getValue();
        // Entries with a null stream are skipped, but index still counts them.
        if (file.stream != null)
        {
          boolean isLast = index == last;
          if (file.contentType != null) {
          	//流参数
            multipartEntity.addPart(entry.getKey(), file.getFileName(), file.stream, file.contentType, isLast);
          } else {
          	//流参数
            multipartEntity.addPart(entry.getKey(), file.getFileName(), file.stream, isLast);
          }
        }
        index++;
      }
      return multipartEntity;
    }else{
      try
      {
      //没有文件参数，参数编码使用UrlEncodedFormEntity
    	  formEntity = new UrlEncodedFormEntity(getNameValuePairs(), encoding);
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
        // Returns null when UTF-8 is unsupported, which attachEntity treats as no body.
        return null;
      }
      return formEntity;
    }
    
  }
  //添加字符串参数
  public void addParam(String key, String value)
  {
    // ConcurrentHashMap rejects null keys and values, so nulls are skipped instead of throwing; a
    // repeated key replaces the old value.
    if ((key == null) || (value == null))
      return;
    this.params.put(key, value);
  }
  //转换参数为LinkedList集合形式
  public List<BasicNameValuePair> getNameValuePairs()
  {
    LinkedList<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
    for (Map.Entry<String, String> entry : this.params.entrySet()) {
      pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
    }
    //按参数名排序（忽略大小写）
    Collections.sort(pairs, new ParamComparator(this));
    return pairs;
  }

  public String encode()
  {
    // Uses form encoding; for example, params b=2 and A set to "x y" encode as A=x+y&b=2.
    return  URLEncodedUtils.format(getNameValuePairs(), encoding);
  }

  public String toString()
  {
    // Values appear unescaped and in map order, and every stream shows as FILE; for example, a=1
    // plus file f gives a=1&f=FILE.
    StringBuilder param = new StringBuilder();
    for (Map.Entry<String, String> entry : this.params.entrySet())
    {
      if(param.length() > 0){
    	  param.append("&");  
      }  
      param.append(entry.getKey());
      param.append("=");
      param.append(entry.getValue());
    }
    for (Map.Entry<String, FileWrapper> entry : this.fileParams.entrySet())
    {
      if(param.length() > 0){
    	  param.append("&");  
      }
    	param.append(entry.getKey());
    	param.append("=");
    	param.append("FILE");
    }
    return param.toString();
  }
}
