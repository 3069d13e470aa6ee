/*
 * Builds seven floating desktop icons on one WindowManager and drives them through a
 * drag-to-launch interaction. RocketSkin creates each icon with its own layout and one shared
 * DeskIconStatusManager, and shows or hides them as a group. The manager keeps one cached status
 * per icon. Touch events passed to setMotionEvent choose a transition method, which first records
 * new statuses through the setActionStatus overloads and then pushes them to the icon objects,
 * sometimes starting animations. A static userGuideMode flag, read from private storage, adds an
 * arrow icon while it is set; it is cleared and saved after the first successful launch.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.rocketskin.layout.AdDeskIconLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.ArrowDeskIconLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.AssDeskIconLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.DustbinLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.LaunchBaseDeskIconLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.RocketDeskIconLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.SmokeDeskIconLayout;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;
import com.lorronix.outerapp.deskicon.util.SoundManager;
import com.lorronix.outerapp.deskicon.util.SoundUtil;

public class RocketSkin {

	public static final String TAG = "RocketSkin";

	Context context;
	private WindowManager windowManager;
	/**
	 * Static, so every RocketSkin instance and the manager share it. Each constructor overwrites
	 * it from private storage, and firstTimeLaunchSuccess sets it to false.
	 */
	public static boolean userGuideMode = false;

	AssDeskIcon ass;
	SmokeDeskIcon smoke;
	RocketDeskIcon rocket;
	LaunchBaseDeskIcon launchBase;
	AdDeskIcon ad;
	ArrowDeskIcon arrow;
	DustbinDeskIcon dustbin;

	/**
	 * Built during field initialisation with this, before the constructor body runs, so every icon
	 * field is still null here. The manager's constructor only stores the reference; it must not
	 * touch the icons until construction has finished.
	 */
	private DeskIconStatusManager deskIconStatusManager = new DeskIconStatusManager(this);

	public RocketSkin(Context context) {
		this.context = context;
		LogFileUtil.d(TAG, "context=" + context + "\t" + this.hashCode());
		// The window manager comes from the application context, and all seven icons receive this
		// same instance.
		windowManager = (WindowManager) context
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		// Each icon gets the same window manager and status manager, so a transition started from
		// any of them is applied through one shared set of cached statuses.
		ass = new AssDeskIcon(context, windowManager, new AssDeskIconLayout(context), deskIconStatusManager);
		smoke = new SmokeDeskIcon(context, windowManager, new SmokeDeskIconLayout(context), deskIconStatusManager);
		rocket = new RocketDeskIcon(context, windowManager, new RocketDeskIconLayout(context), deskIconStatusManager);
		launchBase = new LaunchBaseDeskIcon(context, windowManager, new LaunchBaseDeskIconLayout(context), deskIconStatusManager);
		ad = new AdDeskIcon(context, windowManager, new AdDeskIconLayout(context),  deskIconStatusManager);
		arrow = new ArrowDeskIcon(context, windowManager, new ArrowDeskIconLayout(context), deskIconStatusManager);
		dustbin = new DustbinDeskIcon(context, windowManager, new DustbinLayout(context, false), deskIconStatusManager);

		// These calls come after all icons exist. userGuideMode is read last, so the next show()
		// call uses the stored value.
		SoundUtil.getInstance().initSoundPool(context);
		PrivateDataContainer.setFirstInstallFlag(context, false);
		userGuideMode = PrivateDataContainer.getUserGuideMode(context);
	}

	/**
	 * The manager pushes HIDE to ass, smoke, rocket, launch base and ad before the icons are
	 * hidden. The arrow and dustbin keep their cached statuses.
	 */
	public void hide() {
		deskIconStatusManager.hiding();
		dustbin.hide();
		ass.hide();
		smoke.hide();
		rocket.hide();
		launchBase.hide();
		ad.hide();
		arrow.hide();
	}

	/**
	 * Only guide mode shows the arrow and calls firstShow, which resets statuses and plays the
	 * rise-up animations. Otherwise icons reappear with whatever statuses they last held. Neither
	 * branch shows the ad icon.
	 */
	public void show() {
		if(userGuideMode) {
			dustbin.show();
			arrow.show();
			ass.show();
			smoke.show();
			rocket.show();
			launchBase.show();
			deskIconStatusManager.firstShow();
		} else {
			dustbin.show();
			ass.show();
			smoke.show();
			rocket.show();
			launchBase.show();
		}
	}

	enum ActionStatusEnum {

		HIDE,
		SEARCHING_ROCKET,
		SEARCHING_ROCKET_NEAR_BY,
		DRAG_OUT_AND_SEARCHING_ROCKET,
		READY_TO_LAUNCH,
		SHOOTING_FAIL,
		SHOOTING_SUCCESS,
		SHOW_AD;

	}

	/**
	 * Holds the current status of every icon and turns touch input into coordinated status
	 * changes. setActionStatus only updates the cache; nothing on screen changes until a status is
	 * pushed to an icon.
	 */
	static class DeskIconStatusManager {

		final RocketSkin rocketSkin;
		private AssDeskIcon.ActionStatusEnum assStatusEnum;
		private RocketDeskIcon.ActionStatusEnum rocketStatusEnum;
		private SmokeDeskIcon.ActionStatusEnum smokeStatusEnum;
		private LaunchBaseDeskIcon.ActionStatusEnum launchBaseStatusEnum;
		private AdDeskIcon.ActionStatusEnum adStatusEnum;
		private ArrowDeskIcon.ActionStatusEnum arrowStatusEnum;
		private DustbinDeskIcon.ActionStatusEnum dustbinStatusEnum;
		/**
		 * The last event passed to setMotionEvent, kept so getMotionEvent can return it.
		 */
		MotionEvent motionEvent;

		/**
		 * Every icon starts as HIDE except ass, which starts as ATTACHING_EDGE. Nothing is pushed
		 * to the icons here.
		 */
		DeskIconStatusManager(RocketSkin rocketSkin) {
			this.rocketSkin = rocketSkin;
			this.smokeStatusEnum = SmokeDeskIcon.ActionStatusEnum.HIDE;
			this.rocketStatusEnum = RocketDeskIcon.ActionStatusEnum.HIDE;
			this.assStatusEnum = AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE;
			this.launchBaseStatusEnum = LaunchBaseDeskIcon.ActionStatusEnum.HIDE;
			this.adStatusEnum = AdDeskIcon.ActionStatusEnum.HIDE;
			this.arrowStatusEnum = ArrowDeskIcon.ActionStatusEnum.HIDE;
			this.dustbinStatusEnum = DustbinDeskIcon.ActionStatusEnum.HIDE;
		}

		/**
		 * These dustbin helpers cache a status and push it at once, because refreshAllStatus never
		 * pushes the dustbin status.
		 */
		private void assInDustbin(){
			setActionStatus(DustbinDeskIcon.ActionStatusEnum.ASS_IS_ABOVE);
			rocketSkin.dustbin.setActionStatus(getDustbinStatusEnum());
		}

		private void assOutDustbin() {
			setActionStatus(DustbinDeskIcon.ActionStatusEnum.ASS_IS_NOT_ABOVE);
			rocketSkin.dustbin.setActionStatus(getDustbinStatusEnum());
		}

		private void invisibleDustbin() {
			setActionStatus(DustbinDeskIcon.ActionStatusEnum.HIDE);
			rocketSkin.dustbin.setActionStatus(getDustbinStatusEnum());
		}
		/**
		 * Hides every other icon, including the arrow, and pushes those statuses before switching
		 * the dustbin to its choice layout. It then moves ass back through resetDeskIconPosition.
		 */
		private void openDustbinChoiseMenu() {
			setActionStatus(AssDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(ArrowDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(SmokeDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(AdDeskIcon.ActionStatusEnum.HIDE);
			refreshAllStatus();
			setActionStatus(DustbinDeskIcon.ActionStatusEnum.SHOW_CHOICE_LAYOUT);
			rocketSkin.dustbin.setActionStatus(getDustbinStatusEnum());
			rocketSkin.ass.resetDeskIconPosition();
		}

		/**
		 * Pushes the six cached non-dustbin statuses in one pass. Callers set the statuses they
		 * want first, and any status they did not touch is re-sent unchanged.
		 */
		private void refreshAllStatus() {
			rocketSkin.ass.setActionStatus(getAssStatusEnum());
			rocketSkin.rocket.setActionStatus(getRocketStatusEnum());
			rocketSkin.smoke.setActionStatus(getSmokeStatusEnum());
			rocketSkin.launchBase.setActionStatus(getLaunchBaseStatusEnum());
			rocketSkin.ad.setActionStatus(getAdStatusEnum());
			rocketSkin.arrow.setActionStatus(getArrowStatusEnum());
		}
		
		private void visibleDustbin() {
			setActionStatus(DustbinDeskIcon.ActionStatusEnum.SHOW);
			rocketSkin.dustbin.setActionStatus(getDustbinStatusEnum());
		}
		

		/**
		 * The arrow status is left as it was, so refreshAllStatus re-sends its existing value.
		 */
		void attaching() {
			setActionStatus(SmokeDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(AdDeskIcon.ActionStatusEnum.HIDE);
			refreshAllStatus();
		}

		/**
		 * Does nothing outside guide mode. The arrow direction comes from whether ass is past half
		 * the screen, not from the argument.
		 */
		void changeArrow(int currentX) {
			if(RocketSkin.userGuideMode) {
				if(rocketSkin.ass.isOverHalfScreen()) {
					rocketSkin.arrow.showRightArrow();
				} else {
					rocketSkin.arrow.showLeftArrow();
				}
			}
		}

		/**
		 * Each step runs only when the status actually changes. Repeated MOVE events therefore do
		 * not restart the retract animation on every event.
		 */
		void dragAss() {

			if (getAssStatusEnum() != AssDeskIcon.ActionStatusEnum.UNDER_PRESSING) {
				setActionStatus(AssDeskIcon.ActionStatusEnum.UNDER_PRESSING);
				rocketSkin.ass.setActionStatus(getAssStatusEnum());
			}

			if (getRocketStatusEnum() != RocketDeskIcon.ActionStatusEnum.EMPTY) {
				setActionStatus(RocketDeskIcon.ActionStatusEnum.EMPTY);
				rocketSkin.rocket.setActionStatus(getRocketStatusEnum());
				rocketSkin.rocket.playRetractBackToBaseAnimation();
			}

			if (getLaunchBaseStatusEnum() == LaunchBaseDeskIcon.ActionStatusEnum.SHINING) {
				setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.NO_SHINING);
				rocketSkin.launchBase.setActionStatus(getLaunchBaseStatusEnum());
			}
		}

		/**
		 * Called from show() in guide mode only. It sets the arrow to SHOW and, after the
		 * animations start, points it toward ass's side of the screen. The ad status is not
		 * changed.
		 */
		void firstShow() {
			setActionStatus(SmokeDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.EMPTY);
			setActionStatus(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.NO_SHINING);
			setActionStatus(ArrowDeskIcon.ActionStatusEnum.SHOW);
			refreshAllStatus();
			rocketSkin.rocket.playRiseUpFromGroundAnimation();
			rocketSkin.launchBase.playRisingUpAnimation();
			changeArrow(rocketSkin.ass.getX());
		}

		/**
		 * Same statuses as launchSuccess, but it also hides the arrow. It then clears guide mode,
		 * saves it so later RocketSkin instances start outside guide mode, and records the current
		 * time as the last cry time.
		 */
		void firstTimeLaunchSuccess() {
			SoundManager.playRocketLaunchSound();
			setActionStatus(SmokeDeskIcon.ActionStatusEnum.SHOW);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.FLYING);
			setActionStatus(AssDeskIcon.ActionStatusEnum.IN_ROCKET);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.NO_SHINING);
			setActionStatus(ArrowDeskIcon.ActionStatusEnum.HIDE);
			refreshAllStatus();
			rocketSkin.launchBase.playRetractAnimation();
			RocketSkin.userGuideMode = false;
			PrivateDataContainer.setuserGuideMode(rocketSkin.context, RocketSkin.userGuideMode);
			PublicDataContainer.saveLastAssCryTime(System.currentTimeMillis());
		}

		final AdDeskIcon.ActionStatusEnum getAdStatusEnum() {
			return adStatusEnum;
		}

		final ArrowDeskIcon.ActionStatusEnum getArrowStatusEnum() {
			return arrowStatusEnum;
		}

		final AssDeskIcon.ActionStatusEnum getAssStatusEnum() {
			return assStatusEnum;
		}

		final DustbinDeskIcon.ActionStatusEnum getDustbinStatusEnum() {
			return dustbinStatusEnum;
		}

		final LaunchBaseDeskIcon.ActionStatusEnum getLaunchBaseStatusEnum() {
			return launchBaseStatusEnum;
		}

		final MotionEvent getMotionEvent() {
			return motionEvent;
		}

		final RocketDeskIcon.ActionStatusEnum getRocketStatusEnum() {
			return rocketStatusEnum;
		}

		/**
		 * Delegates to the rocket icon; the MOVE zone tests below read the same value directly.
		 */
		int getRocketY() {
			return rocketSkin.rocket.getY();
		}

		final SmokeDeskIcon.ActionStatusEnum getSmokeStatusEnum() {
			return smokeStatusEnum;
		}

		void hiding() {
			setActionStatus(SmokeDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(AssDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(AdDeskIcon.ActionStatusEnum.HIDE);
			refreshAllStatus();
		}

		/**
		 * Sends ass back with RUNNING_BACK. A later ACTION_DOWN is ignored while that status is
		 * still cached.
		 */
		void launchFail() {
			setActionStatus(SmokeDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.EMPTY);
			setActionStatus(AssDeskIcon.ActionStatusEnum.RUNNING_BACK);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.NO_SHINING);
			setActionStatus(AdDeskIcon.ActionStatusEnum.HIDE);
			refreshAllStatus();
			rocketSkin.rocket.playRetractBackToGroundAnimation();
			rocketSkin.launchBase.playRetractAnimation();
		}

		void launchSuccess() {
			SoundManager.playRocketLaunchSound();
			setActionStatus(SmokeDeskIcon.ActionStatusEnum.SHOW);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.FLYING);
			setActionStatus(AssDeskIcon.ActionStatusEnum.IN_ROCKET);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.NO_SHINING);
			refreshAllStatus();
			LogFileUtil.d("robot flash issue", android.os.Process.myPid() + "launchSuccess" );
			rocketSkin.launchBase.playRetractAnimation();
		}

		/**
		 * Guarded like dragAss, so staying inside the launch zone over many MOVE events plays the
		 * rise-up-from-base animation only once.
		 */
		void loaded() {

			if (getAssStatusEnum() != AssDeskIcon.ActionStatusEnum.IN_ROCKET) {
				setActionStatus(AssDeskIcon.ActionStatusEnum.IN_ROCKET);
				rocketSkin.ass.setActionStatus(getAssStatusEnum());
			}

			if (getRocketStatusEnum() != RocketDeskIcon.ActionStatusEnum.LOADED) {
				setActionStatus(RocketDeskIcon.ActionStatusEnum.LOADED);
				rocketSkin.rocket.setActionStatus(getRocketStatusEnum());
				rocketSkin.rocket.playRiseUpFromLaunchBaseAnimation();
			}

			if (getLaunchBaseStatusEnum() != LaunchBaseDeskIcon.ActionStatusEnum.SHINING) {
				setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.SHINING);
				rocketSkin.launchBase.setActionStatus(getLaunchBaseStatusEnum());
			}
		}

		void playSmokeElapseAnimation() {
			rocketSkin.smoke.playElapseAnimation();
		}

		/**
		 * Runs on touch down: the rocket and launch base rise while ass switches to
		 * UNDER_PRESSING.
		 */
		void readyForLaunching() {

			setActionStatus(SmokeDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.EMPTY);
			setActionStatus(AssDeskIcon.ActionStatusEnum.UNDER_PRESSING);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.NO_SHINING);
			setActionStatus(AdDeskIcon.ActionStatusEnum.HIDE);
			refreshAllStatus();

			rocketSkin.rocket.playRiseUpFromGroundAnimation();
			rocketSkin.launchBase.playRisingUpAnimation();

		}

		/**
		 * Differs from dragAss only in the launch base step: here the base is made to shine if it
		 * is not already shining.
		 */
		void remind() {
			if (getAssStatusEnum() != AssDeskIcon.ActionStatusEnum.UNDER_PRESSING) {
				setActionStatus(AssDeskIcon.ActionStatusEnum.UNDER_PRESSING);
				rocketSkin.ass.setActionStatus(getAssStatusEnum());
				
			}

			if (getRocketStatusEnum() != RocketDeskIcon.ActionStatusEnum.EMPTY) {
				setActionStatus(RocketDeskIcon.ActionStatusEnum.EMPTY);
				rocketSkin.rocket.setActionStatus(getRocketStatusEnum());
				rocketSkin.rocket.playRetractBackToBaseAnimation();
			}

			if (getLaunchBaseStatusEnum() != LaunchBaseDeskIcon.ActionStatusEnum.SHINING) {
				setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.SHINING);
				rocketSkin.launchBase.setActionStatus(getLaunchBaseStatusEnum());
			}
		}

		void removeMask() {
			if(RocketSkin.userGuideMode) {
				rocketSkin.arrow.removeMask();
			}
		}

		/**
		 * These overloads only replace one cached field each. The caller must push the value to
		 * the matching icon or call refreshAllStatus.
		 */
		void setActionStatus(AdDeskIcon.ActionStatusEnum adStatusEnum) {
			this.adStatusEnum = adStatusEnum;
		}

		void setActionStatus(ArrowDeskIcon.ActionStatusEnum arrowStatusEnum) {
			this.arrowStatusEnum = arrowStatusEnum;
		}

		void setActionStatus(AssDeskIcon.ActionStatusEnum assStatusEnum) {
			this.assStatusEnum = assStatusEnum;
		}

		void setActionStatus(DustbinDeskIcon.ActionStatusEnum dustbinStatusEnum) {
			this.dustbinStatusEnum = dustbinStatusEnum;
		}

		void setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum launchBaseStatusEnum) {
			this.launchBaseStatusEnum = launchBaseStatusEnum;
		}

		void setActionStatus(RocketDeskIcon.ActionStatusEnum rocketStatusEnum) {
			this.rocketStatusEnum = rocketStatusEnum;
		}

		void setActionStatus(SmokeDeskIcon.ActionStatusEnum smokeStatusEnum) {
			this.smokeStatusEnum = smokeStatusEnum;
		}

		/**
		 * The event is stored before dispatch, so getMotionEvent returns it even when a DOWN event
		 * is ignored below.
		 */
		void setMotionEvent(MotionEvent motionEvent) {
			this.motionEvent = motionEvent;
			
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press is ignored while ass is hidden or running back after a failed launch.
				if(getAssStatusEnum() == AssDeskIcon.ActionStatusEnum.HIDE || getAssStatusEnum() == AssDeskIcon.ActionStatusEnum.RUNNING_BACK) {
					break;
				}
				if(getAssStatusEnum() == AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE_WITH_CRYING){
					PublicDataContainer.saveLastAssCryTime(System.currentTimeMillis());
				}
				readyForLaunching();
				visibleDustbin();
				changeArrow((int) motionEvent.getRawX());
				break;
			case MotionEvent.ACTION_MOVE:
				// Launch zone: the finger is below the rocket's y and horizontally away from the
				// screen edges by more than 100 px. For example, with width 1080 the centre is 540
				// and the limit is 540-100=440, so rawX must lie between 100 and 980.
				if(motionEvent.getRawY() > rocketSkin.rocket.getY()
						&& Math.abs(motionEvent.getRawX() - rocketSkin.rocket.getScreenWidth()/2)
						< rocketSkin.rocket.getScreenWidth()/2-100) {
					loaded();
				} else if(motionEvent.getRawY() < rocketSkin.rocket.getY() && motionEvent.getRawY() > rocketSkin.rocket.getScreenHeight()*3/5) {
					remind();
					changeArrow((int) motionEvent.getRawX());
				}else {
					// ass counts as over the dustbin when its x and y are within a box starting at
					// the origin, sized by the dustbin layout's measured width and height.
					if(rocketSkin.ass.getX()<=rocketSkin.dustbin.getDustbinLayoutMeasuredWidth() && rocketSkin.ass.getY() <= rocketSkin.dustbin.getDustbinLayoutMeasuredHeight()) {
						assInDustbin();
					}else{
						assOutDustbin();
						dragAss();
					}
					changeArrow((int) motionEvent.getRawX());
				}
				break;
				
			// Priority on release: a loaded ass launches, else ass over the dustbin opens the
			// choice menu, else the launch fails. After whichever branch ran, the dustbin status
			// is set to HIDE and pushed.
			case MotionEvent.ACTION_UP:
				if(getAssStatusEnum() == AssDeskIcon.ActionStatusEnum.IN_ROCKET) {
					if (RocketSkin.userGuideMode) {
						firstTimeLaunchSuccess();
					} else {
						launchSuccess();
					}
				} else if (getDustbinStatusEnum() == DustbinDeskIcon.ActionStatusEnum.ASS_IS_ABOVE) {
					openDustbinChoiseMenu();
				}else {
					launchFail();
				}
				invisibleDustbin();
				break;
				default:
					break;
			}
		}
		
		/**
		 * Pushes statuses one by one instead of calling refreshAllStatus, so the smoke status is
		 * not pushed here. The arrow's cached status is re-sent unchanged.
		 */
		void showAd() {
			setActionStatus(AdDeskIcon.ActionStatusEnum.SHOW);
			setActionStatus(RocketDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(AssDeskIcon.ActionStatusEnum.HIDE);
			setActionStatus(LaunchBaseDeskIcon.ActionStatusEnum.HIDE);
			rocketSkin.ass.setActionStatus(getAssStatusEnum());
			rocketSkin.rocket.setActionStatus(getRocketStatusEnum());
			rocketSkin.launchBase.setActionStatus(getLaunchBaseStatusEnum());
			rocketSkin.ad.setActionStatus(getAdStatusEnum());
			rocketSkin.arrow.setActionStatus(getArrowStatusEnum());
		}
		
		/**
		 * Puts only ass back on the edge; the other icons keep their statuses.
		 */
		void showAss() {
			setActionStatus(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE);
			rocketSkin.ass.setActionStatus(getAssStatusEnum());
		}
	}
}
