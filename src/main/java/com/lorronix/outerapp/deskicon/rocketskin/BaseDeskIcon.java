/*
 * Holds a floating view's window parameters and the screen metrics, and puts the view into the
 * WindowManager or takes it out. Position is read and written through the parameter fields, and
 * the changes reach the screen only when refreshWindow pushes them to the WindowManager. The
 * Handler gives subclasses a place to post animation steps.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class BaseDeskIcon implements IDeskIcon{
	public static final String TAG="BaseDeskIcon";
	protected WindowManager windowManager;
	protected RocketSkin.DeskIconStatusManager deskIconStatusManager; // 桌面图标状态管理
	protected View deskIconView; // 根Layout
	protected Context context;
	protected WindowManager.LayoutParams deskIconLayoutParams; // 桌面图标的窗口参数
	protected int screenWidth, screenHeight;
	/**
	 * The Handler is bound to the looper of the thread that builds this object, so posted
	 * animations run on that thread.
	 */
	protected Handler handler = new Handler();
	protected float screenDensity;
	
	public BaseDeskIcon(Context context, WindowManager wm, View deskIconView, RocketSkin.DeskIconStatusManager deskIconStatusManager) {
		this.context = context;
		this.windowManager = wm;
		this.deskIconStatusManager = deskIconStatusManager;
		
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		/**
         * getRotation：获得当前设备的朝向信息，Surface.ROTATION_0 等四个值；
         * 值为0或者2时为自然方向或翻转180°的方向，宽高不变；
         * 值为1或者3时为左右翻转90°的方向，屏幕的宽高对调。
         */
		if (wm.getDefaultDisplay().getRotation() == 0 || wm.getDefaultDisplay().getRotation() == 2) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}
		screenDensity = dm.density;
		this.deskIconView = deskIconView; // 获得桌面图标
		// 下面设置桌面的图标参数
		deskIconLayoutParams = new WindowManager.LayoutParams();
		deskIconLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		deskIconLayoutParams.format = PixelFormat.RGBA_8888; // RGBA 格式的是 8888
		// The default window takes no touches and no focus and may extend past the screen edges;
		// subclasses replace these flags as they need.
		deskIconLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 不接收触摸
		deskIconLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // 允许超出屏幕
		deskIconLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
		deskIconLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 自适应内容
		deskIconLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		deskIconLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // 水平居中

	}

	@Override
	public void hide() {
		windowManager.removeViewImmediate(deskIconView);
	}

	@Override
	public void refreshWindow() {
		try {
			// Failures are swallowed, for example an update while the view is not added to the
			// window manager.
			windowManager.updateViewLayout(deskIconView, deskIconLayoutParams);
		} catch (Exception e) {
			// 忽略更新窗口失败
		}
	}

	@Override
	public int getX() {
		return deskIconLayoutParams.x;
	}

	@Override
	public int getY() {
		return deskIconLayoutParams.y;
	}

	@Override
	public void setX(int x) {
		deskIconLayoutParams.x = x;
	}

	@Override
	public void setY(int y) {
		deskIconLayoutParams.y = y;
	}

	@Override
	public void moveX(int dX) {
		// Moves relative to the current X, and the change shows only after refreshWindow.
		deskIconLayoutParams.x += dX;
	}

	@Override
	public void moveY(int dY) {
		deskIconLayoutParams.y += dY;

	}

	@Override
	public void show() {
		windowManager.addView(deskIconView, deskIconLayoutParams);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
	public float getScreenDensity() {
		return screenDensity;
	}

	/**
	 * 播放各种动画
	 */
	public void playAnimation(final Runnable runnable) {
		// Removing before posting keeps at most one queued copy of the same runnable.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		}
	}
}
