/*
 * Keeps a single SystemConfigModel as JSON in one local file so that its launch count, flags,
 * timestamps and user mode survive restarts. Every getter parses the file again and returns one
 * field. Every save method holds fileLock while it reads the model, changes one field and writes
 * the whole model back, so two such updates in this process cannot overwrite each other's change.
 * When the file is empty or fails to parse, readSystemConfigFromSdcard builds a default model in
 * memory, and that model reaches disk only through a later save.
 */
package com.lorronix.outerapp.deskicon.data;

import android.text.TextUtils;

import com.lorronix.outerapp.deskicon.data.model.SystemConfigModel;
import com.lorronix.outerapp.deskicon.data.model.UserModeEnum;
import com.lorronix.outerapp.deskicon.util.LorroNixFileUtil;
import com.lorronix.outerapp.deskicon.util.JsonParser;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

public class PublicDataContainer {
    /**
     * new String gives a lock object of its own, separate from the interned "fileLock" literal, so
     * code outside this class cannot synchronize on the same object.
     */
    private static final String fileLock = new String("fileLock");
    
    /**
     * Read, increment and write happen under one lock so no increment is lost: a stored count of 3
     * becomes 4, is saved and returned.
     */
    public static int addLaunchTimes(){
        synchronized (fileLock) {
            SystemConfigModel systemConfigModel = readSystemConfigFromSdcard();
            int launchTimes = systemConfigModel.addLaunchTimes();
            saveSystemConfigFromSdcard(systemConfigModel);
            return launchTimes;
        }
    }
    
    /**
     * The getters take no lock, so they may see the file from just before a concurrent save.
     */
    public static boolean getAdShowFlag() {
        return readSystemConfigFromSdcard().getAdShowFlag();
    }
    
    public static boolean getDeviceUpdateFlag() {
        return readSystemConfigFromSdcard().getDeviceUpdateFlag();
    }
    
    public static int getFirstInstallDisplayDelay() {
        return readSystemConfigFromSdcard().getFirstInstallDisplayDelay();
    }
    
    public static boolean getFirstInstallFlag() {
        return readSystemConfigFromSdcard().getFirstInstallFlag();
    }
    
    /**
     * If nothing has been saved yet, this returns the current time from a fresh default model, and
     * a later call returns a later time.
     */
    public static long getFirstInstallTime() {
        return readSystemConfigFromSdcard().getFirstInstallTime();
    }
    
    public static long getLastAssCryTime() {
        return readSystemConfigFromSdcard().getLastAssCryTime();
    }
    public static long getLastFreeMemoryTime() {
        return readSystemConfigFromSdcard().getLastFreeMemoryTime();
    }
    public static int getLaunchTimes() {
        return readSystemConfigFromSdcard().getlaunchTimes();
    }
    public static boolean getSystemEnableFlag() {
        return readSystemConfigFromSdcard().isSystemEnableFlag();
    }
    /**
     * valueOf throws for a null or unknown stored name, and both cases fall back to ENABLE.
     */
    public static UserModeEnum getUserMode() {
        try{
            return UserModeEnum.valueOf(readSystemConfigFromSdcard().getUserMode());
        }catch (Exception e) {
           return UserModeEnum.ENABLE;
        }
    }
    
    private static SystemConfigModel readSystemConfigFromSdcard(){
        SystemConfigModel model ;
        // The file is read a second time for parsing, so an empty file, or a parse that returns
        // null, both lead to the defaults below.
        if(!TextUtils.isEmpty(LorroNixFileUtil.getLocalFile(FileEnum.SYSTEM_CONFIG_FILE.getFilePath()))){
            model = (SystemConfigModel) JsonParser.toBean(SystemConfigModel.class, LorroNixFileUtil.getLocalFile(FileEnum.SYSTEM_CONFIG_FILE.getFilePath()));
            if(null != model){
                return model;
            }
        }
        // Defaults: first install time is now, the system is enabled, the user mode is ENABLE, and
        // the other fields keep the model's field initializers.
        model = new SystemConfigModel();
        model.setFirstInstallTime(System.currentTimeMillis());
        model.setSystemEnableFlag(true);
        model.setUserMode(UserModeEnum.ENABLE.name());
        return model;
    }
    
 
    public static void saveAdShowFlag(boolean flag){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setAdShowFlag(flag);
            saveSystemConfigFromSdcard(model);
        }
    }
    
    /**
     * Goes through setConfigPullFlag, which sets the same deviceUpdateFlag that
     * getDeviceUpdateFlag reads.
     */
    public static void saveDeviceUpdateFlag(boolean flag){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setConfigPullFlag(flag);
            saveSystemConfigFromSdcard(model);
        }
    }
    
    public static void saveFirstInstallDisplayDelay(int second){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setFirstInstallDisplayDelay(second);
            saveSystemConfigFromSdcard(model);
        }
        
    }
    
    public static void saveFirstInstallFlag(boolean flag){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setFirstInstallFlag(flag);
            saveSystemConfigFromSdcard(model);
        }
    }
    
    public static void saveFirstInstallTime(long time){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setFirstInstallTime(time);
            saveSystemConfigFromSdcard(model);
        }
    }
    
    public static void saveLastAssCryTime(long time){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setLastAssCryTime(time);
            saveSystemConfigFromSdcard(model);
        }
    }
    public static void saveLastFreeMemoryTime(long time){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setLastFreeMemoryTime(time);
            saveSystemConfigFromSdcard(model);
        }
    }
    
  
    /**
     * Replaces the whole file with the serialized model and logs the JSON first; only the locked
     * methods above call it.
     */
    private static void saveSystemConfigFromSdcard(SystemConfigModel model){
        String content = JsonParser.toJson(model);
        LogFileUtil.d("saveSystemConfigFromSdcard", content);
        LorroNixFileUtil.createLocalFile(content,FileEnum.SYSTEM_CONFIG_FILE
             .getFilePath());
    }
    
    public static void saveSystemEnableFlag(boolean flag){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setSystemEnableFlag(flag);
            saveSystemConfigFromSdcard(model);
        }
    }
    
    public static void saveUserMode(UserModeEnum userMode){
        synchronized (fileLock) {
            SystemConfigModel model = readSystemConfigFromSdcard();
            model.setUserMode(userMode.name());
            saveSystemConfigFromSdcard(model);
        }
       
    }
    
}
