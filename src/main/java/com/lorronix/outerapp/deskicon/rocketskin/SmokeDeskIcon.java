/*
 * Draws the smoke layers under a launching rocket: the constructor takes four image layers from a
 * SmokeDeskIconLayout, and setActionStatus either hides them or, for SHOW, moves the icon down and
 * starts InjectSmokeAnimationRunnable. That runnable reposts itself on the handler while the
 * status manager reports smoke as SHOW, growing the base smoke and revealing each layer as the
 * rocket's Y passes a threshold. show() forces everything to HIDE first. playElapseAnimation fades
 * all four layers out over one second.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.rocketskin.layout.SmokeDeskIconLayout;
import com.lorronix.outerapp.deskicon.util.ScreenUtil;

public class SmokeDeskIcon extends BaseDeskIcon {
	ImageView deskIconBackgroundSmokeView1;
	ImageView deskIconBackgroundSmokeView2;
	ImageView deskIconInjectLineSmokeView;
	ImageView deskIconInjectBaseSmokeView;
	private InjectSmokeAnimationRunnable injectSmokeAnimationRunnable;

	public SmokeDeskIcon(Context context, WindowManager windowManager,
			View view, RocketSkin.DeskIconStatusManager deskIconStatusManager) {
		super(context, windowManager, view, deskIconStatusManager);
		// deskIconView must be a SmokeDeskIconLayout here, otherwise each of these casts throws
		// ClassCastException.
		deskIconBackgroundSmokeView1 = ((SmokeDeskIconLayout) deskIconView)
				.getBackgroundSmoke1();
		deskIconBackgroundSmokeView2 = ((SmokeDeskIconLayout) deskIconView)
				.getBackgroundSmoke2();
		deskIconInjectLineSmokeView = ((SmokeDeskIconLayout) deskIconView)
				.getInjectSmokeLine();
		deskIconInjectBaseSmokeView = ((SmokeDeskIconLayout) deskIconView)
				.getInjectSmokeBase();
		deskIconInjectLineSmokeView.setScaleType(ImageView.ScaleType.CENTER);
		// MATRIX draws the image unscaled from the top-left, so raising this view's height in the
		// runnable reveals more of the image instead of stretching it.
		deskIconInjectBaseSmokeView.setScaleType(ImageView.ScaleType.MATRIX);
		deskIconBackgroundSmokeView1.setScaleType(ImageView.ScaleType.CENTER);
		deskIconBackgroundSmokeView2.setScaleType(ImageView.ScaleType.CENTER);
		// Built last because the runnable's constructor reads deskIconInjectBaseSmokeView's layout
		// params, which are null-dereferenced if this runs before that field is set.
		injectSmokeAnimationRunnable = new InjectSmokeAnimationRunnable(this);
	}

	@Override
	public void show() {
		super.show();
		// Resets both this icon's layers and the status manager to HIDE, so a freshly shown icon
		// starts with no smoke.
		setActionStatus(ActionStatusEnum.HIDE);
		deskIconStatusManager.setActionStatus(ActionStatusEnum.HIDE);
	}

	public void setActionStatus(ActionStatusEnum actionStatus) {
		// Only SHOW has extra steps; every status then goes through changeIconImage and
		// refreshWindow.
		switch (actionStatus) {
		case SHOW: {
			resetPosition();
			playInjectSmokeAnimation();
			break;
		}
		}
		changeIconImage(actionStatus);
		refreshWindow();
	}

	private void changeIconImage(ActionStatusEnum actionStatus) {
		switch (actionStatus) {
		case SHOW: {
			// Nothing to do for SHOW here; the runnable turns each layer visible as the rocket
			// climbs.
			break;
		}
		case HIDE: {
			deskIconBackgroundSmokeView1.setVisibility(View.INVISIBLE);
			deskIconBackgroundSmokeView2.setVisibility(View.INVISIBLE);
			deskIconInjectBaseSmokeView.setVisibility(View.INVISIBLE);
			deskIconInjectLineSmokeView.setVisibility(View.INVISIBLE);
			// Clearing removes any fill-after fade left by playElapseAnimation, which would
			// otherwise keep the layers at zero alpha when they are next shown.
			deskIconBackgroundSmokeView1.clearAnimation();
			deskIconBackgroundSmokeView2.clearAnimation();
			deskIconInjectBaseSmokeView.clearAnimation();
			deskIconInjectLineSmokeView.clearAnimation();
			break;
		}
		}
	}

	private void playInjectSmokeAnimation() {
		// Height back to 0 so every launch regrows the base smoke from nothing.
		injectSmokeAnimationRunnable.reset();
		playAnimation(injectSmokeAnimationRunnable);
	}

	private void resetPosition() {
		// Example: screenHeight 1920, smoke height 600, status bar 60 gives Y = 1260.
		setY(screenHeight
				- deskIconBackgroundSmokeView1.getHeight()
				- ScreenUtil.getStatusBarHeight(context));
	}

	public void playElapseAnimation() {
		if (deskIconStatusManager.getSmokeStatusEnum() == ActionStatusEnum.SHOW) {
			AlphaAnimation elapsedAnimation = new AlphaAnimation(1.0f, 0.0f);
			elapsedAnimation.setDuration(1000);
			elapsedAnimation.setRepeatCount(0);
			// One animation instance is shared by all four views; fill-after holds them at alpha 0
			// until clearAnimation in the HIDE case.
			elapsedAnimation.setFillAfter(true);
			deskIconInjectBaseSmokeView.startAnimation(elapsedAnimation);
			deskIconInjectLineSmokeView.startAnimation(elapsedAnimation);
			deskIconBackgroundSmokeView1.startAnimation(elapsedAnimation);
			deskIconBackgroundSmokeView2.startAnimation(elapsedAnimation);
		}
	}

	enum ActionStatusEnum {
		HIDE, SHOW
	}

	/**
	 * Grows the base smoke and reveals the smoke layers as the rocket rises,
	 * reposting itself while the smoke status is SHOW.
	 */
	static class InjectSmokeAnimationRunnable implements Runnable {
		final SmokeDeskIcon smokeDeskIcon;
		private int baseSmokeViewHeight;
		/**
		 * Captured once and changed in place; setLayoutParams is called again after each change so
		 * the new height takes effect.
		 */
		private ViewGroup.LayoutParams baseSmokeLayoutParams;

		InjectSmokeAnimationRunnable(SmokeDeskIcon smokeDeskIcon) {
			this.smokeDeskIcon = smokeDeskIcon;
			this.baseSmokeLayoutParams = smokeDeskIcon.deskIconInjectBaseSmokeView
					.getLayoutParams();
		}

		public void reset() {
			baseSmokeViewHeight = 0;
		}

		@Override
		public void run() {
			// When the smoke status leaves SHOW the runnable stops reposting itself, ending the
			// loop.
			if (smokeDeskIcon.deskIconStatusManager.getSmokeStatusEnum() == ActionStatusEnum.SHOW) {
				// Grows in steps of 800 and clamps to the background height. Example with height
				// 600: first run 0 becomes 800, next run 800 is clamped to 600, later runs leave
				// it unchanged.
				if (baseSmokeViewHeight < smokeDeskIcon.deskIconBackgroundSmokeView1
						.getHeight()) {
					baseSmokeViewHeight += 800;
					baseSmokeLayoutParams.height = baseSmokeViewHeight;
					smokeDeskIcon.deskIconInjectBaseSmokeView
							.setLayoutParams(baseSmokeLayoutParams);
				} else if (baseSmokeViewHeight > smokeDeskIcon.deskIconBackgroundSmokeView1
						.getHeight()) {
					baseSmokeViewHeight = smokeDeskIcon.deskIconBackgroundSmokeView1
							.getHeight();
					baseSmokeLayoutParams.height = baseSmokeViewHeight;
					smokeDeskIcon.deskIconInjectBaseSmokeView
							.setLayoutParams(baseSmokeLayoutParams);
				}
				// Layers only go from INVISIBLE to VISIBLE here, never back. Smaller Y is higher,
				// so with screenHeight 1920 the second background appears below 960 before the
				// first appears below 640.
				if (smokeDeskIcon.deskIconInjectBaseSmokeView.getVisibility() == View.INVISIBLE
						&& smokeDeskIcon.deskIconStatusManager.getRocketY() < smokeDeskIcon.screenHeight) {
					smokeDeskIcon.deskIconInjectBaseSmokeView
							.setVisibility(View.VISIBLE);
				}
				if (smokeDeskIcon.deskIconInjectLineSmokeView.getVisibility() == View.INVISIBLE
						&& smokeDeskIcon.deskIconStatusManager.getRocketY() < smokeDeskIcon.screenHeight
								- smokeDeskIcon.deskIconBackgroundSmokeView1
										.getHeight() - 10) {
					smokeDeskIcon.deskIconInjectLineSmokeView
							.setVisibility(View.VISIBLE);
				}
				if (smokeDeskIcon.deskIconBackgroundSmokeView1.getVisibility() == View.INVISIBLE
						&& smokeDeskIcon.deskIconStatusManager.getRocketY() < smokeDeskIcon.screenHeight / 3) {
					smokeDeskIcon.deskIconBackgroundSmokeView1
							.setVisibility(View.VISIBLE);
				}
				if (smokeDeskIcon.deskIconBackgroundSmokeView2.getVisibility() == View.INVISIBLE
						&& smokeDeskIcon.deskIconStatusManager.getRocketY() < smokeDeskIcon.screenHeight / 2) {
					smokeDeskIcon.deskIconBackgroundSmokeView2
							.setVisibility(View.VISIBLE);
				}
				// Reposting queues this run again on the handler, so it keeps running until the
				// smoke status is no longer SHOW.
				smokeDeskIcon.handler.post(this);
			}
		}
	}
}
