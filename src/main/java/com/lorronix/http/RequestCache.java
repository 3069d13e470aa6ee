package com.lorronix.http;

import android.os.Environment;
import android.text.TextUtils;

import com.lorronix.outerapp.deskicon.util.JsonParser;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class RequestCache
{


  @SuppressWarnings({ "rawtypes", "unchecked" })
public static   List loadRequests()
  {
    List localList = new ArrayList();
    String str = CachePaths.requestFile;
    File localFile = new File(str);
    if ((localFile.exists()) && (localFile.length() > 0L))
    {
      String content = HttpUtil.readFile(str);
      if (!TextUtils.isEmpty(content))
        localList = (List)JsonParser.toCollection(HttpRequestModel.class, ArrayList.class, content);
    }
    return localList;
  }

  @SuppressWarnings("unchecked")
public static synchronized void deleteRequestById(int hashcode)
  {
    List localList = loadRequests();
    if ((localList != null) && (localList.size() > 0))
      for (int i = 0; i < localList.size(); i++)
          if (((HttpRequestModel)localList.get(i)).getHashcode() == hashcode)
        {
          localList.remove(i--);
          String str = "";
          if ((localList != null) && (localList.size() > 0))
          {
            str = JsonParser.toJson(localList);
            str = str.substring(1, -1 + str.length());
          }
          HttpUtil.writeFile(str, CachePaths.requestFile);
          LogFileUtil.d("deleteRequestById", hashcode + ": request delete success!");
        }
    return;
  }

  public static synchronized void saveRequest(HttpRequestModel model)
  {
    LogFileUtil.d("saveHttpRequest", "save HttpRequestModel");
    if (model != null)
    {
      String httpRequestStr = JsonParser.toJson(model);
      LogFileUtil.d("saveHttpRequest", "httpRequestStr=" + httpRequestStr);
      appendRequestLine(httpRequestStr);
    }
  }


  public static void appendRequestLine(String paramString)
  {
    
    LogFileUtil.d("createHttpRequestFile", "start to create HttpRequest File.");
    boolean isEmpty =TextUtils.isEmpty(paramString);
    if(!isEmpty){

     try{
      //创建request 文件

      File localFile = new File(CachePaths.cacheDir);
      if(!localFile.exists()){
    	  localFile.mkdirs();
      }
      String requestFile = CachePaths.requestFile;
      localFile = new File(requestFile);
      if ((localFile.exists()) && (localFile.length() != 0L))
    	  paramString = HttpUtil.prependComma(paramString);
      else
    	  localFile.createNewFile();
      writeToFile(paramString, requestFile);
    	}
    	catch (Exception e1) 
    	{
    		e1.printStackTrace();
    	}
      

    }
  }
  
  /**
   * 写入到文件
   */
  public static void  writeToFile(String json, String path){
	 //判断外部存储器状态
	  String state = android.os.Environment.getExternalStorageState();
	  if(android.os.Environment.MEDIA_MOUNTED.equals(state)){
		  BufferedWriter bw = null; 
		  try {
			  // append为true 以追加方式写入文件
			  bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true)));
			  bw.write(json);
		  }catch (Exception e) {
			  e.printStackTrace();
		  }finally{
			  try {
				  if(bw != null)
					  bw.close();
			  } catch (IOException e) {
				  e.printStackTrace();
			  }
		  }
	  }
	  return ;
  }
}
