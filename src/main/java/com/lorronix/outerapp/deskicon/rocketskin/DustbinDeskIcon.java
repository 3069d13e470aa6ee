/*
 * Shows a dustbin icon as a floating window and runs a short dialog flow from it. Three sub
 * layouts are built once in the constructor: a choice panel, a feedback panel and a yes/no
 * confirmation. They share one set of centred, dimmed window parameters. show() adds them to the
 * window manager hidden, and hide() removes them, so calls must alternate show then hide. Callers
 * drive the icon through setActionStatus; each button closes its panel and then opens the next
 * panel, saves a setting, disables the rocket, or calls deskIconStatusManager.showAss().
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.lorronix.outerapp.deskicon.Rocket;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.data.model.UserModeEnum;
import com.lorronix.outerapp.deskicon.http.SendFeedbackTransaction;
import com.lorronix.outerapp.deskicon.rocketskin.layout.ChoiceAdLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.ChoiceLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.ChoiceLayoutParams;
import com.lorronix.outerapp.deskicon.rocketskin.layout.DustbinLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.YesOrNoLayout;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;
import com.lorronix.outerapp.deskicon.util.LanguageUtil;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;
import com.lorronix.outerapp.deskicon.util.ResourceUtil;

/**
 * Acts as the click performer for all three sub layouts, so a performed click on any of them runs
 * onPerform.
 */
public class DustbinDeskIcon extends BaseDeskIcon implements IClickPerformer {
	
	private static final String TAG = "DustbinDeskIcon";

	/**
	 * Commands accepted by setActionStatus; ASS_IS_ABOVE and ASS_IS_NOT_ABOVE pass true or false
	 * to DustbinLayout.changeBackground.
	 */
	enum ActionStatusEnum {
		HIDE,
		SHOW,
		ASS_IS_ABOVE,
		ASS_IS_NOT_ABOVE,
		SHOW_CHOICE_LAYOUT,
		HIDE_CHOICE_LAYOUT,
	};
	
	/**
	 * Each ENABLE colour pairs with the PRESSED colour of the same name to build one button
	 * selector: green for the first choice button, grey for the second, red for the third.
	 */
	private static final int BUTTON_GREY_COLOR_ENABLE = Color.parseColor("#6E747E");
	private static final int BUTTON_RED_COLOR_ENABLE = Color.parseColor("#FFC125");
	private static final int BUTTON_GREEN_COLOR_ENABLE = Color.parseColor("#3DBF52");

	private static final int BUTTON_GREY_COLOR_PRESSED = Color.parseColor("#4E525A");
	private static final int BUTTON_RED_COLOR_PRESSED = Color.parseColor("#FFA500");
	private static final int BUTTON_GREEN_COLOR_PRESSED = Color.parseColor("#2A8538");
	
	private DustbinLayout mDustbinLayout;
	private ChoiceLayout mChoiceLayout;
	ChoiceAdLayout mChoiceAdLayout;
	private YesOrNoLayout mYesOrNoLayout;
	/**
	 * One params object shared by the choice, feedback and yes/no layouts when show() adds them.
	 */
	private WindowManager.LayoutParams mSubLayoutParams; 
	
	/**
	 * The passed view must be a DustbinLayout, or the cast below throws ClassCastException.
	 */
	public DustbinDeskIcon(Context context, WindowManager windowManager, View dustbinLayout, RocketSkin.DeskIconStatusManager deskIconStatusManager) {
		super(context, windowManager, dustbinLayout, deskIconStatusManager);
		this.mDustbinLayout = (DustbinLayout) dustbinLayout;
		
		// Anchors the icon window at the top-left, so its x and y offsets count from that corner.
		this.deskIconLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		initializeChoiceLayout();
	}
	/**
	 * Used to create the choice layout
	 */
	private void initializeChoiceLayout() {
		
		//create ChoiceLayout
		
		ChoiceLayoutParams choiceLayoutParams = new ChoiceLayoutParams();
		// Runs exactly once; it only limits the scope of the drawables and the reused button
		// variable.
		do {
			final GradientDrawable backGroundNormal1 = ResourceUtil.createGradientDrawable(Color.TRANSPARENT, BUTTON_GREY_COLOR_ENABLE);
			final GradientDrawable backGroundPressed1 = ResourceUtil.createGradientDrawable(Color.TRANSPARENT, BUTTON_GREY_COLOR_PRESSED);
			// A 6 dp radius is converted to pixels for the current screen density, so corners look
			// the same on every density.
			backGroundNormal1.setCornerRadius(LorroNixUtils.dip2px(context, 6));
			backGroundPressed1.setCornerRadius(LorroNixUtils.dip2px(context, 6));
			final StateListDrawable backGround1 = ResourceUtil.createSelector(context, backGroundNormal1, backGroundPressed1, backGroundPressed1, null);
			
			final GradientDrawable backGroundNormal2 = ResourceUtil.createGradientDrawable(Color.TRANSPARENT, BUTTON_RED_COLOR_ENABLE);
			final GradientDrawable backGroundPressed2 = ResourceUtil.createGradientDrawable(Color.TRANSPARENT, BUTTON_RED_COLOR_PRESSED);
			backGroundNormal2.setCornerRadius(LorroNixUtils.dip2px(context, 6));
			backGroundPressed2.setCornerRadius(LorroNixUtils.dip2px(context, 6));
			final StateListDrawable backGround2 = ResourceUtil.createSelector(context, backGroundNormal2, backGroundPressed2, backGroundPressed2, null);
			
			final GradientDrawable backGroundNormal3 = ResourceUtil.createGradientDrawable(Color.TRANSPARENT, BUTTON_GREEN_COLOR_ENABLE);
			final GradientDrawable backGroundPressed3 = ResourceUtil.createGradientDrawable(Color.TRANSPARENT, BUTTON_GREEN_COLOR_PRESSED);
			backGroundNormal3.setCornerRadius(LorroNixUtils.dip2px(context, 6));
			backGroundPressed3.setCornerRadius(LorroNixUtils.dip2px(context, 6));
			final StateListDrawable backGround3 = ResourceUtil.createSelector(context, backGroundNormal3, backGroundPressed3, backGroundPressed3, null);
			
			// Buttons are added to choiceLayoutParams in the order: low-memory option, remove
			// option, keep option.
			Button button = new Button(context);
			button.setText(LanguageUtil.getInstance().getString("Show only when the memory is low"));
			button.setTextColor(Color.WHITE);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(backGround3);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Leads to the confirmation panel; its yes button records the time and calls
					// Rocket.lowMemoryShow.
					hideChoiceLayout();
					showYesOrNoLayout();
				}
			});
			choiceLayoutParams.addButton(button);
			
			button = new Button(context);
			button.setText(LanguageUtil.getInstance().getString("Remove the robot forver"));
			button.setTextColor(Color.WHITE);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(backGround1);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					hideChoiceLayout();
					// Leads to the feedback panel, whose send button disables the rocket after
					// sending the text.
					showFeedBackLayout();
				}
			});
			choiceLayoutParams.addButton(button);
			
			button = new Button(context);
			button.setText(LanguageUtil.getInstance().getString("Keep the robot"));
			button.setTextColor(Color.WHITE);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(backGround2);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					
					// Stores the ENABLE mode before closing the panel, so the choice is kept even
					// if showAss fails.
					PublicDataContainer.saveUserMode(UserModeEnum.ENABLE);
					
					hideChoiceLayout();
					deskIconStatusManager.showAss();
				}
			});
			choiceLayoutParams.addButton(button);
			
		} while (false);
		
		// The listener passed here closes the panel and calls showAss like the keep button, but
		// saves no user mode.
		mChoiceLayout = new ChoiceLayout(context, LanguageUtil.getInstance().getString("Do you want to get rid of me?"), new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				hideChoiceLayout();
				deskIconStatusManager.showAss();
			}
		}, choiceLayoutParams);
		mChoiceLayout.setClickPerformer(this);
		
		mSubLayoutParams = new WindowManager.LayoutParams();
		this.mSubLayoutParams.type = LayoutParams.TYPE_PHONE;
		// The flags are ORed onto the defaults of a new params object. FLAG_NOT_TOUCH_MODAL lets
		// touches outside the panel reach the windows behind it. FLAG_DIM_BEHIND with dimAmount
		// 0.7 darkens everything behind the panel.
		this.mSubLayoutParams.flags  |= LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_DIM_BEHIND;
		this.mSubLayoutParams.dimAmount = 0.7f;
		this.mSubLayoutParams.format = PixelFormat.TRANSLUCENT;
		this.mSubLayoutParams.windowAnimations = android.R.style.Animation_Dialog;
		this.mSubLayoutParams.gravity = Gravity.CENTER;
		this.mSubLayoutParams.height = LayoutParams.WRAP_CONTENT;
		this.mSubLayoutParams.width = LayoutParams.WRAP_CONTENT;
		
		mChoiceAdLayout = new ChoiceAdLayout(context, new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				// Reads the text when the button is pressed, so an empty field sends an empty
				// feedback string.
				final String feedBack = mChoiceAdLayout.getTextOnEditText().toString();
				LogFileUtil.d(TAG, "FeedBack is: " + feedBack);
				Log.d(TAG, feedBack);
				// Starts the feedback request before the panel is hidden and Rocket.disable runs.
				new SendFeedbackTransaction(context, feedBack).execute();
				hideFeedBackLayout();
				Rocket.disable(context);
			}
		},
		new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				hideFeedBackLayout();
				deskIconStatusManager.showAss();
			}
		},
		null);
		
		mChoiceAdLayout.setClickPerformer(this);
		
		mYesOrNoLayout = new YesOrNoLayout(context,
				LanguageUtil.getInstance().getString("Are you sure?"), 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View paramView) {
						
				        // Saves the current time in milliseconds before Rocket.lowMemoryShow is
				        // called.
				        PublicDataContainer.saveLastFreeMemoryTime(System.currentTimeMillis());
						
						Rocket.lowMemoryShow(context);
						hideYesOrNoChoiceLayout();
						deskIconStatusManager.showAss();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View paramView) {
						hideYesOrNoChoiceLayout();
						deskIconStatusManager.showAss();
					}
				});
		mYesOrNoLayout.setClickPerformer(this);
	}
	
	private void showChoiceLayout() {
		mChoiceLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Besides becoming visible, the feedback layout gets its own show() call; show() below also
	 * calls it once before adding the view.
	 */
	final void showFeedBackLayout() {
		mChoiceAdLayout.setVisibility(View.VISIBLE);
		mChoiceAdLayout.show();
	}
	
	final void showYesOrNoLayout(){
		mYesOrNoLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideChoiceLayout() {
		mChoiceLayout.setVisibility(View.GONE);
	}
	
	final void hideFeedBackLayout() {
		mChoiceAdLayout.setVisibility(View.GONE);
	}
	
	final void hideYesOrNoChoiceLayout(){
		mYesOrNoLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Returns 0 until the dustbin layout has been measured by a layout pass.
	 */
	public int getDustbinLayoutMeasuredHeight() {
		return this.mDustbinLayout.getMeasuredHeight();
	}
	
	public int getDustbinLayoutMeasuredWidth() {
		return this.mDustbinLayout.getMeasuredWidth();
	}
	
	/* (non-Javadoc)
	 * @see com.lorronix.outerapp.deskicon.rocketskin.BaseDeskIcon#hide()
	 */
	@Override
	public void hide() {
		// WindowManager.removeView throws IllegalArgumentException for a view that is not
		// attached, so hide() is only valid after show().
		super.hide();
		windowManager.removeView(mChoiceLayout);
		windowManager.removeView(mChoiceAdLayout);
		windowManager.removeView(mYesOrNoLayout);
	}
	
	@Override
	public void onPerform(ViewGroup rootLayout, View clickedView, String tag, Object object) {
		// Any performed click from a sub layout closes all three panels, whichever one is open,
		// and returns to the icon.
		hideChoiceLayout();
		hideFeedBackLayout();
		hideYesOrNoChoiceLayout();
        deskIconStatusManager.showAss();
	}
	
	public void setActionStatus(ActionStatusEnum status) {
		// A null status throws NullPointerException at this switch.
		switch (status) {
		case HIDE:
			mDustbinLayout.setVisibility(View.GONE);
			break;
		
		case SHOW:
			mDustbinLayout.setVisibility(View.VISIBLE);
			break;
			
		case ASS_IS_ABOVE:
			mDustbinLayout.changeBackground(true);
			break;
			
		case ASS_IS_NOT_ABOVE:
			mDustbinLayout.changeBackground(false);
			break;

		case SHOW_CHOICE_LAYOUT:
			showChoiceLayout();
			break;

		case HIDE_CHOICE_LAYOUT:
			hideFeedBackLayout();
			break;
			
		default:
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lorronix.outerapp.deskicon.rocketskin.BaseDeskIcon#show()
	 */
	@Override
	public void show() {
		// Adding a view that is already attached throws IllegalStateException, so show() must not
		// run twice without hide() in between.
		super.show();
		this.mChoiceAdLayout.show();
		this.windowManager.addView(mChoiceLayout, this.mSubLayoutParams);
		this.windowManager.addView(mChoiceAdLayout, this.mSubLayoutParams);
		this.windowManager.addView(mYesOrNoLayout, this.mSubLayoutParams);
		
		// Once all three panels are attached, they and the dustbin start hidden until
		// setActionStatus shows them.
		hideChoiceLayout();
		hideFeedBackLayout();
		hideYesOrNoChoiceLayout();
		setActionStatus(ActionStatusEnum.HIDE);
	}
}
