/*
 * Frees memory by asking the platform's ActivityManager to stop other apps' processes. killApps
 * takes the running-process list from getRunningApps and skips four kinds of process: names ending
 * in ".fm", "system", the phone process and this app's own process. It passes each package of
 * every remaining process to killOneApp. A process appears in the returned list once if at least
 * one of its packages was handled without an exception.
 */
package com.lorronix.outerapp.deskicon.freememory;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FreeMemory {

    public static final String TAG = "FreeMemory";

    /**
     * A null context yields an empty list instead of querying the platform.
     */
    private List getRunningApps(Context context) {
        if (context == null) {
            return new ArrayList();
        }
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getRunningAppProcesses();
    }

    /**
     * Uses killBackgroundProcesses on API 8 and later and restartPackage on older releases. Any
     * exception is logged and reported as false, so one failing package does not stop the loop in
     * killApps.
     */
    private boolean killOneApp(Context context, String pkgName) {
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if(FreeMemoryUtil.isAfterFroyoSDK()) {
                manager.killBackgroundProcesses(pkgName);
            } else {
                manager.restartPackage(pkgName);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "error", e);
            return false;
        }
    }

    public List killApps(Context context) {
        if (context == null) {
            return new ArrayList();
        }
        List<RunningAppProcessInfo> apps = getRunningApps(context);
        List<RunningAppProcessInfo> killapps = new ArrayList<RunningAppProcessInfo>();
        context.getPackageManager();
        for (RunningAppProcessInfo procInfo : apps) {
            // 判断进程名，如果含有".fm"跳过此杀进程的控制流程
            if (procInfo.processName.endsWith(".fm")) {
                continue;
            }
            if (procInfo.processName.equals("system")) // 不杀关键进程
            {
                continue;
            }
            if (procInfo.processName.equalsIgnoreCase("com.Android.phone")) // 不杀关键进程
            {
                continue;
            }

            // 过滤当前应用自身的进程
            boolean flag = context.getApplicationInfo().processName
                    .equals(procInfo.processName);
            if (flag) {
                continue;
            }

            if (procInfo.pkgList != null) {
                for (String pkg : procInfo.pkgList) {
                    if (killOneApp(context, pkg)) {
                        // The contains check keeps a process that hosts several packages from
                        // being added once per package.
                        if (!killapps.contains(procInfo))
                            killapps.add(procInfo);
                    }
                }
            }
        }
        return killapps;
    }
}
