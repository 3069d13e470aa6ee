/*
 * Bridges app wall refresh results to the UI. postRefreshResult hands a status to the main-thread
 * handler, whose RefreshRunnable calls onRefreshResult to redraw the drawer handle and notify
 * listeners. refresh starts a fetch whose RefreshResponseHandler shows the handle again once
 * content arrives.
 */
package com.lorronix.appwall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.LinkedList;

import com.lorronix.AdClickHandler;
import com.lorronix.app.LorronixApplication;
import com.lorronix.util.AdLogger;
import com.lorronix.resource.RequestStatus;
import com.lorronix.resource.ResourceCacher;
import com.lorronix.resource.ResourceType;
import com.lorronix.drawer.DrawerManager;
import com.lorronix.drawer.DrawerView;

/**
 * 精彩应用管理类，可以获取应用墙异步刷新的数据，判断是否开启应用墙，手动触发刷新。
 */
public class AppWallManager {

	/**
	 * Bound to the main looper so that onRefreshResult runs on the UI thread, whatever thread
	 * posts the status.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	
	private static final LinkedList<RefreshCallback> listeners = new LinkedList<RefreshCallback>();

	/**
	 * 读取应用墙手柄下缓存的数据。
	 * @return 应用墙资源内容。
	 */
	public static String getData() {
		return ResourceCacher.getAppWallContent();
	}
	
	/**
	 * 以interval毫秒为周期重新安排应用墙数据的刷新。
	 * @param interval 刷新间隔，单位毫秒
	 */
	public static void setRefreshInterval(long interval) {
		ResourceCacher.setRefreshInterval(interval);
	}
	
	public static void onRefreshResult(RequestStatus result) {
		String content = ResourceCacher.getAppWallContent();
		DrawerView drawer = DrawerManager.getDrawer();
		// With no drawer or no content the handle is left as it is; the listeners below are still
		// told.
		if(drawer != null && !TextUtils.isEmpty(content)) {
			drawer.setVisibility(View.GONE);
			AdClickHandler.getInstance(LorronixApplication.getInstance()).getAppWallCache().update(content);
			// The red point is drawn only if the wall has not been shown yet and this request
			// succeeded.
			DrawerManager.setHandleBitmap(
					DrawerManager.createIcon(!DrawerManager.adWallShown && result == RequestStatus.REQUEST_SUCCESS));
			DrawerManager.getDrawer().setVisibility(View.VISIBLE);
			AdLogger.log("AppWall", "成功刷新应用墙手柄");
		}
		for(RefreshCallback listener : listeners) {
			// Every listener gets the content, which may be empty; success is true only for
			// REQUEST_SUCCESS.
			listener.onDataRefreshed(content, result == RequestStatus.REQUEST_SUCCESS);
		}
	}
	
	/**
	 * 在主线程的handler中处理刷新结果。
	 * @param result 刷新结果。
	 */
	public static void postRefreshResult(RequestStatus result) {
		handler.post(new RefreshRunnable(result));
	}

	/**
	 * 判断是否开启了应用墙。
	 * @return 应用墙缓存是否有效。
	 */
	public static boolean isAppWallEnabled() {
		return ResourceCacher.isCacheValid(ResourceType.AD_APP_WALL);
	}
	
	/**
	 * 立即触发资源刷新，刷新期间隐藏应用墙手柄。
	 */
	public static void refresh() {
		DrawerView drawer = DrawerManager.getDrawer();
		if(drawer != null) {
			// Once hidden here, the handle comes back only when RefreshResponseHandler receives
			// non-empty ad content.
			drawer.setVisibility(View.GONE);
			ResourceCacher.fetchAppWall(true, new RefreshResponseHandler());
		}
	}
}
