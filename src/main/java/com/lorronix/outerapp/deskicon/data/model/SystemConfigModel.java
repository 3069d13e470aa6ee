/*
 * Holds the system config that PublicDataContainer serializes to JSON and loads again. Every save
 * there loads this model, changes one field through a setter and writes it back. addLaunchTimes is
 * the only method that derives a value, and userMode is stored as a String that callers turn into
 * UserModeEnum.
 */
package com.lorronix.outerapp.deskicon.data.model;

public class SystemConfigModel {
    private int launchTimes;
    private long firstInstallTime;
    private boolean systemEnableFlag; // 默认第一次初始化时开启
    private boolean firstInstallFlag;
    /**
     * Starts as true, so a freshly built model allows ads until the flag is cleared.
     */
    private boolean adShowFlag = true; // 广告是否展示，初始化时为true
    /**
     * -1 marks a delay that has not been set yet.
     */
    private int firstInstallDisplayDelay = -1; // 第一次启动时广告展示的延迟时间
    private boolean deviceUpdateFlag; // 标识设备信息是否需要重新scan
    /**
     * Holds a UserModeEnum constant name, and a null or unknown value makes
     * PublicDataContainer.getUserMode fall back to ENABLE.
     */
    private String userMode;

    private long lastFreeMemoryTime;//上一次清理内存时间
    private long lastAssCryTime;//上一次cry的时间
    

    /**
     * Increments and returns the new count, so a fresh model returns 1 on its first call.
     */
    public int addLaunchTimes() {
        launchTimes = launchTimes + 1;
        return launchTimes;
    }

    public boolean getAdShowFlag() {
        return adShowFlag;
    }

    public boolean getDeviceUpdateFlag() {
        return deviceUpdateFlag;
    }

    public int getFirstInstallDisplayDelay() {
        return firstInstallDisplayDelay;
    }

    public boolean getFirstInstallFlag() {
        return firstInstallFlag;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastAssCryTime() {
        return lastAssCryTime;
    }

    public long getLastFreeMemoryTime() {
        return lastFreeMemoryTime;
    }

    public String getUserMode() {
        return userMode;
    }

    public int getlaunchTimes() {
        return launchTimes;
    }

    public boolean isSystemEnableFlag() {
        return systemEnableFlag;
    }

    public void setAdShowFlag(boolean adShowFlag) {
        this.adShowFlag = adShowFlag;
    }

    /**
     * Despite its name, this sets deviceUpdateFlag, the field that getDeviceUpdateFlag returns.
     */
    public void setConfigPullFlag(boolean deviceUpdateFlag) {
        this.deviceUpdateFlag = deviceUpdateFlag;
    }

    public void setFirstInstallDisplayDelay(int firstInstallDisplayDelay) {
        this.firstInstallDisplayDelay = firstInstallDisplayDelay;
    }

    public void setFirstInstallFlag(boolean firstInstallFlag) {
        this.firstInstallFlag = firstInstallFlag;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastAssCryTime(long lastAssCryTime) {
        this.lastAssCryTime = lastAssCryTime;
    }

    public void setLastFreeMemoryTime(long lastFreeMemoryTime) {
        this.lastFreeMemoryTime = lastFreeMemoryTime;
    }

    public void setSystemEnableFlag(boolean systemEnableFlag) {
        this.systemEnableFlag = systemEnableFlag;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

    
}
