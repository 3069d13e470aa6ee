/*
 * Holds data describing one device, such as the model name, OS, locale, SIM country, mcc, screen
 * size and density, an identifier with its time, and app lists. It is a plain bean: fields are set
 * and read only through its getters and setters, with no checks and no derived values.
 */
package com.lorronix.outerapp.deskicon.data.model;

/**
 * 设备信息
 */
public class DeviceInfo {

    private String deviceName; // model 设备名
  
    private String osType; // os type: Android
    private String osVersion; // os version: 4.2
    private String language; // language: zh_CN
    private String countryCode; // SIM Card countrycode: cn
    private String mcc; // mcc
    
    /**
     * The resolution is held as two ints, so 480 * 800 is stored as resWidth 480 and resHeight
     * 800.
     */
    private int resWidth; // device resolution:480 * 800
    private int resHeight;
    private int density; // pixel density:240
    
    /**
     * UDID and UDTime are set and read separately, and nothing here keeps them consistent with
     * each other.
     */
    private String UDID;
    private long UDTime;
    private String integratedSDKInfo;
    /**
     * Holds the app list as a single String, not a collection, so callers decide how entries are
     * joined and split.
     */
    private String installedApps; // 已经安装的app列表
    /**
     * Like installedApps, this is a single String and has no structure checks.
     */
    private String blockList; // app block list
    
    public String getBlockList() {
        return blockList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getDensity() {
        return density;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getInstalledApps() {
        return installedApps;
    }

    public String getIntegratedSDKInfo() {
        return integratedSDKInfo;
    }

    public String getLanguage() {
        return language;
    }

    public String getMcc() {
        return mcc;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }


    public int getResHeight() {
        return resHeight;
    }

    public int getResWidth() {
        return resWidth;
    }

    public String getUDID() {
        return UDID;
    }

    public long getUDTime() {
        return UDTime;
    }

    
  

    public void setBlockList(String blockList) {
        this.blockList = blockList;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setInstalledApps(String installedApps) {
        this.installedApps = installedApps;
    }

    public void setIntegratedSDKInfo(String integratedSDKInfo) {
        this.integratedSDKInfo = integratedSDKInfo;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

  

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResHeight(int resHeight) {
        this.resHeight = resHeight;
    }

    public void setResWidth(int resWidth) {
        this.resWidth = resWidth;
    }

    /**
     * The parameter is named uDID, which differs from the field in case, so the plain assignment
     * sets the field without needing this.
     */
    public void setUDID(String uDID) {
        UDID = uDID;
    }

    /**
     * The same case difference lets uDTime be assigned to UDTime directly.
     */
    public void setUDTime(long uDTime) {
        UDTime = uDTime;
    }

}
