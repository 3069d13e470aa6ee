package com.lorronix.outerapp.deskicon.versionmanager;

import android.content.Context;

import com.lorronix.http.AsyncClient;
import com.lorronix.outerapp.action.Action;
import com.lorronix.outerapp.deskicon.action.DeskIconActionDispatcher;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.util.ScreenUtil;

public class SystemConfig {
    /**
     * 初始化相关数据和配置
     */
    public static void initialize(Context context){
        ScreenUtil.setStatusBarHeight(context);
        // 重新加载Action缓存数据
        refreshActionCache(context);
        // 重新动态加载配置文件
        refreshConfigurationFromLocal(context);
        // 1.设备及应用信息更新；2.主配置更新
        refreshDeviceUpdate(context);
        // 重新加载请求缓存数据
        refreshRequestCache(context);
    }

    /**
     * 重新加载缓存的Action数据
     */
    public static void refreshActionCache(Context context){
        DeskIconActionDispatcher.getInstance(context).setCachedData(context);
    }

    /**
     * 重新加载本地配置
     * 1. 重新分发显示广告的Action --- 首次安装时
     */
    public static void refreshConfigurationFromLocal(Context context){
        //默认显示
        PublicDataContainer.saveAdShowFlag(true);
        //设置了延迟天数时，根据首次安装时间判断是否显示
        int delay = PublicDataContainer.getFirstInstallDisplayDelay();
        // The delay is cleared only once it has passed; until then every start keeps the ads hidden.
        if(delay != -1){
            PublicDataContainer.saveAdShowFlag((Math.abs(System.currentTimeMillis() - PublicDataContainer.getFirstInstallTime())> delay * 24L * 60 * 60 * 1000));
            if(PublicDataContainer.getAdShowFlag()){
                PublicDataContainer.saveFirstInstallDisplayDelay(-1);
            }
        }
        //首次安装时分发显示广告的Action
        if(!PublicDataContainer.getFirstInstallFlag()){
            PublicDataContainer.saveFirstInstallFlag(true);
            Action action = new Action("HANDLER_APP", "AD_SHOW").setDelay(86400L);
            DeskIconActionDispatcher.getInstance(context).dispatchAction(context, action);
        }
    }

    /**
     * 单次启动时分发设备更新和配置拉取的Action
     */
    public static void refreshDeviceUpdate(Context context){
        if(!PublicDataContainer.getDeviceUpdateFlag()){
            PublicDataContainer.saveDeviceUpdateFlag(true);
            Action action = new Action("HANDLER_APP", "DEVICE_UPDATE");
            DeskIconActionDispatcher.getInstance(context).dispatchAction(context, action);
            Action action1 = new Action("HANDLER_APP", "CONFIG_PULL");
            DeskIconActionDispatcher.getInstance(context).dispatchAction(context, action1);
        }
    }

    public static void refreshRequestCache(Context context){
        //重启后恢复请求
        AsyncClient asyncClient = new AsyncClient();
        asyncClient.resumeRequests(context);
    }

}
