/*
 * Plain data holder for the running desk-icon SDK and the apps found locally; each method only
 * reads or replaces one field.
 */
package com.lorronix.outerapp.deskicon.model;

import com.lorronix.outerapp.deskicon.server.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds this SDK's ID, version code and LorroNix ID, plus the app list and the per-app records.
 */
public class DeskIconSDKInfo {
    //当前AdNovoDeskIconSDK的SDkID
    private String curSDKID = ServerInfo.getDeskIconLorronixIdEnum().getLorronixId();
    //当前AdNovoDeskIconSDK的VerCode
    private int curVerCode;
    //当前AdNovoDeskIconSDK的AdNovoID
    private String curLorroNixID;
    //应用列表信息
    private String appList;
    //本地应用信息列表
    private List LocalAppInfoList =new ArrayList();

    public String getAppList() {
        return appList;
    }

    public String getCurLorroNixID() {
        return curLorroNixID;
    }

    public String getCurSDKID() {
        return curSDKID;
    }

    public int getCurVerCode() {
        return curVerCode;
    }

    /**
     * Returns the list object held here, not a copy, so adding to the result changes this object.
     */
    public List getLocalAppInfoList() {
        return LocalAppInfoList;
    }

    public void setAppList(String appList) {
        this.appList = appList;
    }

    public void setCurLorroNixID(String curLorroNixID) {
        this.curLorroNixID = curLorroNixID;
    }

    /**
     * Replaces the ID that was read from ServerInfo when the object was created.
     */
    public void setCurSDKID(String curSDKID) {
        this.curSDKID = curSDKID;
    }

    public void setCurVerCode(int curVerCode) {
        this.curVerCode = curVerCode;
    }

    /**
     * Replaces the list reference outright; passing null makes getLocalAppInfoList return null
     * instead of the empty list the field starts with.
     */
    public void setLocalAppInfoList(List localAppInfoList) {
        LocalAppInfoList = localAppInfoList;
    }
}
