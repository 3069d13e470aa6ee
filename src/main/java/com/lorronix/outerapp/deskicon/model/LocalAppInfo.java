/*
 * Plain record for one installed app: its package name, its display name, and the ID and version
 * code of the desk-icon SDK it targets, each with a getter and a setter.
 */
package com.lorronix.outerapp.deskicon.model;

public class LocalAppInfo {
    //应用包名
    private String appPackageName;
    //应用名称
    private String appName;
    //应用适应的桌面图标SDK的ID
    private String lorronixID;
    //应用适应的桌面图标SDK的版本号
    private int lorronixSDKVerCode;

    public String getLorronixID() {
        return lorronixID;
    }

    /**
     * Returns 0 until setLorronixSDKVerCode is called, since the int field has no initializer.
     */
    public int getLorronixSDKVerCode() {
        return lorronixSDKVerCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setLorronixID(String lorronixID) {
        this.lorronixID = lorronixID;
    }

    public void setLorronixSDKVerCode(int lorronixSDKVerCode) {
        this.lorronixSDKVerCode = lorronixSDKVerCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
