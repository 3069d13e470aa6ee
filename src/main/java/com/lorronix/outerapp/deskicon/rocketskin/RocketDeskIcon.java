/*
 * Drives the rocket desk icon. setActionStatus picks one of three level-list drawables or hides
 * the view, then starts the matching effect. Separate play methods move the icon window between
 * the screen bottom, the launch base and the rise targets. Every animation is a runnable that does
 * one step, refreshes the window and posts itself to the shared handler until it reaches its
 * target. Movement runnables stop when animationStatusEnum no longer names them, so the last play
 * call wins; the flying, shining and vibrating loops follow the rocket status held by the status
 * manager. A finished retract calls back into setActionStatus: EMPTY at the base, HIDE at the
 * bottom.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.rocketskin.animation.EmptyRocektLevelListDrawable;
import com.lorronix.outerapp.deskicon.rocketskin.animation.LoadedRocektLevelListDrawable;
import com.lorronix.outerapp.deskicon.rocketskin.layout.RocketDeskIconLayout;
import com.lorronix.outerapp.deskicon.util.ScreenUtil;

/**
 * 描述 处理所有的 火箭图标动作
 */
public class RocketDeskIcon extends BaseDeskIcon {
	/** 火箭图标视图 <br /> 根据状态设置 {@link #emptyRocektLevelListDrawable}、
	 * {@link #loadedRocektLevelListDrawable} 或 {@link #flyingRocektLevelListDrawable} */
	final ImageView rocketDeskIconView;

	/** 和各动画 Runnable 一起决定当前执行的动画 */
	AnimationStatusEnum animationStatusEnum;

	/** 空火箭闪亮动画 LevelListDrawable */
	private final EmptyRocektLevelListDrawable emptyRocektLevelListDrawable;
	/** 已装载火箭闪亮动画 LevelListDrawable */
	private final LoadedRocektLevelListDrawable loadedRocektLevelListDrawable;
	/** 火箭飞行 LevelListDrawable */
	private final LoadedRocektLevelListDrawable flyingRocektLevelListDrawable;
	/** 火箭飞行动画 Runnable */
	private final RocketFlyAnimationRunnable rocketFlyAnimationRunnable;
	/** 火箭闪亮动画 Runnable */
	private final RocketShiningAnimationRunnable rocketShiningAnimationRunnable;
	/** 处理从基座上升起的动画 */
	private final RocketRiseUpFromLaunchBaseRunnable rocketRiseUpFromLaunchBaseRunnable;
	/** 处理从屏幕底部升起的动画（用户引导模式使用到） */
	private final RocketRiseUpFromGroundRunnable rocketRiseUpFromGroundRunnable;
	/** 处理火箭收回到基座的动画 */
	private final RocketRetractBackToBaseRunnable rocketRetractBackToBaseRunnable;
	/** 处理火箭收回到底部的动画 */
	private final RocketRetractBackToGroundRunnable rocketRetractBackToGroundRunnable;

	/** 震动器 */
	final Vibrator vibrator;
	/** 处理 震动器的 runnable */
	private final VibratorReadyRunnable vibratorReadyRunnable;
	
	/**
	 * Fly step in px per unit of frame times display refresh rate. At 60 Hz the first step (frame
	 * 7) is 0.003 * 7 * 60 = 1.26, cast to 1 px; by frame 70 it is 12 px, so the rocket speeds up.
	 */
	private static final float ROCKET_FLY_SPEED = 0.003f;
	/** 每一次循环移动的像素数，根据这个来调整升起的速度 */
	private static final int RISE_UP_SPEED = 20;
	/** 每一次循环移动的像素数，根据这个来调整回收的速度 */
	private static final int RETRACT_SPEED = 20;

	public RocketDeskIcon(Context context, WindowManager windowManager,
			View deskIconView,
			RocketSkin.DeskIconStatusManager deskIconStatusManager) {
		super(context, windowManager, deskIconView, deskIconStatusManager);

		// The result is null-checked in startSearchingVibrating before any vibrating thread is
		// started.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		rocketDeskIconView = ((RocketDeskIconLayout) this.deskIconView)
				.getImgRocket();

		emptyRocektLevelListDrawable = new EmptyRocektLevelListDrawable(context);
		loadedRocektLevelListDrawable = new LoadedRocektLevelListDrawable(context);
		// The flying drawable is a separate instance of the loaded type, so level changes made
		// while flying do not touch the drawable shown for LOADED.
		flyingRocektLevelListDrawable = new LoadedRocektLevelListDrawable(context);
		
		rocketFlyAnimationRunnable = new RocketFlyAnimationRunnable(this);
		rocketShiningAnimationRunnable = new RocketShiningAnimationRunnable(this);
		
		rocketRiseUpFromLaunchBaseRunnable = new RocketRiseUpFromLaunchBaseRunnable(this);
		rocketRiseUpFromGroundRunnable = new RocketRiseUpFromGroundRunnable(this);
		rocketRetractBackToBaseRunnable = new RocketRetractBackToBaseRunnable(this);
		rocketRetractBackToGroundRunnable = new RocketRetractBackToGroundRunnable(this);
		vibratorReadyRunnable = new VibratorReadyRunnable(this);

	}

	/**
	 * 根据状态不同改变图标的 image
	 * 
	 * @param status
	 */
	private void changeIconImage(ActionStatusEnum status) {
		switch (status) {
		case EMPTY:
			rocketDeskIconView.setImageDrawable(emptyRocektLevelListDrawable);
			rocketDeskIconView.setVisibility(View.VISIBLE);
			break;
		case LOADED:
			rocketDeskIconView.setImageDrawable(loadedRocektLevelListDrawable);
			rocketDeskIconView.setVisibility(View.VISIBLE);
			break;
		case FLYING:
			rocketDeskIconView.setImageDrawable(flyingRocektLevelListDrawable);
			rocketDeskIconView.setVisibility(View.VISIBLE);
			break;
		case HIDE:
			rocketDeskIconView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 播放飞行动画
	 */
	private void playFlyingAnimation() {
		// reset must run before posting so each flight starts from frame 0 at the launch base
		// height.
		if (rocketFlyAnimationRunnable != null) {
			rocketFlyAnimationRunnable.reset();
		}
		playAnimation(rocketFlyAnimationRunnable);
	}

	/**
	 * 播放闪烁动画
	 */
	private void playRocketShiningAnimation() {
		playAnimation(rocketShiningAnimationRunnable);
	}

	/**
	 * 设置图标的 Y
	 */
	private void resetPosition() {
		// This is the same Y that the ground retract runnable stops at.
		setY(screenHeight);
		refreshWindow();
	}

	/**
	 * 开启一个独立的震动线程
	 */
	private void startSearchingVibrating() {
		if (vibrator != null) {
			// A new thread is started on every call. run is synchronized on the one shared
			// runnable, so a second thread waits until the first loop ends and then checks the
			// status itself.
			new Thread(vibratorReadyRunnable).start();
		}
	}

	/**
	 * 播放火箭回到基座的动画
	 */
	public void playRetractBackToBaseAnimation() {
		animationStatusEnum = AnimationStatusEnum.RETRACT_BACK_TO_BASE;
		playAnimation(rocketRetractBackToBaseRunnable);
	}

	/**
	 * 播放火箭收回到屏幕底部的动画
	 */
	public void playRetractBackToGroundAnimation() {
		animationStatusEnum = AnimationStatusEnum.RETRACT_BACK_TO_GROUND;
		playAnimation(rocketRetractBackToGroundRunnable);
	}

	/**
	 * 播放火箭从屏幕底部上升的动画（主要用于用户引导模式）
	 */
	public void playRiseUpFromGroundAnimation() {
		animationStatusEnum = AnimationStatusEnum.RISE_UP_FROM_GROUND;
		if (RocketSkin.userGuideMode) {
			// In guide mode the icon is placed directly at the runnable's target, so the
			// runnable's Y > target check fails and it moves nothing.
			setY(screenHeight - this.rocketDeskIconView.getHeight() - ScreenUtil.getStatusBarHeight(context) * 2);
		}
		playAnimation(rocketRiseUpFromGroundRunnable);
	}

	/**
	 * 播放火箭从基座升起的动画
	 */
	public void playRiseUpFromLaunchBaseAnimation() {
		animationStatusEnum = AnimationStatusEnum.RISE_UP_FROM_BASE;
		playAnimation(rocketRiseUpFromLaunchBaseRunnable);
	}

	/**
	 * 设置 Rocket 的动作状态
	 * 
	 * @param status
	 */
	public void setActionStatus(ActionStatusEnum status) {
		// 始终是先改变图片
		changeIconImage(status);
		// 接下来改变状态
		switch (status) {
		// The image is set above this switch because the shining runnable sets the level on
		// whatever drawable the view currently holds, so the drawable for this status has to be in
		// place first.
		case EMPTY:
			playRocketShiningAnimation();// 开始空火箭动画
			break;
		case HIDE:
			resetPosition();
			break;
		case FLYING:
			playFlyingAnimation();
			break;
		case LOADED:
			playRocketShiningAnimation();// 开始闪烁动画
			// LOADED both blinks and starts vibrating, and both loops end once the manager stops
			// reporting LOADED.
			startSearchingVibrating();// 开始一个独立的震动线程
			break;
		default:
			break;
		}

	}

	@Override
	public void show() {
		super.show();
		// resetPosition runs here and again through the HIDE branch of setActionStatus.
		resetPosition();
		setActionStatus(ActionStatusEnum.HIDE);
	}

	/**
	 * 描述 火箭的动作状态
	 */
	enum ActionStatusEnum {
		/** 空 */
		EMPTY, 
		/** 装载 */
		LOADED,
		/** 飞行 */
		FLYING, 
		/** 隐藏 */
		HIDE 
	}

	/**
	 * 描述 火箭动画的状态
	 */
	enum AnimationStatusEnum {
		/** 从基座上升 */
		RISE_UP_FROM_BASE, 
		/** 从地面上升 */
		RISE_UP_FROM_GROUND,
		/** 收回到基座 */
		RETRACT_BACK_TO_BASE, 
		/** 收回到地面 */
		RETRACT_BACK_TO_GROUND,
	}

	/**
	 * 描述 处理火箭飞行的 runnable <br>
	 */
	static class RocketFlyAnimationRunnable implements Runnable {
		/** 当前飞行帧 */
		private int frame;
		final RocketDeskIcon deskIcon;

		RocketFlyAnimationRunnable(RocketDeskIcon deskIcon) {
			// 初始化
			this.deskIcon = deskIcon;
			// reset() sets frame back to 0 before each flight, so this initial 1 only matters if
			// run is posted without a reset.
			frame = 1;
		}

		/**
		 * 进行一次飞行之前，一定要重设
		 */
		public void reset() {
			frame = 0;
			// The starting Y matches the rise-from-base target. With a 1920 px screen and a 200 px
			// rocket it is 1920 - 360 = 1560.
			deskIcon.setY((int) (deskIcon.screenHeight - deskIcon.rocketDeskIconView
					.getHeight() * 1.8));
		}

		@Override
		public void run() {
			if (deskIcon.deskIconStatusManager.getRocketStatusEnum() == ActionStatusEnum.FLYING) {
				// frame grows by 7 per step, so the distance per step grows linearly, and the
				// refresh rate factor gives larger steps on faster displays.
				frame += 7;
				float flyHeight = ROCKET_FLY_SPEED * frame
						* this.deskIcon.windowManager.getDefaultDisplay()
								.getRefreshRate();
				deskIcon.moveY((int) -flyHeight);
				// Once the rocket is more than twice its height above the top, showAd is called.
				// The loop keeps posting while the manager reports FLYING, so showAd is called
				// again on every later step until that status changes.
				if (deskIcon.getY() < -deskIcon.rocketDeskIconView.getHeight() * 2) {// 飞到屏幕外部
					deskIcon.deskIconStatusManager.showAd();// 显示广告
				}
				deskIcon.refreshWindow();
				deskIcon.handler.post(this);
			}
		}

	}

	/**
	 * 描述 火箭收回到基座的动画
	 */
	static class RocketRetractBackToBaseRunnable implements Runnable {

		final RocketDeskIcon deskIcon;

		RocketRetractBackToBaseRunnable(RocketDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
		}

		@Override
		public void run() {
			if (deskIcon.animationStatusEnum != AnimationStatusEnum.RETRACT_BACK_TO_BASE) {
				return;
			}

			final int baseHeight = deskIcon.rocketDeskIconView.getHeight();
			// The target sits one rocket height plus two status bar heights above the bottom, for
			// example 1920 - 200 - 100 = 1620.
			final int targetY = deskIcon.screenHeight - baseHeight- ScreenUtil.getStatusBarHeight(deskIcon.context) * 2;

			// The 20 px step happens before the check. On arrival Y is snapped to the target and
			// EMPTY is set, which swaps in the empty drawable and starts its blinking.
			deskIcon.moveY(RETRACT_SPEED);
			if (deskIcon.getY() < targetY) {
				deskIcon.handler.post(this);
			} else {// 到达目的地之后的处理
				deskIcon.setY(targetY);
				deskIcon.setActionStatus(ActionStatusEnum.EMPTY);
			}
			deskIcon.refreshWindow();
		}
	}

	/**
	 * 描述 回收火箭到底部的runnable
	 * @see {@link RocketDeskIcon#playRetractBackToGroundAnimation()}
	 */
	static class RocketRetractBackToGroundRunnable implements Runnable {
		final RocketDeskIcon deskIcon;
		
		RocketRetractBackToGroundRunnable(RocketDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
		}
		
		@Override
		public void run() {
			if (deskIcon.animationStatusEnum != AnimationStatusEnum.RETRACT_BACK_TO_GROUND) {
				return;
			}
			final int targetY = deskIcon.screenHeight;
			if (RocketSkin.userGuideMode) {
				// Guide mode steps 20 / 5 = 4 px per run.
				deskIcon.moveY(RETRACT_SPEED/5);
			} else {
				deskIcon.moveY(RETRACT_SPEED);
			}
			
			if (deskIcon.getY() < targetY) {
				deskIcon.handler.post(this);
			} else {
				deskIcon.setY(targetY);
				// On arrival the status becomes HIDE, which resets Y to screenHeight again, and
				// the status manager removes its mask.
				deskIcon.setActionStatus(ActionStatusEnum.HIDE);
				// 隐藏 mask
				deskIcon.deskIconStatusManager.removeMask();
			}
			deskIcon.refreshWindow();
		}
	}

	/**
	 * 描述 桌面图标从地面升起的动画（用户引导模式使用到）
	 * @see {@link RocketDeskIcon#playRiseUpFromGroundAnimation()}
	 */
	static class RocketRiseUpFromGroundRunnable implements Runnable {
		final RocketDeskIcon deskIcon;
		
		RocketRiseUpFromGroundRunnable(RocketDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
		}
		
		@Override
		public void run() {
			if (deskIcon.animationStatusEnum != AnimationStatusEnum.RISE_UP_FROM_GROUND) {
				return;
			}
			final int baseHeight = deskIcon.rocketDeskIconView.getHeight();
			// This is the same target as the base retract, so a rise from the ground stops where a
			// retract to the base ends.
			final int targetY = deskIcon.screenHeight - baseHeight - ScreenUtil.getStatusBarHeight(deskIcon.context) * 2;
			if (deskIcon.getY() > targetY) {
				deskIcon.moveY(-RISE_UP_SPEED);
				deskIcon.refreshWindow();

				/* 最终结果不能让 y 比 targetY 小 */
				if (deskIcon.getY() > targetY) {
					// When a 20 px step reaches or passes the target, Y is set to the target
					// instead of posting again.
					deskIcon.handler.post(this);
				} else {
					deskIcon.setY(targetY);
				}
			}
		}
	}

	/**
	 * 描述 桌面图标从基座升起的动画
	 * @see {@link RocketDeskIcon#playRiseUpFromLaunchBaseAnimation()}
	 */
	static class RocketRiseUpFromLaunchBaseRunnable implements Runnable {
		final RocketDeskIcon deskIcon;

		RocketRiseUpFromLaunchBaseRunnable(RocketDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
		}

		@Override
		public void run() {
			if (deskIcon.animationStatusEnum != AnimationStatusEnum.RISE_UP_FROM_BASE) {
				return;
			}

			// The target is 1.8 rocket heights above the screen bottom, the same height reset()
			// places the rocket at before flying.
			final int targetY = (int) (deskIcon.screenHeight - deskIcon.rocketDeskIconView.getHeight() * 1.8);
			if (deskIcon.getY() > targetY) {
				deskIcon.moveY(-RISE_UP_SPEED);
				deskIcon.refreshWindow();

				/* 最终结果不能让 y 比 targetY 小 */
				if (deskIcon.getY() > targetY) {
					deskIcon.handler.post(this);
				} else {
					deskIcon.setY(targetY);
				}
			}
		}
	}

	/**
	 * 描述 处理火箭闪亮动画的Runnable
	 */
	static class RocketShiningAnimationRunnable implements Runnable {
		final RocketDeskIcon deskIcon;
		private int frame;

		RocketShiningAnimationRunnable(RocketDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
			frame = 1;
		}

		@Override
		public void run() {
			// The counter wraps to 1 long before it could overflow.
			if (frame > Integer.MAX_VALUE / 2) {// 安全防护
				frame = 1;
			}
			if ((deskIcon.deskIconStatusManager.getRocketStatusEnum() == ActionStatusEnum.EMPTY)
					|| (deskIcon.deskIconStatusManager.getRocketStatusEnum() == ActionStatusEnum.LOADED)) {
				// (frame++ / 10) % 2 gives level 0 for frames 1 to 9 and level 1 for frames 10 to
				// 19, so the drawable flips every ten runs. The loop stops once the status is
				// neither EMPTY nor LOADED.
				deskIcon.rocketDeskIconView.getDrawable().setLevel((frame++ / 10) % 2);
				deskIcon.refreshWindow();
				deskIcon.handler.post(this);
			}
		}
	}

	/**
	 * 描述 装载状态下循环震动的 runnable，在独立线程中运行
	 */
	static class VibratorReadyRunnable implements Runnable {
		final RocketDeskIcon deskIcon;
		
		VibratorReadyRunnable(RocketDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
		}
		
		@Override
		public synchronized void run() {
			// Each loop gives one 10 ms pulse and then sleeps 50 ms, until the manager reports a
			// status other than LOADED. An interrupt is caught and ignored, and the loop goes on.
			while (deskIcon.deskIconStatusManager.getRocketStatusEnum() == ActionStatusEnum.LOADED) {
				try {
					deskIcon.vibrator.vibrate(10);
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
