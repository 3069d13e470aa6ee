/*
 * Keeps an on-disk cache of downloaded images and ad XML data. Each data file sits beside a
 * ".properties" JSON sidecar that records Content-Length, Last-Modified and an MD5. Callers build
 * a ResourceInfo holding the URL, target paths and what the cache already holds, then either run
 * performRequest and ResourceLoader.load on their own thread or queue a SingleResourceTask or
 * ResourceLoadTask on a pool. isBitmapCached and isCacheValid decide whether a pair is usable, and
 * isBitmapCached deletes broken pairs as a side effect. The class lock is shared by
 * isBitmapCached, the sidecar write in performRequest and the synchronized getters, and a
 * scheduled executor repeats RefreshRunnable at refreshInterval.
 */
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
 * Has only static members, so every field below is process-wide and shared by all callers and
 * threads.
 */
public class ResourceCacher {
    static boolean cacheEnabled = true;
    static boolean networkEnabled = true;
    /**
     * Created on demand by startRefreshTimer and discarded by setRefreshInterval; both methods are
     * static synchronized, so they hold the class lock while they touch it.
     */
    private static ScheduledThreadPoolExecutor refreshExecutor;
    private static boolean refreshEnabled = true;
    /**
     * Period in milliseconds, read only when the timer is scheduled. Assigning it does not affect
     * a running timer; setRefreshInterval reschedules so the new value takes effect.
     */
    private static long refreshInterval = 600000;

    /**
     * Returns whatever bitmap is cached now (null if none or invalid) and queues a refresh whose
     * result goes to the callback. useBatchPool selects the batch pool over the default pool;
     * notifyLater is handed to SingleResourceTask. An empty URL returns null and queues nothing.
     */
    public static Bitmap loadBitmap(String url, boolean useBatchPool, boolean notifyLater, ResourceCallback resourceCallback) {
        // Checked before any path is built, because URLEncoder.encode and the cache checks below
        // need a real URL.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The file name is the URL-encoded URL inside the current cache directory. isBitmapCached,
        // readBitmapCache, the read helpers and updateCacheIndex rebuild this same name, so all of
        // them must keep to one naming scheme.
        String cachePath = getCacheDir() + URLEncoder.encode(url);
        String propertiesPath = cachePath + ".properties";
        // isBitmapCached runs first and may delete a half-written or mismatched pair, so the reads
        // that follow see the cleaned state. Each of the next three calls repeats that check on
        // its own.
        boolean cached = isBitmapCached(url);
        long contentLength = readContentLength(url);
        long lastModified = readLastModified(url);
        // Decoded on the caller's thread before the task is queued, so the caller gets the old
        // image right away while the refresh runs in the background.
        Bitmap bitmap = readBitmapCache(url);
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(url);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.BITMAP);
        resourceInfo.setCacheFileExists(cached);
        // Length and time are -1 when nothing usable is cached. performRequest sends the time as
        // If-Modified-Since only when the cache flag set above is true.
        resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(url, "", contentLength, lastModified));
        dispatchRequest(useBatchPool, notifyLater, resourceCallback, resourceInfo);
        return bitmap;
    }

    /**
     * Blocking counterpart of loadBitmap. It runs the HTTP request and ResourceLoader.load on the
     * calling thread and returns the same ResourceInfo carrying the final request status. An empty
     * URL returns null without any network access.
     */
    public static ResourceInfo fetchResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String cachePath = getCacheDir() + URLEncoder.encode(url);
        String propertiesPath = cachePath + ".properties";
        boolean cached = isBitmapCached(url);
        long contentLength = readContentLength(url);
        long lastModified = readLastModified(url);
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(url);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.BITMAP);
        resourceInfo.setCacheFileExists(cached);
        resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(url, "", contentLength, lastModified));
        // The request runs first, so the load step sees the files and status that performRequest
        // left behind.
        performRequest(resourceInfo);
        ResourceLoader.load(resourceInfo);
        return resourceInfo;
    }

    /**
     * Returns a map from each URL to its currently cached bitmap, with a null value when none is
     * usable. It also queues one ResourceLoadTask for the whole list, whose result goes to
     * dataCallback. A null or empty list returns null and queues nothing. Elements must be
     * non-null Strings because of the cast and the encoding.
     */
    public static Map loadBitmaps(List urls, boolean useBatchPool, boolean notifyLater, DataCallback dataCallback) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        // Read once for the loop, while isBitmapCached and readBitmapCache read the directory
        // again on each of their calls.
        String cacheDir = getCacheDir();
        Map bitmaps = new HashMap();
        List resourceInfos = new ArrayList();
        for (Object next : urls) {
            String url = (String) next;
            String cachePath = cacheDir + URLEncoder.encode(url);
            String propertiesPath = cachePath + ".properties";
            boolean cached = isBitmapCached(url);
            long contentLength = readContentLength(url);
            long lastModified = readLastModified(url);
            // A duplicate URL overwrites its earlier map entry, yet still adds a second
            // ResourceInfo to the list, so that URL is requested twice.
            bitmaps.put(url, readBitmapCache(url));
            ResourceInfo resourceInfo = new ResourceInfo();
            resourceInfo.setDownloadUrl(url);
            resourceInfo.setNativeCachePath(cachePath);
            resourceInfo.setPropertiesPath(propertiesPath);
            resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
            resourceInfo.setResourceType(ResourceType.BITMAP);
            resourceInfo.setCacheFileExists(cached);
            resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(url, "", contentLength, lastModified));
            resourceInfos.add(resourceInfo);
        }
        // The whole list goes out as one task, so dataCallback gets one batch result rather than
        // one call per URL.
        dispatchListRequest(useBatchPool, notifyLater, dataCallback, resourceInfos);
        return bitmaps;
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
        // The last refresh time is stored as a string. The default "-1" (never saved) gives
        // elapsed = now + 1, which exceeds any normal interval, so the first run starts at once. A
        // non-numeric stored value makes parseLong throw out of this method.
        long lastRefreshTime = Long.parseLong(ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, "KEY_LAST_REFRESH_TIME", "-1"));
        long elapsed = System.currentTimeMillis() - lastRefreshTime;
        // Delay stays 0 when elapsed is zero or negative (the stored time is at or after the
        // current clock) and when a full interval has already passed.
        long delay = 0;
        // Wait only for the rest of the interval since the last refresh
        if (elapsed > 0 && elapsed < refreshInterval) {
            // Example: with the default interval, a refresh 240000 ms ago gives 600000 - 240000 =
            // 360000 ms, six minutes.
            delay = refreshInterval - elapsed;
        }
        // At a fixed rate, runs are spaced refreshInterval apart measured from the first start. A
        // run that overruns delays the next one, and runs never overlap.
        refreshExecutor.scheduleAtFixedRate(new RefreshRunnable(), delay, refreshInterval, TimeUnit.MILLISECONDS);
        String tag = "ResourceCacher";
        AdLogger.debug(tag, "when: ".concat(String.valueOf(delay)));
        AdLogger.debug(tag, "lastRefreshTime: ".concat(String.valueOf(lastRefreshTime)));
        AdLogger.debug(tag, "lostTime: ".concat(String.valueOf(elapsed)));
        // Both times are logged in GMT. The next time shown is now plus the computed delay, not
        // the last refresh plus the interval.
        AdLogger.debug(CacheConstants.logTag, "Initlised the Timer for refresh the pop Ad data in InAppSDK! The last refresh time is: " + new Date(lastRefreshTime).toGMTString() + ", the next refresh time is: " + new Date(System.currentTimeMillis() + delay).toGMTString());
    }

    /**
     * Makes interval the refresh timer's period. A running timer is replaced by one with the new
     * period, its delay counted from the last refresh.
     */
    public static synchronized void setRefreshInterval(long interval) {
        // The value is in milliseconds and must be positive. With zero or less,
        // scheduleAtFixedRate inside startRefreshTimer throws IllegalArgumentException.
        refreshInterval = interval;
        if (refreshExecutor != null) {
            // Under the executor's default policy, shutdown cancels the periodic task and lets a
            // run already in progress finish. Setting the field to null makes startRefreshTimer
            // build a new executor instead of returning early. When no timer was ever started,
            // only the stored value changes.
            refreshExecutor.shutdown();
            refreshExecutor = null;
            startRefreshTimer();
        }
    }

    /**
     * Runs one blocking HTTP GET for resourceInfo and records the outcome in it; a null argument
     * does nothing. Offline, a cached resource keeps its status untouched and an uncached one is
     * failed. Online, the status moves to REQUESTING and then to the result of the response code.
     * No exception leaves this method: each caught one is mapped to a failure status through
     * failRequest, which also deletes the target files.
     */
    protected static void performRequest(ResourceInfo resourceInfo) {
        if (resourceInfo != null) {
            try {
                // The network check comes first so that an offline device with a cached copy keeps
                // using it without a failed attempt.
                if (SDKUtils.isNetWorkable()) {
                    String serverMd5;
                    long lastModified;
                    String cacheFileMd5;
                    resourceInfo.setRequestStatus(RequestStatus.REQUESTING);
                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                    // 10 seconds to connect and 20 seconds of socket inactivity before the read
                    // fails.
                    defaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
                    defaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(20000));
                    HttpGet httpGet = new HttpGet(resourceInfo.getDownloadUrl());
                    // Ad data requests send browser-style headers and no condition. Other
                    // resources with a cached copy make the request conditional on the stored
                    // Last-Modified, so the server can answer 304 and skip the body.
                    if (resourceInfo.isAdResource()) {
                        httpGet.addHeader("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                        httpGet.addHeader("Accept-Language", "zh-CN");
                        httpGet.addHeader("Charset", "UTF-8");
                        httpGet.addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                        httpGet.addHeader("Connection", "Keep-Alive");
                    } else if (resourceInfo.isCacheFileExists()) {
                        // The stored value is epoch milliseconds from the sidecar, formatted with
                        // toGMTString.
                        httpGet.addHeader("If-Modified-Since", new Date(resourceInfo.getResourceInfoProperties().getLastModified()).toGMTString());
                    }
                    HttpResponse response = defaultHttpClient.execute(httpGet);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Recorded for every response, including error codes, before the status is
                    // chosen.
                    resourceInfo.setResponseCode(statusCode);
                    switch (statusCode) {
                        case 200:
                            boolean needCache;
                            HttpEntity entity = response.getEntity();
                            String headerValue = "";
                            Header[] allHeaders = response.getAllHeaders();
                            // The defaults are what the sidecar records when the headers are
                            // missing: no Content-MD5 leaves serverMd5 empty and no Last-Modified
                            // leaves -1.
                            if (allHeaders == null || allHeaders.length <= 0) {
                                serverMd5 = headerValue;
                                lastModified = -1;
                            } else {
                                lastModified = -1;
                                serverMd5 = headerValue;
                                // Headers are scanned in order, so if a header is repeated, its
                                // last occurrence wins.
                                for (Header header : allHeaders) {
                                    String name = header.getName();
                                    headerValue = header.getValue();
                                    if (name.equalsIgnoreCase("Last-Modified")) {
                                        // new Date(String) throws IllegalArgumentException on text
                                        // it cannot parse. That exception reaches the
                                        // RuntimeException handler and fails the request with
                                        // UNKNOW_ERROR.
                                        lastModified = new Date(headerValue).getTime();
                                    }
                                    serverMd5 = name.equalsIgnoreCase("Content-MD5") ? headerValue : serverMd5;
                                }
                            }
                            // Ad data is only rewritten when the server MD5 differs from the cached one
                            if (resourceInfo.isAdResource()) {
                                cacheFileMd5 = resourceInfo.getResourceInfoProperties().getCacheFileMd5();
                                AdLogger.debug(CacheConstants.logTag, "The server MD5 is: " + serverMd5);
                                AdLogger.debug(CacheConstants.logTag, "The cache file MD5 is: " + cacheFileMd5);
                                AdLogger.debug(CacheConstants.logTag, "ResourceType: " + resourceInfo.getResourceType());
                                // Without a Content-MD5 header the empty string is compared here,
                                // so the data is rewritten unless the stored MD5 is also empty.
                                needCache = !serverMd5.equals(cacheFileMd5);
                            } else {
                                // Non-ad resources are rewritten on every 200; only a conditional
                                // request answered with 304 avoids the download.
                                needCache = true;
                            }
                            if (needCache) {
                                // The body is downloaded beside the data file, then moved into
                                // place and given its sidecar under the lock that isBitmapCached
                                // takes, so a check never sees half a pair. If the process stops
                                // in between, the data file has no sidecar, and isBitmapCached
                                // deletes it on the next check.
                                File cacheFile = new File(resourceInfo.getNativeCachePath());
                                File downloadFile = new File(cacheFile.getPath() + ".tmp");
                                // The whole body is streamed to the ".tmp" file before the lock is
                                // taken, so a slow download never blocks isBitmapCached or the
                                // synchronized getters.
                                FileUtils.writeStreamToFile(entity.getContent(), downloadFile.getPath());
                                synchronized (ResourceCacher.class) {
                                    downloadFile.renameTo(cacheFile);
                                    ResourceInfoProperties resourceInfoProperties = resourceInfo.getResourceInfoProperties();
                                    resourceInfoProperties.setDownloadUrl(resourceInfo.getDownloadUrl());
                                    // The length written, which the size check in isBitmapCached
                                    // compares against; a chunked body has no Content-Length.
                                    resourceInfoProperties.setContentLength(cacheFile.length());
                                    // Epoch milliseconds from the header, or -1. A later request
                                    // sends this back as If-Modified-Since.
                                    resourceInfoProperties.setLastModified(lastModified);
                                    resourceInfoProperties.setCacheFileMd5(serverMd5);
                                    // Set on every rewrite and saved in the sidecar JSON with the
                                    // other fields.
                                    resourceInfoProperties.setShowRedPointNextTime(true);
                                    String json = resourceInfoProperties.toJson();
                                    AdLogger.debug(CacheConstants.logTag, "properties json string is: " + json);
                                    // A JSONException from toJson reaches the handler below and
                                    // fails the request with the IO status, which also deletes the
                                    // file just moved into place.
                                    FileUtils.writeStringToFile(json, resourceInfo.getPropertiesPath());
                                }
                            }
                            AdLogger.debug(CacheConstants.logTag, "isNeedCache: " + needCache);
                            if (needCache) {
                                // REQUEST_SUCCESS means new data was written. The other status
                                // means the server's MD5 matched and the old files stay.
                                resourceInfo.setRequestStatus(RequestStatus.REQUEST_SUCCESS);
                            } else {
                                resourceInfo.setRequestStatus(RequestStatus.REQUEST_SUCCESS_NO_NEED_TO_UPDATE);
                            }
                            break;
                        case 304:
                            // The cached copy is still current; no file is touched.
                            resourceInfo.setRequestStatus(RequestStatus.REQUEST_SUCCESS_NO_NEED_TO_UPDATE);
                            break;
                        case 404:
                            // failRequest deletes the pair at this resource's paths, so an image
                            // removed from the server is removed from the cache as well.
                            failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_NOT_FOUND);
                            break;
                        default:
                            // Any other code only sets a status; existing cache files are kept.
                            resourceInfo.setRequestStatus(RequestStatus.EXCEPTION_CODE_UNKNOW_RESPONSE_FROM_SERVER);
                            break;
                    }
                    // Aborting releases the connection whether or not the body was read, for
                    // example after a 304, or when the MD5 matched and the entity was never
                    // consumed.
                    if (!httpGet.isAborted()) {
                        httpGet.abort();
                    }
                } else if (!resourceInfo.isCacheFileExists()) {
                    // Offline with no cached copy is a failure; offline with a cache falls through
                    // and leaves the status unchanged.
                    failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_NET_WORK_DISABLE_AND_HAS_NO_CACHE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_TIME_OUT);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_TIME_OUT);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
            } catch (IOException e) {
                // Other I/O errors, including connect and read timeouts, are all reported as
                // TIME_OUT.
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_TIME_OUT);
            } catch (JSONException e) {
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
            } catch (RuntimeException e) {
                e.printStackTrace();
                failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_UNKNOW_ERROR);
            }
        }
    }

    /**
     * Uses the external cache path when external storage reports the "mounted" state, otherwise
     * the internal one. It is evaluated on every call, so a mount change between two calls can
     * point them at different directories.
     */
    public static String getCacheDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return CacheConstants.externalCachePath;
        }
        return CacheConstants.internalCachePath;
    }

    /**
     * Overwrites the sidecar of a valid AD_APP_WALL, AD_POP or AD_MINI cache with json; other
     * types and invalid caches are left alone. isCacheValid reads "Cache_File_MD5" from this file,
     * so json without a matching value makes the cache invalid at the next check. Write errors are
     * only logged.
     */
    public static void saveJson(ResourceType resourceType, JSONObject json) {
        if (isCacheValid(resourceType)) {
            String cacheDir = getCacheDir();
            String xmlPath;
            String propertiesPath;
            switch (resourceType) {
                case AD_APP_WALL:
                    xmlPath = cacheDir + "AD_APP_WALL.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                case AD_POP:
                    xmlPath = cacheDir + "AD_POP.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                case AD_MINI:
                    xmlPath = cacheDir + "AD_MINI.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                default:
                    return;
            }
            try {
                // Only the sidecar is written. xmlPath is used only to derive the sidecar name.
                FileUtils.writeStringToFile(json.toString(), propertiesPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Download-only: queued on the default pool with no callback. A null dir falls back to the
     * cache directory; an empty one does not. The cached-state reads below always look in
     * getCacheDir(), not in dir.
     */
    public static void cacheResource(String url, String dir) {
        if (!TextUtils.isEmpty(url)) {
            // The cached-state reads below go through isBitmapCached, which may delete a broken
            // pair in getCacheDir(). That happens even when the download targets dir.
            String cachePath = (dir == null ? getCacheDir() : dir) + URLEncoder.encode(url);
            String propertiesPath = cachePath + ".properties";
            boolean cached = isBitmapCached(url);
            long contentLength = readContentLength(url);
            long lastModified = readLastModified(url);
            ResourceInfo resourceInfo = new ResourceInfo();
            resourceInfo.setDownloadUrl(url);
            resourceInfo.setNativeCachePath(cachePath);
            resourceInfo.setPropertiesPath(propertiesPath);
            resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
            // BITMAP_ONLY_CACHE marks the request as download-to-disk, unlike the BITMAP type that
            // loadBitmap uses.
            resourceInfo.setResourceType(ResourceType.BITMAP_ONLY_CACHE);
            resourceInfo.setCacheFileExists(cached);
            resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(url, "", contentLength, lastModified));
            dispatchRequest(false, false, null, resourceInfo);
        }
    }

    /**
     * Synchronous on the caller's thread: each URL is requested and loaded before the next one
     * starts, so the call lasts as long as all the downloads together. Unlike cacheResource, an
     * empty dir also falls back to the cache directory. Elements must be non-null Strings.
     */
    public static void cacheResources(List urls, String dir) {
        if (urls != null && !urls.isEmpty()) {
            for (Object next : urls) {
                String url = (String) next;
                String cachePath = (TextUtils.isEmpty(dir) ? getCacheDir() : dir) + URLEncoder.encode(url);
                String propertiesPath = cachePath + ".properties";
                boolean cached = isBitmapCached(url);
                long contentLength = readContentLength(url);
                long lastModified = readLastModified(url);
                ResourceInfo resourceInfo = new ResourceInfo();
                resourceInfo.setDownloadUrl(url);
                resourceInfo.setNativeCachePath(cachePath);
                resourceInfo.setPropertiesPath(propertiesPath);
                resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
                resourceInfo.setResourceType(ResourceType.BITMAP_ONLY_CACHE);
                resourceInfo.setCacheFileExists(cached);
                resourceInfo.setResourceInfoProperties(new ResourceInfoProperties(url, "", contentLength, lastModified));
                // A failure on one URL only sets that ResourceInfo's status; the loop continues
                // with the next URL.
                performRequest(resourceInfo);
                ResourceLoader.load(resourceInfo);
            }
        }
    }

    /**
     * Builds the pop ad request and queues it on the secondary pool with callback and notifyLater.
     * The XML is downloaded to a new timestamped temp directory, not the cache directory. The
     * cached MD5 is passed along only when the current cache is valid, so performRequest can skip
     * the rewrite when the server's Content-MD5 matches.
     */
    public static void fetchPopAd(boolean notifyLater, ResourceCallback resourceCallback) {
        // The URL is the base plus "&", then each pair with a non-empty key and value appended as
        // encoded key=value&. For example, key "ch" with value "a b" appends "ch=a+b&". The
        // finished URL ends with "&".
        String url = new BaseParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) extraParams.get(key);
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                url = url + URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        // A new directory for each call, named by the current millisecond, so two fetches do not
        // write the same file unless they start in the same millisecond.
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_POP.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(url);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_POP);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(url);
        // getPopAdMd5 checks validity again and queues one more fetch if the cache became invalid
        // between the two checks.
        if (isCacheValid(ResourceType.AD_POP)) {
            resourceInfoProperties.setCacheFileMd5(getPopAdMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        ThreadPools.executeSecondary(new SingleResourceTask(resourceInfo, resourceCallback, notifyLater));
    }

    /**
     * useBatchPool picks the batch pool, otherwise the default pool. The list stays in one
     * ResourceLoadTask either way.
     */
    protected static void dispatchListRequest(boolean useBatchPool, boolean notifyLater, DataCallback dataCallback, List resourceInfos) {
        if (useBatchPool) {
            ThreadPools.executeBatch(new ResourceLoadTask(resourceInfos, dataCallback, notifyLater));
        } else {
            ThreadPools.executeDefault(new ResourceLoadTask(resourceInfos, dataCallback, notifyLater));
        }
    }

    /**
     * Same pool choice as dispatchListRequest, for a single resource. A null callback is passed
     * through as given.
     */
    protected static void dispatchRequest(boolean useBatchPool, boolean notifyLater, ResourceCallback resourceCallback, ResourceInfo resourceInfo) {
        if (useBatchPool) {
            ThreadPools.executeBatch(new SingleResourceTask(resourceInfo, resourceCallback, notifyLater));
        } else {
            ThreadPools.executeDefault(new SingleResourceTask(resourceInfo, resourceCallback, notifyLater));
        }
    }

    /**
     * Read-only validity check for the three ad XML types. The cache is valid only when the XML
     * and its sidecar are both regular files, the sidecar has "Cache_File_MD5", and that value
     * equals the MD5 of the parsed ad list's toString(). Other types, an empty sidecar and the
     * caught read or parse errors give false. Unlike isBitmapCached, nothing is deleted.
     */
    public static boolean isCacheValid(ResourceType resourceType) {
        String xmlPath;
        String propertiesPath;
        String cacheDir = getCacheDir();
        switch (resourceType) {
            case AD_APP_WALL:
                xmlPath = cacheDir + "AD_APP_WALL.xml";
                propertiesPath = xmlPath + ".properties";
                break;
            case AD_POP:
                xmlPath = cacheDir + "AD_POP.xml";
                propertiesPath = xmlPath + ".properties";
                break;
            case AD_MINI:
                xmlPath = cacheDir + "AD_MINI.xml";
                propertiesPath = xmlPath + ".properties";
                break;
            default:
                return false;
        }
        File xmlFile = new File(xmlPath);
        File propertiesFile = new File(propertiesPath);
        if (xmlFile.exists() && xmlFile.isFile() && propertiesFile.exists() && propertiesFile.isFile()) {
            try {
                String propertiesJson = FileUtils.readFileToString(propertiesPath);
                if (!TextUtils.isEmpty(propertiesJson)) {
                    JSONObject properties = new JSONObject(propertiesJson);
                    String storedMd5 = properties.getString("Cache_File_MD5");
                    String adsMd5 = "";
                    String xml = FileUtils.readFileToString(xmlPath);
                    // Encoded as UTF-8 to match the encoding passed to parseAds.
                    InputStream xmlStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                    List adList = AdClickHandler.parseAds(xmlStream, "UTF-8");
                    // The cache is valid when the MD5 of the parsed ads matches the stored one
                    if (adList != null && !adList.isEmpty()) {
                        adsMd5 = MessageDigestUtil.digest(adList.toString(), "MD5");
                    }
                    // An XML with no parsable ads leaves adsMd5 as "", so the cache counts as
                    // valid only if the stored MD5 is also "".
                    if (storedMd5 == null || adsMd5 == null) {
                        return false;
                    }
                    return storedMd5.equals(adsMd5);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the decoded cached bitmap or null. It deletes the pair when it is missing,
     * unreadable or the lengths disagree. The length check is done again here, outside the class
     * lock, so a pair replaced after isBitmapCached returned is caught before decoding.
     */
    public static Bitmap readBitmapCache(String url) {
        Bitmap bitmap = null;
        boolean cached = isBitmapCached(url);
        String cachePath = getCacheDir() + URLEncoder.encode(url);
        String propertiesPath = cachePath + ".properties";
        File cacheFile = new File(cachePath);
        File propertiesFile = new File(propertiesPath);
        if (cached) {
            try {
                FileReader fileReader = new FileReader(propertiesFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line = bufferedReader.readLine();
                // Only the first line of the sidecar is parsed, the same layout that
                // isBitmapCached expects.
                long contentLength = Long.parseLong(new JSONObject(line).getString("Content-Length"));
                fileReader.close();
                bufferedReader.close();
                if (contentLength == cacheFile.length()) {
                    // decodeFile returns null for data it cannot decode; in that case the files
                    // are kept and null is returned.
                    bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                } else {
                    FileUtils.deleteFile(cacheFile.getAbsolutePath());
                    FileUtils.deleteFile(propertiesFile.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(cacheFile.getAbsolutePath());
                FileUtils.deleteFile(propertiesFile.getAbsolutePath());
            }
        } else {
            FileUtils.deleteFile(cacheFile.getAbsolutePath());
            FileUtils.deleteFile(propertiesFile.getAbsolutePath());
        }
        return bitmap;
    }

    /**
     * Blocking counterpart of fetchPopAd. It builds the same request, runs it and
     * ResourceLoader.load on the calling thread, and returns the ResourceInfo with its final
     * status.
     */
    public static ResourceInfo syncPopAd() {
        String url = new BaseParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) extraParams.get(key);
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                url = url + URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_POP.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(url);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_POP);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(url);
        if (isCacheValid(ResourceType.AD_POP)) {
            resourceInfoProperties.setCacheFileMd5(getPopAdMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        performRequest(resourceInfo);
        ResourceLoader.load(resourceInfo);
        return resourceInfo;
    }

    /**
     * App wall version of fetchPopAd. It uses AdParams for the base URL, writes AD_APP_WALL.xml in
     * a new timestamped directory, and passes getAppWallMd5 only when the cache is valid.
     */
    public static void fetchAppWall(boolean notifyLater, ResourceCallback resourceCallback) {
        String url = new AdParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) extraParams.get(key);
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                url = url + URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_APP_WALL.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(url);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_APP_WALL);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(url);
        if (isCacheValid(ResourceType.AD_APP_WALL)) {
            resourceInfoProperties.setCacheFileMd5(getAppWallMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        ThreadPools.executeSecondary(new SingleResourceTask(resourceInfo, resourceCallback, notifyLater));
    }

    /**
     * Deletes an ad type's XML and sidecar only when isCacheValid passes. An invalid or missing
     * cache is left on disk and reported as false.
     */
    public static boolean clearCache(ResourceType resourceType) {
        String xmlPath;
        String propertiesPath;
        boolean cleared = false;
        if (isCacheValid(resourceType)) {
            String cacheDir = getCacheDir();
            switch (resourceType) {
                case AD_APP_WALL:
                    xmlPath = cacheDir + "AD_APP_WALL.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                case AD_POP:
                    xmlPath = cacheDir + "AD_POP.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                case AD_MINI:
                    xmlPath = cacheDir + "AD_MINI.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                default:
                    return false;
            }
            // The && skips the sidecar delete when deleting the XML reports failure, and the
            // result is true only when both deletes report success.
            cleared = FileUtils.deleteFile(xmlPath) && FileUtils.deleteFile(propertiesPath);
        }
        return cleared;
    }

    /**
     * Blocking counterpart of fetchAppWall. It runs the request and ResourceLoader.load on the
     * calling thread and returns the ResourceInfo.
     */
    public static ResourceInfo syncAppWall() {
        String url = new AdParams().getRequestUrl() + "&";
        Map extraParams = BitmapLoader.getExtraParams();
        Iterator it = extraParams.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) extraParams.get(key);
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                url = url + URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
            }
        }
        String timestampedDir = getTimestampedDir();
        String cachePath = timestampedDir + "AD_APP_WALL.xml";
        String propertiesPath = cachePath + ".properties";
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setDownloadUrl(url);
        resourceInfo.setNativeCachePath(cachePath);
        resourceInfo.setPropertiesPath(propertiesPath);
        resourceInfo.setResourceDirectory(timestampedDir);
        resourceInfo.setRequestStatus(RequestStatus.NOT_START_REQUEST);
        resourceInfo.setResourceType(ResourceType.AD_APP_WALL);
        ResourceInfoProperties resourceInfoProperties = new ResourceInfoProperties();
        resourceInfoProperties.setDownloadUrl(url);
        if (isCacheValid(ResourceType.AD_APP_WALL)) {
            resourceInfoProperties.setCacheFileMd5(getAppWallMd5());
        }
        resourceInfo.setResourceInfoProperties(resourceInfoProperties);
        performRequest(resourceInfo);
        ResourceLoader.load(resourceInfo);
        return resourceInfo;
    }

    /**
     * Returns the whole cached XML as an in-memory stream. It returns null for a null type, an
     * invalid cache or a read error. isCacheValid runs before the switch, so unsupported types
     * already return null there.
     */
    protected static InputStream openCacheStream(ResourceType resourceType) {
        if (resourceType == null || !isCacheValid(resourceType)) {
            return null;
        }
        String xmlPath = getCacheDir();
        switch (resourceType) {
            case AD_APP_WALL:
                xmlPath += "AD_APP_WALL.xml";
                break;
            case AD_POP:
                xmlPath += "AD_POP.xml";
                break;
            case AD_MINI:
                xmlPath += "AD_MINI.xml";
                break;
            default:
                return null;
        }
        try {
            // The file is read fully into memory, so the returned stream holds no open file
            // handle.
            return new ByteArrayInputStream(FileUtils.readFileToString(xmlPath).getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized boolean isBitmapCached(String url) {
        // Not a pure query. If only one of the data file and its ".properties" sidecar exists,
        // both are deleted and false is returned. Both are also deleted when the sidecar's
        // Content-Length differs from the data file length. The sidecar JSON must be on its first
        // line, and url must be non-null.
        String cachePath = getCacheDir() + URLEncoder.encode(url);
        String propertiesPath = cachePath + ".properties";
        File cacheFile = new File(cachePath);
        File propertiesFile = new File(propertiesPath);
        if (!(cacheFile.exists() && cacheFile.isFile()) || !(propertiesFile.exists() && propertiesFile.isFile())) {
            FileUtils.deleteFile(cacheFile.getAbsolutePath());
            FileUtils.deleteFile(propertiesFile.getAbsolutePath());
            return false;
        }
        // The cached file is only valid when its size matches the stored Content-Length
        try {
            FileReader fileReader = new FileReader(propertiesFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            // Both readers are closed before parsing, so a parse failure below cannot leave the
            // file open.
            String firstLine = bufferedReader.readLine();
            fileReader.close();
            bufferedReader.close();
            JSONObject properties = new JSONObject(firstLine);
            long contentLength = Long.parseLong(properties.getString("Content-Length"));
            // For example, a sidecar recording Content-Length 2048 beside a 1024-byte data file
            // makes both files be deleted.
            if (contentLength != cacheFile.length()) {
                FileUtils.deleteFile(cacheFile.getAbsolutePath());
                FileUtils.deleteFile(propertiesFile.getAbsolutePath());
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(cacheFile.getAbsolutePath());
            FileUtils.deleteFile(propertiesFile.getAbsolutePath());
            return false;
        }
    }

    /**
     * The temp path, the current millisecond and a slash; a time of 12345 gives externalTempPath +
     * "12345/" while external storage is mounted.
     */
    protected static String getTimestampedDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return CacheConstants.externalTempPath + currentTime() + "/";
        }
        return CacheConstants.internalTempPath + currentTime() + "/";
    }

    /**
     * Returns the sidecar's Last-Modified in epoch milliseconds, or -1 when no valid pair exists.
     * A sidecar without the key, or one that fails to parse, lands in the catch, which deletes the
     * pair and also returns -1.
     */
    protected static long readLastModified(String url) {
        boolean cached = isBitmapCached(url);
        String cachePath = getCacheDir() + URLEncoder.encode(url);
        String propertiesPath = cachePath + ".properties";
        File cacheFile = new File(cachePath);
        File propertiesFile = new File(propertiesPath);
        long lastModified = -1;
        if (cached) {
            try {
                FileReader fileReader = new FileReader(propertiesFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                JSONObject properties = new JSONObject(bufferedReader.readLine());
                lastModified = Long.parseLong(properties.getString("Last-Modified"));
                fileReader.close();
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(cacheFile.getAbsolutePath());
                FileUtils.deleteFile(propertiesFile.getAbsolutePath());
            }
        } else {
            FileUtils.deleteFile(cacheFile.getAbsolutePath());
            FileUtils.deleteFile(propertiesFile.getAbsolutePath());
        }
        return lastModified;
    }

    /**
     * Returns the cached app wall XML, or "" when the cache is invalid or empty; in both of those
     * cases a background fetch is queued. The fetch runs on another thread, so this call still
     * returns "", and a later call can see the new data. On a read error it returns whatever xml
     * held, which is "".
     */
    public static synchronized String getAppWallContent() {
        String content;
        String xml = "";
        try {
            String xmlPath = getCacheDir() + "AD_APP_WALL.xml";
            if (isCacheValid(ResourceType.AD_APP_WALL)) {
                xml = FileUtils.readFileToString(xmlPath);
                if (TextUtils.isEmpty(xml)) {
                    fetchAppWall(false, null);
                    xml = "";
                }
                content = xml;
            } else {
                fetchAppWall(false, null);
                content = "";
            }
        } catch (FileNotFoundException e) {
            content = xml;
            e.printStackTrace();
        } catch (IOException e) {
            content = xml;
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Returns the sidecar JSON, not the XML, for a valid ad cache, and null for an invalid cache,
     * an unsupported type or a read or parse error.
     */
    public static JSONObject readJson(ResourceType resourceType) {
        JSONObject json;
        if (isCacheValid(resourceType)) {
            String cacheDir = getCacheDir();
            String xmlPath;
            String propertiesPath;
            switch (resourceType) {
                case AD_APP_WALL:
                    xmlPath = cacheDir + "AD_APP_WALL.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                case AD_POP:
                    xmlPath = cacheDir + "AD_POP.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                case AD_MINI:
                    xmlPath = cacheDir + "AD_MINI.xml";
                    propertiesPath = xmlPath + ".properties";
                    break;
                default:
                    return null;
            }
            try {
                json = new JSONObject(FileUtils.readFileToString(propertiesPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                json = null;
            } catch (IOException e) {
                e.printStackTrace();
                json = null;
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }
        return null;
    }

    /**
     * Same flow as readLastModified, for the stored Content-LENGTH: -1 when nothing valid is
     * cached, and a bad sidecar deletes the pair.
     */
    protected static long readContentLength(String url) {
        boolean cached = isBitmapCached(url);
        String cachePath = getCacheDir() + URLEncoder.encode(url);
        String propertiesPath = cachePath + ".properties";
        File cacheFile = new File(cachePath);
        File propertiesFile = new File(propertiesPath);
        long contentLength = -1;
        if (cached) {
            try {
                FileReader fileReader = new FileReader(propertiesFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                JSONObject properties = new JSONObject(bufferedReader.readLine());
                contentLength = Long.parseLong(properties.getString("Content-Length"));
                fileReader.close();
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(cacheFile.getAbsolutePath());
                FileUtils.deleteFile(propertiesFile.getAbsolutePath());
            }
        } else {
            FileUtils.deleteFile(cacheFile.getAbsolutePath());
            FileUtils.deleteFile(propertiesFile.getAbsolutePath());
        }
        return contentLength;
    }

    /**
     * Returns the stored "Cache_File_MD5" of a valid app wall cache. When the cache is invalid it
     * returns "" and queues a fetch. fetchAppWall calls back here only after its own validity
     * check passes, so the two methods do not loop while the cache stays invalid. Read or parse
     * errors return "".
     */
    public static synchronized String getAppWallMd5() {
        String md5;
        String propertiesPath = getCacheDir() + "AD_APP_WALL.xml.properties";
        boolean isCacheValid = isCacheValid(ResourceType.AD_APP_WALL);
        try {
            if (isCacheValid) {
                md5 = new JSONObject(FileUtils.readFileToString(propertiesPath)).getString("Cache_File_MD5");
            } else {
                fetchAppWall(false, null);
                md5 = "";
            }
        } catch (FileNotFoundException e) {
            md5 = "";
            e.printStackTrace();
        } catch (IOException e) {
            md5 = "";
            e.printStackTrace();
        } catch (JSONException e) {
            md5 = "";
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Returns the parsed pop ads, or null when the cache is invalid, empty or unreadable. The
     * invalid and empty cases also queue a fetch. Unlike the MD5 getters, it is not synchronized.
     */
    public static List getPopAdList() {
        List popAds = null;
        try {
            String xmlPath = getCacheDir() + "AD_POP.xml";
            if (isCacheValid(ResourceType.AD_POP)) {
                String xml = FileUtils.readFileToString(xmlPath);
                if (TextUtils.isEmpty(xml)) {
                    fetchPopAd(false, null);
                } else {
                    InputStream xmlStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                    popAds = AdClickHandler.parsePopAds(xmlStream);
                    xmlStream.close();
                }
            } else {
                fetchPopAd(false, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return popAds;
    }

    /**
     * Pop ad version of getAppWallMd5, with the same results: the stored MD5, or "" with a queued
     * fetch when the cache is invalid.
     */
    public static synchronized String getPopAdMd5() {
        String md5;
        String propertiesPath = getCacheDir() + "AD_POP.xml.properties";
        boolean isCacheValid = isCacheValid(ResourceType.AD_POP);
        try {
            if (isCacheValid) {
                md5 = new JSONObject(FileUtils.readFileToString(propertiesPath)).getString("Cache_File_MD5");
            } else {
                fetchPopAd(false, null);
                md5 = "";
            }
        } catch (FileNotFoundException e) {
            md5 = "";
            e.printStackTrace();
        } catch (IOException e) {
            md5 = "";
            e.printStackTrace();
        } catch (JSONException e) {
            md5 = "";
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Deletes from the cache directory every file that the current ad XML no longer refers to.
     * Types whose cache is invalid contribute a null stream to parseResourceUrls.
     */
    public static synchronized void updateCacheIndex() {
        String cacheDir = getCacheDir();
        InputStream appWallStream = openCacheStream(ResourceType.AD_APP_WALL);
        InputStream popStream = openCacheStream(ResourceType.AD_POP);
        InputStream miniStream = openCacheStream(ResourceType.AD_MINI);
        List resourceUrls = new ArrayList();
        List keptFiles = new ArrayList();
        try {
            List appWallUrls = AdClickHandler.parseResourceUrls(appWallStream, "UTF-8");
            List popUrls = AdClickHandler.parseResourceUrls(popStream, "UTF-8");
            List miniUrls = AdClickHandler.parseResourceUrls(miniStream, "UTF-8");
            // Collect every file still referenced by the ad data and remove all others from the cache directory
            if (!(appWallUrls == null || appWallUrls.isEmpty() || popUrls == null || popUrls.isEmpty())) {
                if (appWallUrls != null) {
                    resourceUrls.addAll(appWallUrls);
                    keptFiles.add("AD_APP_WALL.xml");
                    keptFiles.add("AD_APP_WALL.xml.properties");
                }
                if (popUrls != null) {
                    resourceUrls.addAll(popUrls);
                    keptFiles.add("AD_POP.xml");
                    keptFiles.add("AD_POP.xml.properties");
                }
                // The mini list is optional. When it is null, AD_MINI.xml and its sidecar are not
                // kept and get deleted with the rest.
                if (miniUrls != null) {
                    resourceUrls.addAll(miniUrls);
                    keptFiles.add("AD_MINI.xml");
                    keptFiles.add("AD_MINI.xml.properties");
                }
                for (Object url : resourceUrls) {
                    String fileName = URLEncoder.encode((String) url);
                    String propertiesName = fileName + ".properties";
                    keptFiles.add(fileName);
                    keptFiles.add(propertiesName);
                }
                // Only the cache directory is cleaned; timestamped temp directories are not
                // touched here.
                FileUtils.deleteFilesExcept(cacheDir, keptFiles);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks resourceInfo as failed with the given status and deletes the files at its own paths.
     * For ad data those paths are in the timestamped temp directory, so the cached copy in the
     * cache directory survives. It also resets the cache flag, length and time so later steps do
     * not trust the old values.
     */
    protected static void failRequest(ResourceInfo resourceInfo, RequestStatus requestStatus) {
        resourceInfo.setRequestStatus(requestStatus);
        FileUtils.deleteFile(resourceInfo.getNativeCachePath());
        FileUtils.deleteFile(resourceInfo.getPropertiesPath());
        resourceInfo.setCacheFileExists(false);
        resourceInfo.getResourceInfoProperties().setContentLength(-1L);
        resourceInfo.getResourceInfoProperties().setLastModified(-1L);
    }

    /**
     * The millisecond value that getTimestampedDir uses as the directory name.
     */
    protected static long currentTime() {
        return System.currentTimeMillis();
    }
}
