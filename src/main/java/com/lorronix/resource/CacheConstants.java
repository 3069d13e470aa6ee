package com.lorronix.resource;

import android.os.Environment;

/**
 * Both cache paths end with a slash so file names can be appended directly. Each Temp path sits
 * inside its matching cache path.
 */
public class CacheConstants {
    public static final String externalCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorronix/AdData/ResourceCache/";
    public static final String internalCachePath = Environment.getDownloadCacheDirectory().getAbsolutePath() + "/com.lorronix/AdData/ResourceCache/";
    public static final String externalTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorronix/AdData/ResourceCache/Temp/";
    public static final String internalTempPath = Environment.getDownloadCacheDirectory().getAbsolutePath() + "/com.lorronix/AdData/ResourceCache/Temp/";
    public static final String logTag = ResourceCacher.class.getSimpleName();
}
