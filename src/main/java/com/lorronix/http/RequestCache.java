/*
 * Keeps the pending requests in one file on external storage as comma-separated JSON objects.
 * saveRequest appends one serialized model. loadRequests parses the file into HttpRequestModel
 * objects, and deleteRequestById rewrites it without the entries matching a hash code. saveRequest
 * and deleteRequestById are synchronized on the class so they do not interleave; loadRequests and
 * appendRequestLine are not.
 */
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
    // A missing file, an empty file or blank content gives an empty list, never null.
    List requests = new ArrayList();
    String path = CachePaths.requestFile;
    File file = new File(path);
    if ((file.exists()) && (file.length() > 0L))
    {
      String content = HttpUtil.readFile(path);
      if (!TextUtils.isEmpty(content))
        requests = (List)JsonParser.toCollection(HttpRequestModel.class, ArrayList.class, content);
    }
    return requests;
  }

  @SuppressWarnings("unchecked")
public static synchronized void deleteRequestById(int hashcode)
  {
    List requests = loadRequests();
    if ((requests != null) && (requests.size() > 0))
      for (int i = 0; i < requests.size(); i++)
          if (((HttpRequestModel)requests.get(i)).getHashcode() == hashcode)
        {
          // The i-- offsets the shift caused by remove, so adjacent duplicates are also caught;
          // deleting 5 from hash codes [5, 5, 7] leaves [7].
          requests.remove(i--);
          String json = "";
          if ((requests != null) && (requests.size() > 0))
          {
            // Dropping the first and last characters removes the array brackets, leaving the
            // comma-separated form that appending produces; an emptied list writes an empty
            // string.
            json = JsonParser.toJson(requests);
            json = json.substring(1, json.length() - 1);
          }
          // The file is rewritten once for each removed entry.
          HttpUtil.writeFile(json, CachePaths.requestFile);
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


  public static void appendRequestLine(String line)
  {
    
    LogFileUtil.d("createHttpRequestFile", "start to create HttpRequest File.");
    boolean isEmpty =TextUtils.isEmpty(line);
    if(!isEmpty){

     try{
      //创建request 文件

      File file = new File(CachePaths.cacheDir);
      // Creates the cache directory on the first save.
      if(!file.exists()){
    	  file.mkdirs();
      }
      String requestFile = CachePaths.requestFile;
      file = new File(requestFile);
      // When the file already has content, the line first goes through HttpUtil.prependComma;
      // otherwise the file is created and the line is written as it is.
      if ((file.exists()) && (file.length() != 0L))
    	  line = HttpUtil.prependComma(line);
      else
    	  file.createNewFile();
      writeToFile(line, requestFile);
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
      

    }
  }
  
  /**
   * 写入到文件
   */
  public static void  writeToFile(String json, String path){
	 //判断外部存储器状态
	  String state = android.os.Environment.getExternalStorageState();
	  // Nothing is written when external storage is not mounted, and the caller gets no error.
	  if(android.os.Environment.MEDIA_MOUNTED.equals(state)){
		  BufferedWriter bw = null; 
		  try {
			  // append为true 以追加方式写入文件
			  bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true)));
			  bw.write(json);
		  }catch (Exception e) {
			  // Write errors are only printed.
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
