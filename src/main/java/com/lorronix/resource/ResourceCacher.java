package com.lorronix.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.lorronix.AdClickHandler;
import com.lorronix.BitmapLoader;
import com.lorronix.SDKUtils;
import com.lorronix.appwall.AdParams;
import com.lorronix.popad.BaseParams;
import com.lorronix.config.ConfigKeys;
import com.lorronix.config.ConfigStore;
import com.lorronix.util.AdLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Caches each resource as a pair: a data file and a "<path>.properties" sidecar JSON holding
 * Content-Length, Last-Modified and Cache_File_MD5. Bitmaps are named by their URL-encoded URL; ad
 * XML uses AD_APP_WALL.xml, AD_POP.xml and AD_MINI.xml. A pair counts only when both files exist,
 * and helpers delete both together.
 */
public class ResourceCacher {
    static boolean cacheEnabled = true;
    static boolean networkEnabled = true;
    private static ScheduledThreadPoolExecutor refreshExecutor;
    private static boolean refreshEnabled = true;
    private static long refreshInterval = 600000;

    /**
     * Returns whatever bitmap is cached now (null if none or invalid) and queues a refresh whose
     * result goes to the callback. z selects the batch pool over the default pool; z2 is handed to
     * SingleResourceTask. An empty URL returns null and queues nothing.
     */
    public static Bitmap loadBitmap(String str, boolean z, boolean z2, ResourceCallback resourceCallback) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        str2 = getCacheDir() + URLEncoder.encode(str);
        String str3 = str2 + ".properties";
        // Each helper below re-runs isBitmapCached, which deletes an inconsistent pair. After such
        // a deletion the later reads return -1 and null.
        boolean isBitmapCached = isBitmapCached(str);
        long readContentLength = readContentLength(str);
        long readLastModified = readLastModified(str);
        Bitmap readBitmapCache = readBitmapCache(str);
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(str);
        resourceInfo.setNativeCachePath(str2);
        resourceInfo.setPropertiesPath(str3);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.BITMAP);
        resourceInfo.setCacheFileExists(isBitmapCached);
        resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(str, "", readContentLength, readLastModified));
        dispatchRequest(z, z2, resourceCallback, resourceInfo);
        return readBitmapCache;
    }

    /**
     * Synchronous: the request and ResourceLoader.load run on the calling thread, which can block
     * for the network timeouts. An empty URL returns null.
     */
    public static ResourceInfo fetchResource(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        str2 = getCacheDir() + URLEncoder.encode(str);
        String str3 = str2 + ".properties";
        boolean isBitmapCached = isBitmapCached(str);
        long readContentLength = readContentLength(str);
        long readLastModified = readLastModified(str);
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(str);
        resourceInfo.setNativeCachePath(str2);
        resourceInfo.setPropertiesPath(str3);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.BITMAP);
        resourceInfo.setCacheFileExists(isBitmapCached);
        resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(str, "", readContentLength, readLastModified));
        performRequest(resourceInfo);
        ResourceLoader.load(resourceInfo);
        return resourceInfo;
    }

    /**
     * Returns a map from URL to the currently cached bitmap (null for misses) and queues one
     * ResourceLoadTask for the whole list. Null or empty input returns null, not an empty map.
     * Elements must be Strings. A duplicate URL keeps one map entry but is requested twice.
     */
    public static Map loadBitmaps(List list, boolean z, boolean z2, DataCallback dataCallback) {
        String cacheDir;
        if (list == null || list.isEmpty()) {
            return null;
        }
        cacheDir = getCacheDir();
        Map hashMap = new HashMap();
        List arrayList = new ArrayList();
        for (Object next : list) {
            String str = cacheDir + URLEncoder.encode((String) next);
            String str2 = str + ".properties";
            boolean isBitmapCached = isBitmapCached((String) next);
            long readContentLength = readContentLength((String) next);
            long readLastModified = readLastModified((String) next);
            hashMap.put(next, readBitmapCache((String) next));
            ResourceInfo resourceInfo = new ResourceInfo();
            resourceInfo.setDownloadUrl((String) next);
            resourceInfo.setNativeCachePath(str);
            resourceInfo.setPropertiesPath(str2);
            resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
            resourceInfo.setResourceType(ResourceType.BITMAP);
            resourceInfo.setCacheFileExists(isBitmapCached);
            resourceInfo.setResourceInfoProperties(new ResourceInfoProperties((String) next, "", readContentLength, readLastModified));
            arrayList.add(resourceInfo);
        }
        dispatchListRequest(z, z2, dataCallback, arrayList);
        return hashMap;
    }

    /**
     * Creates the executor on the first call. If it already exists and is not shut down, returns
     * early so a second fixed-rate task is never stacked on it. The task then repeats every
     * refreshInterval ms (600000, 10 minutes, unless setRefreshInterval changed it) after the
     * computed delay.
     */
    public static synchronized void startRefreshTimer() {
        if (refreshExecutor == null) {
            refreshExecutor = new ScheduledThreadPoolExecutor(2);
        } else if (!refreshExecutor.isShutdown()) {
            return;
        }
        // A missing key reads as "-1", which makes the elapsed time large and the first run
        // immediate. A stored value that is not a number throws NumberFormatException to the
        // caller.
        long parseLong = Long.parseLong(ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, "KEY_LAST_REFRESH_TIME", "-1"));
        // A negative elapsed time, from a stored time later than the clock, also leaves the delay
        // at 0.
        long currentTimeMillis = System.currentTimeMillis() - parseLong;
        long delay = 0;
        // Wait only for the rest of the interval since the last refresh
        if (currentTimeMillis > 0 && currentTimeMillis < refreshInterval) {
            // Example: with the default interval, a refresh 240000 ms ago gives 600000 - 240000 =
            // 360000 ms, six minutes.
            delay = refreshInterval - currentTimeMillis;
        }
        refreshExecutor.scheduleAtFixedRate(new RefreshRunnable(), delay, refreshInterval, TimeUnit.MILLISECONDS);
        String tag = "ResourceCacher";
        AdLogger.debug(tag, "when: ".concat(String.valueOf(delay)));
        AdLogger.debug(tag, "lastRefreshTime: ".concat(String.valueOf(parseLong)));
        AdLogger.debug(tag, "lostTime: ".concat(String.valueOf(currentTimeMillis)));
        AdLogger.debug(CacheConstants.logTag, "Initlised the Timer for refresh the pop Ad data in InAppSDK! The last refresh time is: " + new Date(parseLong).toGMTString() + ", the next refresh time is: " + new Date(System.currentTimeMillis() + delay).toGMTString());
    }

    /**
     * Makes interval the refresh timer's period. A running timer is replaced by one with the new
     * period, its delay counted from the last refresh.
     */
    public static synchronized void setRefreshInterval(long interval) {
        refreshInterval = interval;
        if (refreshExecutor != null) {
            refreshExecutor.shutdown();
            refreshExecutor = null;
            startRefreshTimer();
        }
    }

    /**
     * Runs a blocking GET on the calling thread and records the outcome in resourceInfo. On 200
     * the body goes to the native cache path and the metadata to the sidecar. Exceptions never
     * reach the caller; they become a status through failRequest. A null resourceInfo does
     * nothing.
     */
    protected static void performRequest(ResourceInfo resourceInfo) {
        if (resourceInfo != null) {
            try {
                // Offline with a cache file present, the status keeps its prior value and nothing
                // is deleted, so the caller falls back to the cache. Being offline is a failure
                // only when there is no cache.
                if (SDKUtils.isNetWorkable()) {
                    String str;
                    long lastModified;
                    String cacheFileMd5;
                    resourceInfo.setRequestStatus(RequestStatus.REQUESTING);
                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                    // The connect timeout is 10 s and the wait between reads 20 s.
                    defaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
                    defaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(20000));
                    HttpGet httpGet = new HttpGet(resourceInfo.getDownloadUrl());
                    // Ad data sends browser-like headers and no If-Modified-Since, so the server
                    // returns the full body and freshness is decided by Content-MD5 below. Other
                    // resources send If-Modified-Since when a cached copy exists, which lets the
                    // server answer 304.
                    if (resourceInfo.isAdResource()) {
                        httpGet.addHeader("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                        httpGet.addHeader("Accept-Language", "zh-CN");
                        httpGet.addHeader("Charset", "UTF-8");
                        httpGet.addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                        httpGet.addHeader("Connection", "Keep-Alive");
                    } else if (resourceInfo.isCacheFileExists()) {
                        httpGet.addHeader("If-Modified-Since", new Date(resourceInfo.getResourceInfoProperties().getLastModified()).toGMTString());
                    }
                    HttpResponse execute = defaultHttpClient.execute(httpGet);
                    int statusCode = execute.getStatusLine().getStatusCode();
                    resourceInfo.setResponseCode(statusCode);
                    switch (statusCode) {
                        case 200:
                            boolean z2;
                            HttpEntity entity = execute.getEntity();
                            String str2 = "";
                            long j = -1;
                            Header[] allHeaders = execute.getAllHeaders();
                            if (allHeaders == null || allHeaders.length <= 0) {
                                str = str2;
                                lastModified = j;
                            } else {
                                lastModified = -1;
                                str = str2;
                                // When a header repeats, the last occurrence wins. Without
                                // Last-Modified the stored time stays -1; without Content-MD5 the
                                // server MD5 is "".
                                for (Header header : allHeaders) {
                                    String name = header.getName();
                                    str2 = header.getValue();
                                    if (name.equalsIgnoreCase("Last-Modified")) {
                                        // new Date(String) throws IllegalArgumentException for a
                                        // value it cannot parse. That lands in the
                                        // RuntimeException branch and fails the request with
                                        // UNKNOW_ERROR, deleting the cached pair.
                                        lastModified = new Date(str2).getTime();
                                    }
                                    str = name.equalsIgnoreCase("Content-MD5") ? str2 : str;
                                }
                            }
                            // Ad data is only rewritten when the server MD5 differs from the cached one
                            if (resourceInfo.isAdResource()) {
                                cacheFileMd5 = resourceInfo.getResourceInfoProperties().getCacheFileMd5();
                                AdLogger.debug(CacheConstants.logTag, "The server MD5 is: " + str);
                                AdLogger.debug(CacheConstants.logTag, "The cache file MD5 is: " + cacheFileMd5);
                                AdLogger.debug(CacheConstants.logTag, "ResourceType: " + resourceInfo.getResourceType());
                                // A null cached MD5 never equals the server value, so the body is
                                // written.
                                if (!str.equals(cacheFileMd5)) {
                                    z2 = true;
                                } else {
                                    z2 = false;
                                }
                            } else {
                                z2 = true;
                            }
                            if (z2) {
                                // The body is downloaded beside the data file, then moved into
                                // place and given its sidecar under the lock that isBitmapCached
                                // takes, so a check never sees half a pair. If the process stops
                                // in between, the data file has no sidecar, and isBitmapCached
                                // deletes it on the next check.
                                File cacheFile = new File(resourceInfo.getNativeCachePath());
                                File downloadFile = new File(cacheFile.getPath() + ".tmp");
                                FileUtils.writeStreamToFile(entity.getContent(), downloadFile.getPath());
                                synchronized (ResourceCacher.class) {
                                    downloadFile.renameTo(cacheFile);
                                    ResourceInfoProperties resourceInfoProperties = resourceInfo.getResourceInfoProperties();
                                    resourceInfoProperties.setDownloadUrl(resourceInfo.getDownloadUrl());
                                    // The length written, which the size check in isBitmapCached
                                    // compares against; a chunked body has no Content-Length.
                                    resourceInfoProperties.setContentLength(cacheFile.length());
                                    resourceInfoProperties.setLastModified(lastModified);
                                    resourceInfoProperties.setCacheFileMd5(str);
                                    resourceInfoProperties.setShowRedPointNextTime(true);
                                    cacheFileMd5 = resourceInfoProperties.toJson();
                                    AdLogger.debug(CacheConstants.logTag, "properties json string is: " + cacheFileMd5);
                                    FileUtils.writeStringToFile(cacheFileMd5, resourceInfo.getPropertiesPath());
                                }
                            }
                            AdLogger.debug(CacheConstants.logTag, "isNeedCache: " + z2);
                            // REQUEST_SUCCESS means new content was written. The no-update status
                            // means an ad MD5 matched and the files were left as they were.
                            if (z2) {
                                resourceInfo.setRequestStatus(RequestStatus.REQUEST_SUCCESS);
                            } else {
                                resourceInfo.setRequestStatus(RequestStatus.REQUEST_SUCCESS_NO_NEED_TO_UPDATE);
                            }
                            break;
                        // Not modified: the cache files stay unchanged.
                        case 304:
                            resourceInfo.setRequestStatus(RequestStatus.REQUEST_SUCCESS_NO_NEED_TO_UPDATE);
                            break;
                        // Only 404 deletes the cached pair. Other unexpected codes keep it and
                        // just set the status.
                        case 404:
                            failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_NOT_FOUND);
                            break;
                        default:
                            resourceInfo.setRequestStatus(RequestStatus.EXCEPTION_CODE_UNKNOW_RESPONSE_FROM_SERVER);
                            break;
                    }
                    // Aborting releases the connection whether or not the body was read. When the
                    // ad MD5 matched, the entity content is never consumed.
                    if (!httpGet.isAborted()) {
                        httpGet.abort();
                    }
                } else if (!resourceInfo.isCacheFileExists()) {
                    failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_NET_WORK_DISABLE_AND_HAS_NO_CACHE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
            } catch (ClientProtocolException e2) {
                e2.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_TIME_OUT);
            } catch (IllegalStateException e3) {
                e3.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_TIME_OUT);
            } catch (FileNotFoundException e4) {
                e4.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
            } catch (IOException e5) {
                e5.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_TIME_OUT);
            } catch (JSONException e6) {
                e6.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
            } catch (RuntimeException e7) {
                e7.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_UNKNOW_ERROR);
            }
        }
    }

    /**
     * Chosen on every call: the external path while storage is mounted, the internal one
     * otherwise. Paths built before and after a mount change point to different directories, so a
     * data path and its sidecar path must come from the same call.
     */
    public static String getCacheDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return CacheConstants.externalCachePath;
        }
        return CacheConstants.internalCachePath;
    }

    /**
     * Writes the JSON into the ".properties" sidecar, not the XML file, and only when the cache is
     * already valid. The next isCacheValid reads Cache_File_MD5 from this JSON, so the object must
     * keep that key with a matching value or the cache turns invalid. Non-ad types return without
     * writing.
     */
    public static void saveJson(ResourceType resourceType, JSONObject jSONObject) {
        if (isCacheValid(resourceType)) {
            String cacheDir = getCacheDir();
            String str;
            String str2;
            switch (resourceType) {
                case AD_APP_WALL:
                    str = cacheDir + "AD_APP_WALL.xml";
                    str2 = str + ".properties";
                    break;
                case AD_POP:
                    str = cacheDir + "AD_POP.xml";
                    str2 = str + ".properties";
                    break;
                case AD_MINI:
                    str = cacheDir + "AD_MINI.xml";
                    str2 = str + ".properties";
                    break;
                default:
                    return;
            }
            // str is reused to hold the serialized JSON; the write target is the sidecar path
            // str2.
            str = jSONObject.toString();
            try {
                FileUtils.writeStringToFile(str, str2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Download-only: queued on the default pool with no callback. A null str2 falls back to the
     * cache directory; an empty one does not. The cached-state reads below always look in
     * getCacheDir(), not in str2.
     */
    public static void cacheResource(String str, String str2) {
        String str3;
        if (!TextUtils.isEmpty(str)) {
            str3 = URLEncoder.encode(str);
            str3 = (str2 == null ? getCacheDir() : str2) + str3;
            String str4 = str3 + ".properties";
            boolean isBitmapCached = isBitmapCached(str);
            long readContentLength = readContentLength(str);
            long readLastModified = readLastModified(str);
            ResourceInfo resourceInfo = new ResourceInfo();
            resourceInfo.setDownloadUrl(str);
            resourceInfo.setNativeCachePath(str3);
            resourceInfo.setPropertiesPath(str4);
            resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
            resourceInfo.setResourceType(ResourceType.BITMAP_ONLY_CACHE);
            resourceInfo.setCacheFileExists(isBitmapCached);
            resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(str, "", readContentLength, readLastModified));
            dispatchRequest(false, false, null, resourceInfo);
        }
    }

    /**
     * Blocking: requests and loads each URL in list order on the calling thread. Unlike
     * cacheResource, an empty directory string also falls back to getCacheDir().
     */
    public static void cacheResources(List list, String str) {
        if (list != null && !list.isEmpty()) {
            for (Object next : list) {
                String encode = URLEncoder.encode((String) next);
                encode = (TextUtils.isEmpty(str) ? getCacheDir() : str) + encode;
                String str2 = encode + ".properties";
                boolean isBitmapCached = isBitmapCached((String) next);
                long readContentLength = readContentLength((String) next);
                long readLastModified = readLastModified((String) next);
                ResourceInfo resourceInfo = new ResourceInfo();
                resourceInfo.setDownloadUrl((String) next);
                resourceInfo.setNativeCachePath(encode);
                resourceInfo.setPropertiesPath(str2);
                resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
                resourceInfo.setResourceType(ResourceType.BITMAP_ONLY_CACHE);
                resourceInfo.setCacheFileExists(isBitmapCached);
                resourceInfo.setResourceInfoProperties(new ResourceInfoProperties((String) next, "", readContentLength, readLastModified));
                performRequest(resourceInfo);
                ResourceLoader.load(resourceInfo);
            }
        }
    }

    /**
     * The query is the base URL + "&", then "key=value&" for each pair whose key and value are
     * both non-empty, so the URL always ends in "&". Example: extras {a="1", b=""} give base&a=1&.
     * extraParams must not be null.
     */
    public static void fetchPopAd(boolean z, ResourceCallback resourceCallback) {
        String str = new BaseParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            String value = (String) extraParams.get(str2);
            if (!(TextUtils.isEmpty(str2) || TextUtils.isEmpty(value))) {
                str = str + URLEncoder.encode(str2) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_POP.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(str);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_POP);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(str);
        // getPopAdMd5 queues a fetch when the cache is invalid, so it is reached only after this
        // validity check.
        if (isCacheValid(ResourceType.AD_POP)) {
            resourceInfoProperties.setCacheFileMd5(getPopAdMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        // Queued on the secondary pool, apart from the bitmap requests. The response goes to a
        // fresh timestamped directory.
        ThreadPools.executeSecondary(new SingleResourceTask(resourceInfo, resourceCallback, z));
    }

    protected static void dispatchListRequest(boolean z, boolean z2, DataCallback dataCallback, List list) {
        if (z) {
            ThreadPools.executeBatch(new ResourceLoadTask(list, dataCallback, z2));
        } else {
            ThreadPools.executeDefault(new ResourceLoadTask(list, dataCallback, z2));
        }
    }

    protected static void dispatchRequest(boolean z, boolean z2, ResourceCallback resourceCallback, ResourceInfo resourceInfo) {
        if (z) {
            ThreadPools.executeBatch(new SingleResourceTask(resourceInfo, resourceCallback, z2));
        } else {
            ThreadPools.executeDefault(new SingleResourceTask(resourceInfo, resourceCallback, z2));
        }
    }

    /**
     * Only the three ad XML types can be valid; every other type returns false. Both files must
     * exist, and the sidecar must be non-empty and hold Cache_File_MD5. That value is compared
     * against the MD5 of the parsed ad list's toString(), not of the raw file bytes. JSON, XML and
     * IO errors give false; other runtime exceptions reach the caller.
     */
    public static boolean isCacheValid(ResourceType resourceType) {
        String str;
        String str2;
        String cacheDir = getCacheDir();
        switch (resourceType) {
            case AD_APP_WALL:
                str = cacheDir + "AD_APP_WALL.xml";
                str2 = str + ".properties";
                break;
            case AD_POP:
                str = cacheDir + "AD_POP.xml";
                str2 = str + ".properties";
                break;
            case AD_MINI:
                str = cacheDir + "AD_MINI.xml";
                str2 = str + ".properties";
                break;
            default:
                return false;
        }
        File file = new File(str);
        File file2 = new File(str2);
        Object obj = (file.exists() && file.isFile()) ? 1 : null;
        Object obj2 = (file2.exists() && file2.isFile()) ? 1 : null;
        if (obj != null && obj2 != null) {
            try {
                cacheDir = FileUtils.readFileToString(str2);
                if (!TextUtils.isEmpty(cacheDir)) {
                    JSONObject jSONObject = new JSONObject(cacheDir);
                    str2 = jSONObject.getString("Cache_File_MD5");
                    cacheDir = "";
                    str = FileUtils.readFileToString(str);
                    InputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
                    List adList = AdClickHandler.parseAds(byteArrayInputStream, "UTF-8");
                    // The cache is valid when the MD5 of the parsed ads matches the stored one
                    if (adList != null && !adList.isEmpty()) {
                        cacheDir = MessageDigestUtil.digest(adList.toString(), "MD5");
                    }
                    // If the parsed list is null or empty, the computed value stays "". A stored
                    // Cache_File_MD5 of "" then still counts as valid.
                    if (str2 == null || cacheDir == null) {
                        return false;
                    }
                    return str2.equals(cacheDir);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (JSONException e3) {
                e3.printStackTrace();
            } catch (XmlPullParserException e4) {
                e4.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Decodes the cached file only when the sidecar's Content-Length equals the file length. A
     * mismatch or any read or parse error deletes both files and returns null. decodeFile can
     * still return null for undecodable data, and then the files stay.
     */
    public static Bitmap readBitmapCache(String str) {
        Bitmap bitmap = null;
        boolean isBitmapCached = isBitmapCached(str);
        String str2 = getCacheDir() + URLEncoder.encode(str);
        String str3 = str2 + ".properties";
        File file = new File(str2);
        File file2 = new File(str3);
        if (isBitmapCached) {
            try {
                FileReader fileReader = new FileReader(file2);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line = bufferedReader.readLine();
                long j = Long.parseLong(new JSONObject(line).getString("Content-Length"));
                fileReader.close();
                bufferedReader.close();
                if (j == file.length()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } else {
                    FileUtils.deleteFile(file.getAbsolutePath());
                    FileUtils.deleteFile(file2.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(file.getAbsolutePath());
                FileUtils.deleteFile(file2.getAbsolutePath());
            }
        } else {
            FileUtils.deleteFile(file.getAbsolutePath());
            FileUtils.deleteFile(file2.getAbsolutePath());
        }
        return bitmap;
    }

    /**
     * Blocking counterpart of fetchPopAd. It builds the same URL and paths, but the request and
     * load run on the calling thread and the filled ResourceInfo is returned.
     */
    public static ResourceInfo syncPopAd() {
        String str = new BaseParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) extraParams.get(key);
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                str = str + URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_POP.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(str);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_POP);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(str);
        if (isCacheValid(ResourceType.AD_POP)) {
            resourceInfoProperties.setCacheFileMd5(getPopAdMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        performRequest(resourceInfo);
        ResourceLoader.load(resourceInfo);
        return resourceInfo;
    }

    /**
     * Same URL and path scheme as fetchPopAd, for AD_APP_WALL.
     */
    public static void fetchAppWall(boolean z, ResourceCallback resourceCallback) {
        String str = new AdParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            String value = (String) extraParams.get(str2);
            if (!(TextUtils.isEmpty(str2) || TextUtils.isEmpty(value))) {
                str = str + URLEncoder.encode(str2) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_APP_WALL.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(str);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_APP_WALL);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(str);
        if (isCacheValid(ResourceType.AD_APP_WALL)) {
            resourceInfoProperties.setCacheFileMd5(getAppWallMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        ThreadPools.executeSecondary(new SingleResourceTask(resourceInfo, resourceCallback, z));
    }

    /**
     * Deletes only a valid ad cache; an invalid pair is left in place and false is returned.
     * Because && short-circuits, the sidecar is not deleted when deleting the XML file fails.
     */
    public static boolean clearCache(ResourceType resourceType) {
        String str;
        String str2;
        boolean z = false;
        if (isCacheValid(resourceType)) {
            String cacheDir = getCacheDir();
            switch (resourceType) {
                case AD_APP_WALL:
                    str = cacheDir + "AD_APP_WALL.xml";
                    str2 = str + ".properties";
                    break;
                case AD_POP:
                    str = cacheDir + "AD_POP.xml";
                    str2 = str + ".properties";
                    break;
                case AD_MINI:
                    str = cacheDir + "AD_MINI.xml";
                    str2 = str + ".properties";
                    break;
                default:
                    return false;
            }
            if (FileUtils.deleteFile(str) && FileUtils.deleteFile(str2)) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    /**
     * Blocking counterpart of fetchAppWall; it returns the filled ResourceInfo.
     */
    public static ResourceInfo syncAppWall() {
        String str = new AdParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) extraParams.get(key);
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                str = str + URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_APP_WALL.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(str);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_APP_WALL);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(str);
        if (isCacheValid(ResourceType.AD_APP_WALL)) {
            resourceInfoProperties.setCacheFileMd5(getAppWallMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        performRequest(resourceInfo);
        ResourceLoader.load(resourceInfo);
        return resourceInfo;
    }

    /**
     * Reads the whole XML into memory. Returns null for a null type, an invalid cache or a read
     * error.
     */
    protected static InputStream openCacheStream(ResourceType resourceType) {
        Throwable e;
        InputStream inputStream = null;
        if (resourceType == null || !isCacheValid(resourceType)) {
            return inputStream;
        }
        String cacheDir = getCacheDir();
        switch (resourceType) {
            case AD_APP_WALL:
                cacheDir += "AD_APP_WALL.xml";
                break;
            case AD_POP:
                cacheDir += "AD_POP.xml";
                break;
            case AD_MINI:
                cacheDir += "AD_MINI.xml";
                break;
            default:
                return inputStream;
        }
        try {
            return new ByteArrayInputStream(FileUtils.readFileToString(cacheDir).getBytes("UTF-8"));
        } catch (FileNotFoundException e2) {
            e = e2;
            e.printStackTrace();
            return null;
        } catch (IOException e3) {
            e = e3;
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized boolean isBitmapCached(String str) {
        // Not a pure query. If only one of the data file and its ".properties" sidecar exists,
        // both are deleted and false is returned. Both are also deleted when the sidecar's
        // Content-Length differs from the data file length. The sidecar JSON must be on its first
        // line, and str must be non-null.
        boolean z;
        boolean z2;
        String str2 = getCacheDir() + URLEncoder.encode(str);
        String str3 = str2 + ".properties";
        File file = new File(str2);
        File file2 = new File(str3);
        if (file.exists() && file.isFile()) {
            z = true;
        } else {
            z = false;
        }
        if (file2.exists() && file2.isFile()) {
            z2 = true;
        } else {
            z2 = false;
        }
        if (!z || !z2) {
            FileUtils.deleteFile(file.getAbsolutePath());
            FileUtils.deleteFile(file2.getAbsolutePath());
            return false;
        }
        // The cached file is only valid when its size matches the stored Content-Length
        try {
            FileReader fileReader = new FileReader(file2);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String firstLine = bufferedReader.readLine();
            fileReader.close();
            bufferedReader.close();
            JSONObject jSONObject = new JSONObject(firstLine);
            long j = Long.parseLong(jSONObject.getString("Content-Length"));
            if (j != file.length()) {
                FileUtils.deleteFile(file.getAbsolutePath());
                FileUtils.deleteFile(file2.getAbsolutePath());
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(file.getAbsolutePath());
            FileUtils.deleteFile(file2.getAbsolutePath());
            return false;
        }
    }

    /**
     * Each call makes a new directory name suffixed with the current millis. Two calls in the same
     * millisecond share one directory.
     */
    protected static String getTimestampedDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return CacheConstants.externalTempPath + currentTime() + "/";
        }
        return CacheConstants.internalTempPath + currentTime() + "/";
    }

    /**
     * Returns -1 when nothing valid is cached or the value cannot be read; an unreadable pair is
     * deleted.
     */
    protected static long readLastModified(String str) {
        boolean isBitmapCached = isBitmapCached(str);
        String str2 = getCacheDir() + URLEncoder.encode(str);
        String str3 = str2 + ".properties";
        File file = new File(str2);
        File file2 = new File(str3);
        long j = -1;
        if (isBitmapCached) {
            try {
                FileReader fileReader = new FileReader(file2);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                JSONObject jSONObject = new JSONObject(bufferedReader.readLine());
                j = Long.parseLong(jSONObject.getString("Last-Modified"));
                fileReader.close();
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(file.getAbsolutePath());
                FileUtils.deleteFile(file2.getAbsolutePath());
            }
        } else {
            FileUtils.deleteFile(file.getAbsolutePath());
            FileUtils.deleteFile(file2.getAbsolutePath());
        }
        return j;
    }

    /**
     * Returns the cached app wall XML. If the cache is invalid or empty, it returns "" and queues
     * a background fetch without waiting for it. A read error returns "" without fetching.
     */
    public static synchronized String getAppWallContent() {
        String str;
        String str2 = "";
        try {
            String str3 = getCacheDir() + "AD_APP_WALL.xml";
            if (isCacheValid(ResourceType.AD_APP_WALL)) {
                str2 = FileUtils.readFileToString(str3);
                if (TextUtils.isEmpty(str2)) {
                    fetchAppWall(false, null);
                    str2 = "";
                }
                str = str2;
            } else {
                fetchAppWall(false, null);
                str = "";
            }
        } catch (FileNotFoundException e) {
            str = str2;
            e.printStackTrace();
        } catch (IOException e2) {
            str = str2;
            e2.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the sidecar JSON, not the XML, and only for a valid ad cache. Otherwise, or on a
     * read or parse error, it returns null.
     */
    public static JSONObject readJson(ResourceType resourceType) {
        JSONObject jSONObject2;
        JSONObject jSONObject3 = null;
        if (isCacheValid(resourceType)) {
            String cacheDir = getCacheDir();
            String str;
            String str2;
            switch (resourceType) {
                case AD_APP_WALL:
                    str = cacheDir + "AD_APP_WALL.xml";
                    str2 = str + ".properties";
                    break;
                case AD_POP:
                    str = cacheDir + "AD_POP.xml";
                    str2 = str + ".properties";
                    break;
                case AD_MINI:
                    str = cacheDir + "AD_MINI.xml";
                    str2 = str + ".properties";
                    break;
                default:
                    return null;
            }
            try {
                jSONObject2 = new JSONObject(FileUtils.readFileToString(str2));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                jSONObject2 = jSONObject3;
            } catch (IOException e2) {
                e2.printStackTrace();
                jSONObject2 = jSONObject3;
            } catch (JSONException e3) {
                e3.printStackTrace();
                jSONObject2 = jSONObject3;
            }
            return jSONObject2;
        }
        jSONObject2 = jSONObject3;
        return jSONObject2;
    }

    /**
     * Returns -1 on the same conditions as readLastModified, with the same deletions.
     */
    protected static long readContentLength(String str) {
        boolean isBitmapCached = isBitmapCached(str);
        String str2 = getCacheDir() + URLEncoder.encode(str);
        String str3 = str2 + ".properties";
        File file = new File(str2);
        File file2 = new File(str3);
        long j = -1;
        if (isBitmapCached) {
            try {
                FileReader fileReader = new FileReader(file2);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                JSONObject jSONObject = new JSONObject(bufferedReader.readLine());
                j = Long.parseLong(jSONObject.getString("Content-Length"));
                fileReader.close();
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(file.getAbsolutePath());
                FileUtils.deleteFile(file2.getAbsolutePath());
            }
        } else {
            FileUtils.deleteFile(file.getAbsolutePath());
            FileUtils.deleteFile(file2.getAbsolutePath());
        }
        return j;
    }

    /**
     * Returns the stored Cache_File_MD5 of a valid app wall cache. Otherwise it returns "" and
     * queues a fetch; read and parse errors also give "".
     */
    public static synchronized String getAppWallMd5() {
        String str;
        String str2 = "";
        String str3 = getCacheDir() + "AD_APP_WALL.xml.properties";
        boolean isCacheValid = isCacheValid(ResourceType.AD_APP_WALL);
        try {
            if (isCacheValid) {
                str = new JSONObject(FileUtils.readFileToString(str3)).getString("Cache_File_MD5");
            } else {
                fetchAppWall(false, null);
                str = "";
            }
        } catch (FileNotFoundException e) {
            str = str2;
            e.printStackTrace();
        } catch (IOException e2) {
            str = str2;
            e2.printStackTrace();
        } catch (JSONException e3) {
            str = str2;
            e3.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the parsed pop ads from a valid, non-empty cache and null otherwise. A fetch is
     * queued when the cache is invalid or empty.
     */
    public static List getPopAdList() {
        List list = null;
        try {
            String str = getCacheDir() + "AD_POP.xml";
            if (isCacheValid(ResourceType.AD_POP)) {
                String readFileToString = FileUtils.readFileToString(str);
                if (TextUtils.isEmpty(readFileToString)) {
                    fetchPopAd(false, null);
                } else {
                    InputStream byteArrayInputStream = new ByteArrayInputStream(readFileToString.getBytes("UTF-8"));
                    list = AdClickHandler.parsePopAds(byteArrayInputStream);
                    byteArrayInputStream.close();
                }
            } else {
                fetchPopAd(false, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return list;
    }

    /**
     * Same rules as getAppWallMd5, for the pop ad cache.
     */
    public static synchronized String getPopAdMd5() {
        String str;
        String str2 = "";
        String str3 = getCacheDir() + "AD_POP.xml.properties";
        boolean isCacheValid = isCacheValid(ResourceType.AD_POP);
        try {
            if (isCacheValid) {
                str = new JSONObject(FileUtils.readFileToString(str3)).getString("Cache_File_MD5");
            } else {
                fetchPopAd(false, null);
                str = "";
            }
        } catch (FileNotFoundException e) {
            str = str2;
            e.printStackTrace();
        } catch (IOException e2) {
            str = str2;
            e2.printStackTrace();
        } catch (JSONException e3) {
            str = str2;
            e3.printStackTrace();
        }
        return str;
    }

    /**
     * Runs only when both the app wall and the pop ad lists are non-empty; the mini list is
     * optional. Resource names must encode exactly as they did when cached, or those files are
     * removed. Only getCacheDir() is pruned, so files cached into another directory are not
     * touched. It holds the class lock shared with the other static synchronized methods here.
     */
    public static synchronized void updateCacheIndex() {
        Throwable e;
        String cacheDir = getCacheDir();
        InputStream openCacheStream = openCacheStream(ResourceType.AD_APP_WALL);
        InputStream openCacheStream2 = openCacheStream(ResourceType.AD_POP);
        InputStream openCacheStream3 = openCacheStream(ResourceType.AD_MINI);
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        try {
            List appWallUrls = AdClickHandler.parseResourceUrls(openCacheStream, "UTF-8");
            List popUrls = AdClickHandler.parseResourceUrls(openCacheStream2, "UTF-8");
            List miniUrls = AdClickHandler.parseResourceUrls(openCacheStream3, "UTF-8");
            // Collect every file still referenced by the ad data and remove all others from the cache directory
            if (!(appWallUrls == null || appWallUrls.isEmpty() || popUrls == null || popUrls.isEmpty())) {
                if (appWallUrls != null) {
                    arrayList.addAll(appWallUrls);
                    arrayList2.add("AD_APP_WALL.xml");
                    arrayList2.add("AD_APP_WALL.xml.properties");
                }
                if (popUrls != null) {
                    arrayList.addAll(popUrls);
                    arrayList2.add("AD_POP.xml");
                    arrayList2.add("AD_POP.xml.properties");
                }
                if (miniUrls != null) {
                    arrayList.addAll(miniUrls);
                    arrayList2.add("AD_MINI.xml");
                    arrayList2.add("AD_MINI.xml.properties");
                }
                for (Object next : arrayList) {
                    String encode = URLEncoder.encode((String) next);
                    String str = encode + ".properties";
                    arrayList2.add(encode);
                    arrayList2.add(str);
                }
                FileUtils.deleteFilesExcept(cacheDir, arrayList2);
            }
        } catch (XmlPullParserException e2) {
            e = e2;
            e.printStackTrace();
        } catch (IOException e3) {
            e = e3;
            e.printStackTrace();
        }
    }

    /**
     * Resets resourceInfo to an uncached state. It sets the status, deletes the data file and
     * sidecar, and sets size and modified time to -1. The properties object must be non-null.
     */
    protected static void failRequest(ResourceInfo resourceInfo, RequestStatus requestStatus) {
        resourceInfo.setRequestStatus(requestStatus);
        FileUtils.deleteFile(resourceInfo.getNativeCachePath());
        FileUtils.deleteFile(resourceInfo.getPropertiesPath());
        resourceInfo.setCacheFileExists(false);
        resourceInfo.getResourceInfoProperties().setContentLength(-1L);
        resourceInfo.getResourceInfoProperties().setLastModified(-1L);
    }

    protected static long currentTime() {
        return System.currentTimeMillis();
    }
}
