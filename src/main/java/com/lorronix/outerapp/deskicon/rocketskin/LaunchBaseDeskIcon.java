/*
 * Shows the launch-base desk icon as a window and animates it. Three image views from the layout
 * are made visible or invisible by status. Self-reposting runnables raise the window to its
 * resting height, lower it back to the bottom, or blink the light. Each runnable does one step per
 * run and posts itself to the shared handler until it reaches its target or its guard state
 * changes. The rise and retract runnables return once animationStatusEnum names the other
 * animation, so calling one play method stops the other. The blink runnable instead follows the
 * status held by the status manager.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.rocketskin.layout.LaunchBaseDeskIconLayout;
import com.lorronix.outerapp.deskicon.util.ScreenUtil;

public class LaunchBaseDeskIcon extends BaseDeskIcon {
	/** 火箭发射基座图片 */
	ImageView launchBaseIconView;
	/** 火箭发射基座闪烁指示灯图片 */
	private ImageView launchBaseIconLightView;
	/** 火箭发射基座闪烁指示灯动画 */
	ImageView launchBaseIconLightAnimationView;
	/** 和 {@link #risingUpRunnable}、 {@link #retractingRunnable} 一起决定动画状态和动画行为 */
	AnimationStatusEnum animationStatusEnum;

	/** 火箭发射基座上闪烁灯的动画 */
	private ShiningAnimationRunnable shiningAnimationRunnable;
	/** 处理发射基座的升起*/
	private RisingUpRunnable risingUpRunnable;
	/** 处理发射基座的回收*/
	private RetractingRunnable retractingRunnable;

	/** 每一次循环移动的像素数，根据这个来调整升起的速度 */
	private static final int RISE_UP_SPEED = 30;
	/** 每一次循环移动的像素数，根据这个来调整回收的速度 */
	private static final int RETRACT_SPEED = 20;

	public LaunchBaseDeskIcon(Context context, WindowManager windowManager,
			View deskIconView, RocketSkin.DeskIconStatusManager deskIconStatusManager) {
		super(context, windowManager, deskIconView,
				deskIconStatusManager);
		// The cast requires deskIconView to be a LaunchBaseDeskIconLayout. The three image views
		// are fetched once here and reused by every later status change.
		launchBaseIconView = ((LaunchBaseDeskIconLayout) this.deskIconView)
				.getLaunchBase();
		launchBaseIconLightView = ((LaunchBaseDeskIconLayout) this.deskIconView)
				.getLaunchBaseLight();
		launchBaseIconLightAnimationView = ((LaunchBaseDeskIconLayout) this.deskIconView)
				.getLaunchBaseLightsAnimation();
		// Each runnable is created once and reposted as the same instance, so its own fields such
		// as frame or bottomY carry over between runs.
		shiningAnimationRunnable = new ShiningAnimationRunnable(this);
		risingUpRunnable = new RisingUpRunnable(this);
		retractingRunnable = new RetractingRunnable(this);
	}

	private void changeIconImage(ActionStatusEnum status) {
		switch (status) {
		case HIDE:
			launchBaseIconView.setVisibility(View.INVISIBLE);
			launchBaseIconLightView.setVisibility(View.INVISIBLE);
			launchBaseIconLightAnimationView.setVisibility(View.INVISIBLE);
			break;
		case NO_SHINING:
			launchBaseIconView.setVisibility(View.VISIBLE);
			launchBaseIconLightView.setVisibility(View.INVISIBLE);
			launchBaseIconLightAnimationView.setVisibility(View.INVISIBLE);
			break;
		case SHINING:
			launchBaseIconView.setVisibility(View.VISIBLE);
			launchBaseIconLightView.setVisibility(View.VISIBLE);
			launchBaseIconLightAnimationView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 播放基座闪烁动画
	 */
	private void playShiningAnimation() {
		playAnimation(shiningAnimationRunnable);
	}

	/**
	 * 设置图标位置
	 */
	private void resetPosition() {
		// The rest position is screen height minus status bar height. With a 1920 px screen and a
		// 50 px bar that is Y = 1870, the same bottom the retracting runnable stops at.
		setY(screenHeight - ScreenUtil.getStatusBarHeight(context));
		refreshWindow();
	}

	/**
	 * 播放回收动画
	 */
	public void playRetractAnimation() {
		animationStatusEnum = AnimationStatusEnum.RETRACT_BACK;
		playAnimation(retractingRunnable);
	}

	/**
	 * 播放上升动画
	 */
	public void playRisingUpAnimation() {
		animationStatusEnum = AnimationStatusEnum.RISING_UP;
		// In user guide mode the icon jumps straight to the raised height, so on its first step
		// the runnable only snaps to the target and stops.
		if (RocketSkin.userGuideMode) {
			setY(screenHeight - ScreenUtil.getStatusBarHeight(context)
					- launchBaseIconView.getHeight());
		}
		playAnimation(risingUpRunnable);
	}

	/**
	 * 设置 LaunchBase 动作模式
	 * 
	 * @param status
	 */
	public void setActionStatus(ActionStatusEnum status) {
		// SHINING starts the blink runnable and HIDE moves the icon back to the bottom, while
		// NO_SHINING only changes visibility. The blink runnable reads the status manager, not
		// this argument, so it keeps going only while the manager reports SHINING.
		switch (status) {
		case SHINING:
			playShiningAnimation();
			break;

		case HIDE:
			resetPosition();
			break;

		}
		changeIconImage(status);
	}

	@Override
	public void show() {
		super.show();
		resetPosition();
		setActionStatus(ActionStatusEnum.HIDE);
	}

	/**
	 * 描述 LaunchBase 状态的枚举
	 */
	enum ActionStatusEnum {
		HIDE,
		/** 闪烁 */
		SHINING,
		/** 不闪烁 */
		NO_SHINING
	}

	/**
	 * 描述 动画的状态 
	 */
	enum AnimationStatusEnum {
		/** 上升 */
		RISING_UP, 
		/** 回收 */
		RETRACT_BACK
	}

	/**
	 * 描述 LaunchBase 的回收动画
	 */
	static class RetractingRunnable implements Runnable {
		final LaunchBaseDeskIcon deskIcon;
		private int bottomY;

		RetractingRunnable(LaunchBaseDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
			// bottomY is computed once at construction, so a later change in screen or status bar
			// height is not picked up here.
			bottomY = deskIcon.screenHeight - ScreenUtil.getStatusBarHeight(deskIcon.context);
		}
		
		@Override
		public void run() {
			if (deskIcon.animationStatusEnum == AnimationStatusEnum.RETRACT_BACK) {
				if (RocketSkin.userGuideMode) {
					// Guide mode moves 2 px per step instead of RETRACT_SPEED, a much slower
					// descent.
					deskIcon.moveY(2);
				} else {
					deskIcon.moveY(RETRACT_SPEED);
				}
				// The step is taken before the check, so the loop ends on the first step that
				// reaches or passes bottomY.
				if (deskIcon.getY() < bottomY) {
					deskIcon.handler.post(this);
				}
				deskIcon.refreshWindow();
			}
		}
	}

	/**
	 * 描述 LaunchBase 的上升动画
	 */
	static class RisingUpRunnable implements Runnable {
		final LaunchBaseDeskIcon deskIcon;
		RisingUpRunnable(LaunchBaseDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
		}

		@Override
		public void run() {
			if (deskIcon.animationStatusEnum != AnimationStatusEnum.RISING_UP) {
				return;
			}
			
			// The target is recomputed each step from the current base height. Example: screen
			// 1920, bar 50 and base 200 give 1670. From 1870 the icon moves up 30 px per step to
			// 1690, then to 1660, and the next run snaps it to 1670.
			int targetY = deskIcon.screenHeight - ScreenUtil.getStatusBarHeight(deskIcon.context) - deskIcon.launchBaseIconView.getHeight();
			if (deskIcon.getY() <= targetY) {
				deskIcon.setY(targetY);
			} else {
				deskIcon.moveY(-RISE_UP_SPEED);
				deskIcon.handler.post(this);
			}
			deskIcon.refreshWindow();
		}
	}

	/**
	 * 描述 LaunchBase 闪烁的 runnable
	 */
	static class ShiningAnimationRunnable implements Runnable{
		final LaunchBaseDeskIcon deskIcon;
		private int frame;
		
		ShiningAnimationRunnable(LaunchBaseDeskIcon deskIcon){
			this.deskIcon = deskIcon;
		}
		@Override
		public void run() {
			// Reposting stops as soon as the manager reports another status, and frame keeps its
			// value for the next start.
			if (deskIcon.deskIconStatusManager.getLaunchBaseStatusEnum() == ActionStatusEnum.SHINING) {
				if (frame > Integer.MAX_VALUE / 2) {
					frame = 1;
				}else{
					frame++;
				}
				// frame / 10 % 2 switches the drawable level between 0 and 1 every ten runs, which
				// toggles the light. frame wraps to 1 well before int overflow.
				deskIcon.launchBaseIconLightAnimationView.getDrawable().setLevel(frame / 10 % 2);
				deskIcon.handler.post(this);
			}
		}
	}
}
