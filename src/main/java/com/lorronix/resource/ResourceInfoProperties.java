/*
 * Metadata kept for a cached resource: its download URL, an MD5 string, the content length, the
 * last-modified time and the showRedPointNextTime flag. toJson writes these under fixed keys such
 * as Content-Length and Last-Modified.
 */
package com.lorronix.resource;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceInfoProperties
{
    /**
     * Empty strings and -1 mean a value is not yet known; the no-argument constructor keeps these
     * defaults.
     */
    private String downloadUrl = "";
    private String cacheFileMd5 = "";
    private long contentLength = -1l;
    private long lastModified = -1l;
    private boolean showRedPointNextTime = false;

    public ResourceInfoProperties()
    {

    }

    /**
     * The resourcePathMd5 argument is stored as cacheFileMd5 and is what getCacheFileMd5 returns.
     */
    public ResourceInfoProperties(String downloadURL, String resourcePathMd5, long contentLength, long lastModifiedTime)
    {
        this.downloadUrl = downloadURL;
        this.cacheFileMd5 = resourcePathMd5;
        this.contentLength = contentLength;
        this.lastModified = lastModifiedTime;
    }

    public String getCacheFileMd5()
    {
        return cacheFileMd5;
    }

    public void setContentLength(long contentLength)
    {
        this.contentLength = contentLength;
    }

    public void setDownloadUrl(String downloadURL)
    {
        this.downloadUrl = downloadURL;
    }

    public void setShowRedPointNextTime(boolean showRedPointNextTime) {
        this.showRedPointNextTime = showRedPointNextTime;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(long lastModifiedTime)
    {
        this.lastModified = lastModifiedTime;
    }

    public void setCacheFileMd5(String cacheFileMd5)
    {
        this.cacheFileMd5 = cacheFileMd5;
    }

    /**
     * The keys are fixed strings, so any code reading this JSON must use exactly these spellings.
     */
    public String toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Download_URL", downloadUrl);
        jsonObject.put("Content-Length", contentLength);
        jsonObject.put("Last-Modified", lastModified);
        jsonObject.put("Cache_File_MD5", cacheFileMd5);
        jsonObject.put("Is_Show_Red_point_Next_Time", showRedPointNextTime);
        return jsonObject.toString();
    }
}// End of ResourceInfoProperties
