/*
 * Mutable record of one resource request, passed between ResourceCacher, ResourceLoader and the
 * task callbacks. It carries the download URL, the local cache path, the extraction and resource
 * folders, the type, the request status and the server response code. It also holds the loaded
 * object and the stored properties. ResourceLoader changes the status directly or through
 * ResourceCacher.failRequest, so callers read the outcome from getRequestStatus or
 * isRequestSuccess after the task ends. toJson and propertiesToJson produce log-ready JSON
 * strings.
 */
package com.lorronix.resource;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceInfo
{
    private String downloadUrl;
    /**
     * Local file that holds the download; getExtractDirectory derives its default from this file's
     * parent folder.
     */
    private String nativeCachePath;
    private String extractDirectory;
    private RequestStatus requestStatus;
    private ResourceType resourceType;
    // BITMAP 资源加载后，resourceObject被赋值
    private Object resourceObject;
    private String propertiesPath;
    private boolean cacheFileExists;
    private ResourceInfoProperties resourceInfoProperties;
    /**
     * Stays -1 until a response code is set.
     */
    private int responseCode = -1;
    /**
     * Folder that prefetchAdImages fetches ad images into before moving them to the shared cache
     * directory.
     */
    private String resourceDirectory;

    public ResourceInfo() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setRequestStatus(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    protected void setResourceInfoProperties(ResourceInfoProperties resourceInfoProperties) {
        this.resourceInfoProperties = resourceInfoProperties;
    }

    public void setResourceObject(Object resourceObject) {
        this.resourceObject = resourceObject;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCacheFileExists(boolean isExitsCacheFile) {
        this.cacheFileExists = isExitsCacheFile;
    }

    public String getNativeCachePath() {
        return nativeCachePath;
    }

    public void setNativeCachePath(String nativiCachePath) {
        this.nativeCachePath = nativiCachePath;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public void setResourceDirectory(String resourceDirectory) {
        this.resourceDirectory = resourceDirectory;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    protected void setPropertiesPath(String propertiesPath) {
        this.propertiesPath = propertiesPath;
    }

    public Object getResourceObject() {
        return resourceObject;
    }

    public boolean isCacheFileExists() {
        return cacheFileExists;
    }

    /**
     * Unset, it is the folder that holds the downloaded package, ending in a separator.
     */
    public String getExtractDirectory() {
        // For example, a nativeCachePath of /c/res/pkg.zip yields /c/res/.
        return extractDirectory != null ? extractDirectory : new File(nativeCachePath).getParent() + File.separator;
    }

    public String getResourceDirectory() {
        return resourceDirectory;
    }

    public boolean isAdResource() {
        if (resourceType == null) {
            return false;
        }
        // BITMAP, BITMAP_ONLY_CACHE and ZIP_PACKAGE count as non-ad resources.
        return resourceType == ResourceType.AD_APP_WALL || resourceType == ResourceType.AD_POP || resourceType == ResourceType.AD_MINI;
    }

    public boolean isRequestSuccess() {
        // Both success statuses count, and any other status, including an unset null, does not.
        return requestStatus == RequestStatus.REQUEST_SUCCESS || requestStatus == RequestStatus.REQUEST_SUCCESS_NO_NEED_TO_UPDATE;
    }

    protected ResourceInfoProperties getResourceInfoProperties() {
        return resourceInfoProperties;
    }

    protected String getPropertiesPath() {
        return propertiesPath;
    }

    /**
     * org.json removes a key whose value is null, so unset fields are left out rather than written
     * as null. This uses the raw extractDirectory field, not getExtractDirectory's default.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("downloadURL", downloadUrl);
        jsonObject.put("nativeCachePath", nativeCachePath);
        jsonObject.put("extractDirectory", extractDirectory);
        jsonObject.put("requestStatus", requestStatus);
        jsonObject.put("resourceType", resourceType);
        jsonObject.put("resourceObject", resourceObject);
        jsonObject.put("isExitsCacheFile", cacheFileExists);
        jsonObject.put("responseCodeFromServer", responseCode);
        return jsonObject.toString();
    }

    protected String propertiesToJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nativiCachePropertiesPath", propertiesPath);
        // The properties JSON is put in as a string, so it appears escaped inside this object.
        // resourceInfoProperties must be set before this is called.
        jsonObject.put("ResourceInfoProperties", resourceInfoProperties.toJson());
        return jsonObject.toString();
    }
}
