package com.lorronix.resource;

import android.os.Environment;

import com.lorronix.app.LorronixApplication;

/**
 * Both cache paths end with a slash so file names can be appended directly. Each Temp path sits
 * inside its matching cache path. The internal ones lie in the app's own cache directory, so the
 * SDK must be initialized first.
 */
public class CacheConstants {
    public static final String externalCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorronix/AdData/ResourceCache/";
    public static final String internalCachePath = LorronixApplication.getContext().getCacheDir().getAbsolutePath() + "/com.lorronix/AdData/ResourceCache/";
    public static final String externalTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lorronix/AdData/ResourceCache/Temp/";
    public static final String internalTempPath = LorronixApplication.getContext().getCacheDir().getAbsolutePath() + "/com.lorronix/AdData/ResourceCache/Temp/";
    public static final String logTag = ResourceCacher.class.getSimpleName();
}
