/*
 * Turns a finished download into usable data according to its resource type. Bitmaps are decoded
 * into the ResourceInfo, ZIP packages are unpacked into the extract directory, and ad feeds are
 * parsed so their icon and image URLs can be cached. Outcomes are written back into the same
 * ResourceInfo through setRequestStatus or ResourceCacher.failRequest, so callers check its status
 * afterwards. The load tasks call load right after ResourceCacher.performRequest on a worker
 * thread.
 */
package com.lorronix.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lorronix.AdClickHandler;
import com.lorronix.AdInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

class ResourceLoader
{
    /**
     * BITMAP_ONLY_CACHE has no case here, so such resources are left exactly as downloaded.
     */
    public static void load(ResourceInfo resourceInfo)
    {
        String nativeCachePath = resourceInfo.getNativeCachePath();
        switch (resourceInfo.getResourceType())
        {
            case BITMAP:
                // decodeFile returns null for a missing or undecodable file, and that null becomes
                // the resource object.
                Bitmap bitmap = BitmapFactory.decodeFile(nativeCachePath);
                resourceInfo.setResourceObject(bitmap);
                break;

            case ZIP_PACKAGE:
                ZipFile zipFile = null;
                try
                {
                    InputStream inputStream = null;
                    ZipEntry zipEntry = null;
                    File packageFile = new File(nativeCachePath);
                    // Only a fresh REQUEST_SUCCESS download is unpacked; no-update and failed
                    // requests skip extraction.
                    if (resourceInfo.getRequestStatus() == RequestStatus.REQUEST_SUCCESS)
                    {
                        zipFile = new ZipFile(packageFile);
                        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                        while (enumeration.hasMoreElements())
                        {
                            zipEntry = enumeration.nextElement();
                            // An entry whose name resolves outside the extract directory, such as
                            // ../x, is not written. The status is marked as an extract error, but
                            // the remaining entries are still unpacked.
                            if (!isInsideDirectory(resourceInfo.getExtractDirectory(), zipEntry.getName()))
                            {
                                resourceInfo.setRequestStatus(RequestStatus.EXCEPTION_CODE_EXTRACT_ERROR);
                                continue;
                            }
                            inputStream = zipFile.getInputStream(zipEntry);
                            if (inputStream != null)
                            {
                                // Each target path is the extract directory plus the entry name.
                                // writeStreamToFile creates missing folders and closes the entry
                                // stream.
                                FileUtils.writeStreamToFile(inputStream,
                                        resourceInfo.getExtractDirectory() + zipEntry.getName());
                            } else
                            {
                                resourceInfo.setRequestStatus(RequestStatus.EXCEPTION_CODE_EXTRACT_ERROR);
                            }
                        }// End of while
                    } // End if (resourceInfo.getRequestStatus() == RequestStatus.REQUEST_SUCCESS)
                } catch (ZipException e)
                {
                    // ZipException is caught before IOException, its superclass, so a corrupt
                    // archive reports an extract error rather than an IO error.
                    e.printStackTrace();
                    ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_EXTRACT_ERROR);
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
                } catch (IOException e)
                {
                    e.printStackTrace();
                    ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
                } finally
                {
                    // The package is closed on every path, also after an extraction error.
                    try
                    {
                        if (zipFile != null)
                            zipFile.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case AD_POP:
                prefetchAdImages(resourceInfo);
                break;
            case AD_APP_WALL:
                prefetchAdImages(resourceInfo);
                break;
            case AD_MINI:
                prefetchAdImages(resourceInfo);
                break;
        }
    }

    /**
     * Canonicalizes both paths, which resolves .. segments, then compares prefixes. With the
     * directory /c/res/, the entry img/a.png resolves to /c/res/img/a.png and passes, while
     * ../b.png resolves to /c/b.png and fails. The separator is appended so that a sibling folder
     * such as /c/res2 does not match /c/res.
     */
    private static boolean isInsideDirectory(String directory, String entryName) throws IOException
    {
        String base = new File(TextUtils.isEmpty(directory) ? "." : directory).getCanonicalPath();
        String target = new File(directory + entryName).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private static void prefetchAdImages(ResourceInfo resourceInfo) {
        try {
            String nativeCacheFilePath = resourceInfo.getNativeCachePath();
            // && binds tighter than ||, so this branch runs for a successful ad resource, or for
            // any resource whose status is
            // EXCEPTION_CODE_DID_NOT_GET_ANYTHING_ABOUT_AD_FROM_SERVER.
            if (resourceInfo.isAdResource() && resourceInfo.getRequestStatus() == RequestStatus.REQUEST_SUCCESS || resourceInfo.getRequestStatus() == RequestStatus.EXCEPTION_CODE_DID_NOT_GET_ANYTHING_ABOUT_AD_FROM_SERVER) {
                String xml = FileUtils.readFileToString(nativeCacheFilePath);
                // An empty feed, like a feed that parses to no ads below, marks the request as
                // having no ad data and clears that type's cache.
                if (TextUtils.isEmpty(xml)) {
                    ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_DID_NOT_GET_ANYTHING_ABOUT_AD_FROM_SERVER);
                    ResourceCacher.clearCache(resourceInfo.getResourceType());
                } else {
                    InputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                    List<AdInfo> adInfos = AdClickHandler.parseAdInfos(inputStream);
                    inputStream.close();
                    if (adInfos == null || adInfos.isEmpty()) {
                        ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_DID_NOT_GET_ANYTHING_ABOUT_AD_FROM_SERVER);
                        ResourceCacher.clearCache(resourceInfo.getResourceType());
                    } else {
                        int i = 0;
                        int length = adInfos.size();
                        List<String> resourceUrls = new ArrayList<String>();
                        // For each ad, collects the icon URL, the single image URL and then every
                        // entry of the image array, skipping empty ones. Duplicate URLs stay in
                        // the list.
                        while (i < length) {
                            AdInfo adInfo = adInfos.get(i);
                            String iconUrl = adInfo.getIconUrl();
                            String imgUrl = adInfo.getImageUrl();
                            String[] imgUrls = adInfo.getImageUrls();
                            if (!TextUtils.isEmpty(iconUrl)) {
                                resourceUrls.add(iconUrl);
                            }
                            if (!TextUtils.isEmpty(imgUrl)) {
                                resourceUrls.add(imgUrl);
                            }
                            if (imgUrls != null && imgUrls.length > 0) {
                                for (int j = 0; j < imgUrls.length; j++) {
                                    String imgUrlTemp = imgUrls[j];
                                    if (!TextUtils.isEmpty(imgUrlTemp)) {
                                        resourceUrls.add(imgUrlTemp);
                                    }
                                }// End of for
                            }// End if (imgUrls!=null && imgUrls.length>0)
                            i++;
                        }// End of while (i < length)
                        // Images are fetched into the resource directory first and then moved into
                        // the shared cache directory. copyDirectory with true deletes each copied
                        // file and then the resource directory. If the cache directory does not
                        // exist yet, nothing is copied and the resource directory stays in place.
                        ResourceCacher.cacheResources(resourceUrls, resourceInfo.getResourceDirectory());
                        FileUtils.copyDirectory(resourceInfo.getResourceDirectory(), ResourceCacher.getCacheDir(), true);
                    }// End of if (adInfos==null || adInfos.isEmpty())
                }// End of if (TextUtils.isEmpty(xml))
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException and UnsupportedEncodingException are IOException subclasses,
            // so they are caught first to get their own statuses.
            e.printStackTrace();
            ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_XML_PARSE_WRONG_ENCODE_TABLE);
        } catch (IOException e) {
            e.printStackTrace();
            ResourceCacher.failRequest(resourceInfo, RequestStatus.EXCEPTION_CODE_IO);
        }
    }
}// End of ResourceLoader
