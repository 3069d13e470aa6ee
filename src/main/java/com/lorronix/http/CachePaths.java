/*
 * Fixed locations under external storage, computed once when the class loads; the request cache
 * file and the serialized callbacks both live in cacheDir.
 */
package com.lorronix.http;

import android.os.Environment;

public class CachePaths
{
	public final static String baseDir = Environment.getExternalStorageDirectory().toString()+ "/Android/data/com.lorronix";
    public static final String cacheDir = baseDir + "/HttpCache/";
    public static final String requestFile = cacheDir + "HttpRequest.txt";   
}
