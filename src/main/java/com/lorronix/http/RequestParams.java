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
    UrlEncodedFormEntity localUrlEncodedFormEntity;
    if (!this.fileParams.isEmpty())
    {
    	//有文件参数时，使用MultipartEntity的HttpEntity
      MultipartEntity localMultipartEntity = new MultipartEntity();
      for (Map.Entry<?, ?> localEntry : this.params.entrySet()) {
    	  //字符串参数
        localMultipartEntity.addPart((String)localEntry.getKey(), (String)localEntry.getValue());
      }
      int m = -1 + this.fileParams.entrySet().size();
      int n = 0;
      for (Map.Entry<?, ?> localEntry : this.fileParams.entrySet())
      {
        FileWrapper localFileWrapper = (FileWrapper)localEntry.getValue();
        if (localFileWrapper.stream != null)
        {
          boolean bool = n == m;
          if (localFileWrapper.contentType != null) {
          	//流参数
            localMultipartEntity.addPart((String)localEntry.getKey(), localFileWrapper.getFileName(), localFileWrapper.stream, localFileWrapper.contentType, bool);
          } else {
          	//流参数
            localMultipartEntity.addPart((String)localEntry.getKey(), localFileWrapper.getFileName(), localFileWrapper.stream, bool);
          }
        }
        n++;
      }
      return localMultipartEntity;
    }else{
      try
      {
      //没有文件参数，参数编码使用UrlEncodedFormEntity
    	  localUrlEncodedFormEntity = new UrlEncodedFormEntity(getNameValuePairs(), encoding);
      }
      catch (UnsupportedEncodingException localException)
      {
        localException.printStackTrace();
        return null;
      }
      return localUrlEncodedFormEntity;
    }
    
  }
  //添加字符串参数
  public void addParam(String key, String value)
  {
    if ((key == null) || (value == null))
      return;
    this.params.put(key, value);
  }
  //转换参数为LinkedList集合形式
  public List<BasicNameValuePair> getNameValuePairs()
  {
    LinkedList<BasicNameValuePair> localLinkedList = new LinkedList<BasicNameValuePair>();
    for (ConcurrentHashMap.Entry<?, ?> localEntry : this.params.entrySet()) {
      localLinkedList.add(new BasicNameValuePair((String)localEntry.getKey(), (String)localEntry.getValue()));
    }
    //按参数名排序（忽略大小写）
    Collections.sort(localLinkedList, new ParamComparator(this));
    return localLinkedList;
  }

  public String encode()
  {
    return  URLEncodedUtils.format(getNameValuePairs(), encoding);
  }

  public String toString()
  {
    StringBuilder param = new StringBuilder();
    for (ConcurrentHashMap.Entry<?, ?> param_1 : this.params.entrySet())
    {
      if(param.length() > 0){
    	  param.append("&");  
      }  
      param.append((String)param_1.getKey());
      param.append("=");
      param.append((String)param_1.getValue());
    }
    for (ConcurrentHashMap.Entry<?, ?> param_1 : this.fileParams.entrySet())
    {
      if(param.length() > 0){
    	  param.append("&");  
      }
    	param.append((String)param_1.getKey());
    	param.append("=");
    	param.append("FILE");
    }
    return param.toString();
  }
}
