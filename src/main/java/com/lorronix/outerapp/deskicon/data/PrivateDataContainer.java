/*
 * Stores per-app settings in the default SharedPreferences: the icon's saved position, the status
 * bar height, the first-install and user-guide flags, and three pop-ad values. Each getter reads
 * one key and returns a fixed or AbTesting-supplied default while the key is absent. Each setter
 * writes one key with commit(). No call order is required, because every read falls back to its
 * default.
 */
package com.lorronix.outerapp.deskicon.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lorronix.outerapp.deskicon.abtesting.AbTesting;
import com.lorronix.outerapp.deskicon.abtesting.AbTesting.PopAdSizeEnum;

public class PrivateDataContainer {
    
    private static final String STATUS_BAR_HEIGHT = "STATUS_BAR_HEIGHT";
    private static final String FIRST_INSTALL_FLAG = "FIRST_INSTALL_FLAG";
    private static final String USER_GUIDE_MODE = "USER_GUIDE_MODE";
    private static final String ICON_X = "ICON_X";
    private static final String ICON_Y = "ICON_Y";
    private static final String AB_TESTING_POP_DISPLAY_INTERVAL = "AB_TESTING_POP_DISPLAY_INTERVAL";
    private static final String AB_TESTING_POP_AD_SHOW_DURATION = "AB_TESTING_POP_AD_SHOW_DURATION";
    private static final String AB_TESTING_POP_SIZE = "AB_TESTING_POP_SIZE";

    /**
     * Defaults to true, so a fresh install reports first install until setFirstInstallFlag stores
     * false.
     */
    public static boolean getFirstInstallFlag(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FIRST_INSTALL_FLAG, true);
    }
    
    /**
     * Returns -1 until setIconX has stored a coordinate, so callers can tell a saved position from
     * an unset one.
     */
    public static int getIconX(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ICON_X, -1);
    }
    
    public static int getIconY(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ICON_Y, -1);
    }
    
    /**
     * While the key is unset, the interval comes from the current AbTesting.popAdDisplayInterval
     * value, which is read at call time.
     */
    public static int getPopAdDisplayInterval(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(AB_TESTING_POP_DISPLAY_INTERVAL, AbTesting.popAdDisplayInterval);
    }
    
    public static int getPopAdShowDuration(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(AB_TESTING_POP_AD_SHOW_DURATION, AbTesting.popAdShowDuration);
    }
    
    /**
     * Stores the size as an enum constant name and defaults to the name of PopAdSizeEnum.l, so
     * callers can turn it back into the enum by name.
     */
    public static String getPopAdSize(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(AB_TESTING_POP_SIZE, PopAdSizeEnum.l.name());
    }
    
    /**
     * Returns 0 until setStatusBarHeight has stored a measured height.
     */
    public static int getStatusBarHeight(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(STATUS_BAR_HEIGHT, 0);
    }
    
    public static boolean getUserGuideMode(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(USER_GUIDE_MODE, true);
    }
    
    /**
     * commit() writes to disk on the calling thread before returning, so the value is persisted as
     * soon as this method ends.
     */
    public static void setFirstInstallFlag(Context context,boolean flag){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FIRST_INSTALL_FLAG, flag).commit();
    }
    
    public static void setIconX(Context context,int iconX){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ICON_X, iconX).commit();
    }
    
    public static void setIconY(Context context,int iconY){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ICON_Y, iconY).commit();
    }
    
    public static void setPopAdDisplayInterval(Context context,int interval){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(AB_TESTING_POP_DISPLAY_INTERVAL, interval).commit();
    }
    
    public static void setPopAdShowDuration(Context context,int duration){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(AB_TESTING_POP_AD_SHOW_DURATION, duration).commit();
    }
    
    public static void setPopAdSize(Context context,String size){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AB_TESTING_POP_SIZE, size).commit();
    }
    
    public static void setStatusBarHeight(Context context,int statusBarHeight){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(STATUS_BAR_HEIGHT, statusBarHeight).commit();
    }
   
    /**
     * Writes the same USER_GUIDE_MODE key that getUserGuideMode reads, which defaults to true.
     */
    public static void setuserGuideMode(Context context,boolean flag){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(USER_GUIDE_MODE, flag).commit();
    }
    
    
}
