/*
 * Drives a floating desktop icon through six action states by showing one of its child images,
 * moving its window and running helpers. A touch is saved on the status manager, and a press can
 * be dragged while a background thread vibrates at a rate set by the distance from the finger to a
 * rocket point near the bottom centre. Running back stores the nearer edge and then posts a
 * handler loop that moves the icon toward that edge with growing speed. `show` picks between
 * attaching and crying from memory use and the time of the last cry.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.freememory.FreeMemoryUtil;
import com.lorronix.outerapp.deskicon.rocketskin.layout.AssCryLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.AssDeskIconLayout;
import com.lorronix.outerapp.deskicon.util.ScreenUtil;

/**
 * 小黄人桌面图标的控制类
 *
 */
public class AssDeskIcon extends BaseDeskIcon implements View.OnTouchListener {
	/**
	 * Scaled by screen density to give the base step of the run-back motion, in pixels per frame
	 * squared.
	 */
	private static final float ICON_GO_BACK_SPEED = 0.08f;
	/**
	 * Minimum gap between two cry prompts in milliseconds; 86400000 ms is 24 hours.
	 */
	public static final long ASS_CRY_INTERVAL_TIME = 86400000; // 一天内最多提示一次
	private ImageView deskIconUnderPressingView;
	private AssCryLayout deskIconCryRightView, deskIconCryLeftView;
	ImageView deskIconRunRightView, deskIconRunLeftView;
	private ImageView deskIconAttachingRightView, deskIconAttachingLeftView;
	private RunBackAnimationRunnable runBackAnimationRunnable; // 靠边推入动画线程
	private VibratorUnderPressingRunnable vibratorUnderPressingRunnable;
	// 振动管理器
	Vibrator vibrator = null;

	/**
	 * 小黄人的几种状态：
	 *
	 */
	enum ActionStatusEnum {
		ATTACHING_EDGE, // 小黄人贴着边缘时的状态
		ATTACHING_EDGE_WITH_CRYING, // 小黄人贴着边缘哭泣时的状态
		UNDER_PRESSING, // 小黄人在被按下时的状态
		RUNNING_BACK, // 小黄人跑回左或者右状态
		IN_ROCKET, // 收到火箭还没有发射
		HIDE, // 被移除
	}

	public AssDeskIcon(Context context, WindowManager wm, View deskIconView, RocketSkin.DeskIconStatusManager deskIconStatusManager) {
		super(context, wm, deskIconView, deskIconStatusManager);
		// 桌面图标在左上角
		deskIconLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// This replaces the base class flags, so FLAG_NOT_TOUCHABLE is dropped and the icon gets
		// touches, while FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows behind.
		deskIconLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		runBackAnimationRunnable = new RunBackAnimationRunnable(this);
		vibratorUnderPressingRunnable = new VibratorUnderPressingRunnable(this);
		// 小黄人可以移动所以要有触摸监听
		deskIconView.setOnTouchListener(this);
		// These casts require the root view to be an AssDeskIconLayout, or construction throws
		// ClassCastException.
		deskIconUnderPressingView = ((AssDeskIconLayout) deskIconView).getImgUnderPressing();
		deskIconRunLeftView = ((AssDeskIconLayout) deskIconView).getImgRunLeft();
		deskIconRunRightView = ((AssDeskIconLayout) deskIconView).getImgRunRight();
		deskIconAttachingLeftView = ((AssDeskIconLayout) deskIconView).getImgAttachingLeft();
		deskIconAttachingRightView = ((AssDeskIconLayout) deskIconView).getImgAttachingRight();
		deskIconCryLeftView = ((AssDeskIconLayout) deskIconView).getAssLeftCryLayout();
		deskIconCryRightView = ((AssDeskIconLayout) deskIconView).getAssRightCryLayout();
		vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
	}

	/**
	 * 根据状态切换显示的图片
	 *
	 */
	private void changeIconImage(ActionStatusEnum actionStatusEnum) {
		// Exactly one image set stays visible for each state, and the side of the screen decides
		// between the left and right variants; cry layouts are hidden with gone() and stop their
		// animation, the others become INVISIBLE.
		switch (actionStatusEnum) {
		case ATTACHING_EDGE: // 小黄人贴着边缘时的状态
			deskIconCryLeftView.gone();
			deskIconCryRightView.gone();
			if (isOverHalfScreen()) {
				deskIconAttachingLeftView.setVisibility(View.INVISIBLE);
				deskIconAttachingRightView.setVisibility(View.VISIBLE);
			} else {
				deskIconAttachingLeftView.setVisibility(View.VISIBLE);
				deskIconAttachingRightView.setVisibility(View.INVISIBLE);
			}
			deskIconUnderPressingView.setVisibility(View.INVISIBLE);
			deskIconRunLeftView.setVisibility(View.INVISIBLE);
			deskIconRunRightView.setVisibility(View.INVISIBLE);
			break;
		case ATTACHING_EDGE_WITH_CRYING: // 小黄人贴着边缘时哭着的状态
			deskIconAttachingLeftView.setVisibility(View.INVISIBLE);
			deskIconAttachingRightView.setVisibility(View.INVISIBLE);
			// The cry animation starts only on the visible side and is stopped on the hidden one,
			// so both never run at once.
			if (isOverHalfScreen()) {
				deskIconCryLeftView.gone();
				deskIconCryLeftView.stopAssCryAnim();
				deskIconCryRightView.show();
				deskIconCryRightView.startAssCryAnim();
			} else {
				deskIconCryLeftView.show();
				deskIconCryLeftView.startAssCryAnim();
				deskIconCryRightView.gone();
				deskIconCryRightView.stopAssCryAnim();
			}
			deskIconUnderPressingView.setVisibility(View.INVISIBLE);
			deskIconRunLeftView.setVisibility(View.INVISIBLE);
			deskIconRunRightView.setVisibility(View.INVISIBLE);
			break;
		case UNDER_PRESSING: // 小黄人被按下时候的状态
			deskIconCryLeftView.gone();
			deskIconCryRightView.gone();
			deskIconUnderPressingView.setVisibility(ImageView.VISIBLE);
			deskIconAttachingLeftView.setVisibility(View.INVISIBLE);
			deskIconAttachingRightView.setVisibility(View.INVISIBLE);
			deskIconRunLeftView.setVisibility(View.INVISIBLE);
			deskIconRunRightView.setVisibility(View.INVISIBLE);
			break;
		case RUNNING_BACK: // 跑回边缘时的状态
			deskIconCryLeftView.gone();
			deskIconCryRightView.gone();
			if (isOverHalfScreen()) {
				deskIconRunLeftView.setVisibility(View.INVISIBLE);
				deskIconRunRightView.setVisibility(View.VISIBLE);
			} else {
				deskIconRunLeftView.setVisibility(View.VISIBLE);
				deskIconRunRightView.setVisibility(View.INVISIBLE);
			}
			deskIconAttachingLeftView.setVisibility(View.INVISIBLE);
			deskIconAttachingRightView.setVisibility(View.INVISIBLE);
			deskIconUnderPressingView.setVisibility(View.INVISIBLE);
			break;
		case IN_ROCKET: // 在火箭中的状态，所有控件不显示
			deskIconCryLeftView.gone();
			deskIconCryRightView.gone();
			deskIconUnderPressingView.setVisibility(View.INVISIBLE);
			deskIconAttachingLeftView.setVisibility(View.INVISIBLE);
			deskIconAttachingRightView.setVisibility(View.INVISIBLE);
			deskIconRunLeftView.setVisibility(View.INVISIBLE);
			deskIconRunRightView.setVisibility(View.INVISIBLE);
			break;
		case HIDE: // 被移除出窗口时所处的状态，此时所有控件不显示
			deskIconCryLeftView.gone();
			deskIconCryRightView.gone();
			deskIconUnderPressingView.setVisibility(View.INVISIBLE);
			deskIconAttachingLeftView.setVisibility(View.INVISIBLE);
			deskIconAttachingRightView.setVisibility(View.INVISIBLE);
			deskIconRunLeftView.setVisibility(View.INVISIBLE);
			deskIconRunRightView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 计算手指与火箭之间的距离
	 * @return
	 */
	final float getDistanceBetweenFingerAndRocket() {
		// The rocket point is the horizontal centre of the screen and 1.5 pressing-image heights
		// above the bottom; this reads the last event stored by onTouch.
		float offsetX = deskIconStatusManager.getMotionEvent().getRawX() - (screenWidth / 2);
		float offsetY = deskIconStatusManager.getMotionEvent()
				.getRawY() - (screenHeight - deskIconUnderPressingView.getHeight() * 1.5f);
		return (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
	}

	/**
	 * 按下时的振动线程，距离火箭越近振动越频繁
	 *
	 */
	static class VibratorUnderPressingRunnable implements Runnable {
		final AssDeskIcon deskIcon;

		VibratorUnderPressingRunnable(AssDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
		}

		/**
		 * Synchronized on this single instance, so a second thread started by another press waits
		 * for the first loop to end instead of vibrating alongside it.
		 */
		@Override
		public synchronized void run() {
			// The status is read again on each pass, so the thread ends once the state leaves
			// UNDER_PRESSING.
			while (deskIcon.deskIconStatusManager.getAssStatusEnum() == ActionStatusEnum.UNDER_PRESSING) {
				int vibratoTime;
				// The pause is the finger-to-rocket distance as a fraction of the screen diagonal,
				// times 1000 ms; for example, a finger half a diagonal away gives 500 ms between
				// pulses, and anything under 200 ms is raised to 200.
				vibratoTime = (int) (deskIcon.getDistanceBetweenFingerAndRocket() /
						Math.sqrt(deskIcon.screenHeight * deskIcon.screenHeight + deskIcon.screenWidth * deskIcon.screenWidth) * 1000.0);
				if (vibratoTime < 200) {
					vibratoTime = 200;
				}
				try {
					deskIcon.vibrator.vibrate(20);
					Thread.sleep(vibratoTime);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * 设置跑动动画的帧
	 *
	 */
	final void playRunningAnimation(final ImageView view, int index) {
		// Sets the drawable's level, and the drawable maps that level to the frame it shows.
		if (view != null && view.getDrawable() != null) {
			view.getDrawable().setLevel(index);
		}
	}

	/**
	 * 跑回边缘的动画
	 *
	 */
	static class RunBackAnimationRunnable implements Runnable {
		/**
		 * Set by reset() so the next run starts from frame zero and reads the saved target X
		 * again.
		 */
		private boolean resetFlag;
		private int frame;
		final AssDeskIcon deskIcon;
		private float speedX;
		private int destinationX;

		RunBackAnimationRunnable(AssDeskIcon deskIcon) {
			this.deskIcon = deskIcon;
			speedX = deskIcon.screenDensity * ICON_GO_BACK_SPEED;
			resetFlag = false;
			frame = 0;
			destinationX = 0;
		}

		public void reset() {
			resetFlag = true;
		}

		public void run() {
			if (deskIcon.deskIconStatusManager.getAssStatusEnum() == ActionStatusEnum.RUNNING_BACK) {
				// The first pass after reset() loads the target edge, 0 or screenWidth, that
				// saveDeskIconPosition stored.
				if (resetFlag == true) {
					resetFlag = false;
					frame = 0;
					destinationX = PrivateDataContainer.getIconX(deskIcon.context);
				} else {
					frame = frame + 1;
				}
				if (deskIcon.getX() != destinationX) {
					// The step grows with the square of the frame; with density 3, speedX is 0.24,
					// so frame 10 moves 24 px.
					float value = (float) (speedX * (frame * frame));
					if (destinationX == 0) { // 到左边缘
						deskIcon.moveX((int) -value);
						// Clamping to 0 makes getX() equal the target, so the next pass calls
						// attaching().
						if (deskIcon.getX() <= 0) {
							deskIcon.setX(0);
						}
						// frame / 4 % 2 switches between levels 0 and 1 every four frames: frames
						// 0 to 3 give 0, frames 4 to 7 give 1.
						deskIcon.playRunningAnimation(deskIcon.deskIconRunLeftView, frame / 4 % 2);
					} else if (destinationX == deskIcon.screenWidth) { // 到右边缘
						deskIcon.moveX((int) value);
						// The right edge counts as reached once the run image's width fits before
						// screenWidth, and then X is pinned to screenWidth.
						if (deskIcon.getX() >= deskIcon.screenWidth - deskIcon.deskIconRunRightView.getWidth()) {
							deskIcon.setX(deskIcon.screenWidth);
							deskIcon.setActionStatus(ActionStatusEnum.ATTACHING_EDGE);
						}
						deskIcon.playRunningAnimation(deskIcon.deskIconRunRightView, frame / 4 % 2);
					} else {
						// A target that is neither edge sends the icon back to its stored
						// position.
						deskIcon.resetDeskIconPosition();
					}
				} else {
					deskIcon.deskIconStatusManager.attaching();
				}
				deskIcon.refreshWindow();
				// The runnable posts itself again while the state is RUNNING_BACK, and the loop
				// stops once the status manager leaves that state.
				deskIcon.handler.post(this);
			}
		}
	}

	/**
	 * 判断小黄人是否在屏幕的右边
	 * @return
	 */
	boolean isOverHalfScreen() {
		float assXpositionDp = getX();
		// The icon counts as on the right half when X is at least half of the screen width minus
		// the view width divided by density.
		return assXpositionDp >= (screenWidth - deskIconView.getWidth() / screenDensity) / 2;
	}

	/**
	 * 保存小黄人的位置
	 */
	private void saveDeskIconPosition() {
		// X is snapped to 0 or screenWidth, the only two targets the run-back loop treats as
		// edges.
		if (isOverHalfScreen()) {
			PrivateDataContainer.setIconX(context, screenWidth);
		} else {
			PrivateDataContainer.setIconX(context, 0);
		}
		PrivateDataContainer.setIconY(context, getY());
	}

	/**
	 * 启动按下时候的振动动画线程
	 */
	private void startUnderPressingVibrating() {
		if (vibrator != null) {
			Thread threadUnderPressingVibrating = new Thread(vibratorUnderPressingRunnable);
			threadUnderPressingVibrating.start();
		}
	}

	/**
	 * 快速移动到屏幕边上
	 */
	private void runToEdgeAnimation() {
		// Resetting before posting makes the first frame reload the destination, and removing
		// pending callbacks first keeps two loops from stepping the icon at once.
		if (handler != null && runBackAnimationRunnable != null) {
			runBackAnimationRunnable.reset();
			handler.removeCallbacks(runBackAnimationRunnable);
			handler.post(runBackAnimationRunnable);
		}
	}

	/**
	 * 桌面图标的触摸事件
	 *
	 * @param view
	 * @param me
	 * @return
	 */
	@Override
	public boolean onTouch(View view, MotionEvent me) {
		// Touches are consumed but ignored while running back or hidden, and the event is not
		// stored.
		if (deskIconStatusManager.getAssStatusEnum() == ActionStatusEnum.RUNNING_BACK
				|| deskIconStatusManager.getAssStatusEnum() == ActionStatusEnum.HIDE) {
			// 在跑或者隐藏的时候不响应屏幕的触摸
		} else {
			switch (me.getAction()) {
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_DOWN:
				ScreenUtil.setStatusBarHeight(view, context);
				break;
			case MotionEvent.ACTION_MOVE:
				if (deskIconStatusManager.getAssStatusEnum() == ActionStatusEnum.UNDER_PRESSING || deskIconStatusManager.getAssStatusEnum() == ActionStatusEnum.IN_ROCKET) {
					// The window is placed so its right edge sits at the finger and its top is 1.8
					// view heights above it, which keeps the icon above the finger.
					setX((int) (me.getRawX() - view.getWidth()));
					setY((int) (me.getRawY() - view.getHeight() * 1.8));
					refreshWindow();
				}
				break;
			default:
				break;
			}
			// Storing the event lets the vibration thread and the status manager read the latest
			// finger position.
			deskIconStatusManager.setMotionEvent(me);
		}
		// Always returns true, so the view consumes every touch it receives.
		return true;
	}

	public void resetDeskIconPosition() {
		int iconX = 0;
		int iconY = 0;
		int tempIconX = PrivateDataContainer.getIconX(context);
		int tempIconY = PrivateDataContainer.getIconY(context);
		// A stored pair of -1 means no position was saved, and the icon then goes to the left edge
		// at a quarter of the screen height.
		if (tempIconX == -1 && tempIconY == -1) {
			iconX = 0;
			iconY = screenHeight / 4;
		} else {
			iconX = tempIconX;
			iconY = tempIconY;
			// Any X other than the two edges is reset to the left edge and saved again.
			if (iconX != 0 && iconX != screenWidth) {
				iconX = 0;
				PrivateDataContainer.setIconX(context, iconX);
			}
			// Y is kept within bounds, and on the left edge it is held at one fifth of the height
			// or more; on a 1920 px screen, for example, a stored Y of 100 becomes 384.
			if (iconY < 0 && iconX == screenWidth) {
				iconY = 0;
			} else if (iconY > screenHeight) {
				iconY = screenHeight;
			} else if (iconY < screenHeight / 5 && iconX == 0) {
				iconY = screenHeight / 5;
			}
		}
		setX(iconX);
		setY(iconY);
	}

	/**
	 * Applies the position and side effects for the state, then swaps the images and refreshes the
	 * window; it does not change the status manager's state, so callers such as show() set that
	 * separately.
	 */
	public void setActionStatus(ActionStatusEnum actionStatusEnum) {
		switch (actionStatusEnum) {
		case ATTACHING_EDGE:
			resetDeskIconPosition();
			break;
		case ATTACHING_EDGE_WITH_CRYING:
			resetDeskIconPosition();
			break;
		case UNDER_PRESSING:
			startUnderPressingVibrating();
			break;
		case RUNNING_BACK:
			saveDeskIconPosition();
			runToEdgeAnimation();
			break;
		case IN_ROCKET:
			resetDeskIconPosition();
			break;
		default:
			break;
		}
		changeIconImage(actionStatusEnum);
		refreshWindow();
	}

	public void show() {
		super.show();
		// In user-guide mode the cry check is skipped and the icon goes straight to attaching.
		if (RocketSkin.userGuideMode) {
		} else if (Math.abs(PublicDataContainer.getLastAssCryTime()
				- System.currentTimeMillis()) >= ASS_CRY_INTERVAL_TIME) { // 距上次哭泣提示超过时间间隔才再次提示
			double appRunningMemoryRate = FreeMemoryUtil.getMemUsageRate(context);
			// At 80 percent or more, both cry layouts get the rounded-down percentage, and the
			// method returns so the attaching state below is not applied.
			if (appRunningMemoryRate >= 80) { // 内存占用大于80%的时候进行提示
				deskIconCryLeftView.setMemoryOccupiedText((int) (appRunningMemoryRate));
				deskIconCryRightView.setMemoryOccupiedText((int) (appRunningMemoryRate));
				setActionStatus(ActionStatusEnum.ATTACHING_EDGE_WITH_CRYING);
				deskIconStatusManager.setActionStatus(ActionStatusEnum.ATTACHING_EDGE_WITH_CRYING);
				return;
			}
		}
		setActionStatus(ActionStatusEnum.ATTACHING_EDGE);
		deskIconStatusManager.setActionStatus(ActionStatusEnum.ATTACHING_EDGE);
	}

}
