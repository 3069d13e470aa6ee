/*
 * Builds a rounded, partly transparent vertical dialog with a top-right close button, a title, a
 * tappable interstitial ad image and two side-by-side buttons. The constructor wires both click
 * listeners and builds the views through initializeSelf, then applies any ChoiceAdLayoutParams
 * through updateParams; setParams applies them again later. The ad image comes from
 * Lorronix.getInterstitialAdImageView both at construction and in show. addAdImage either inserts
 * the first image or swaps the drawable and tag of the existing one. A back key release is
 * reported to the IClickPerformer set through setClickPerformer.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorronix.AdClickHandler;
import com.lorronix.AdInfo;
import com.lorronix.Lorronix;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;
import com.lorronix.outerapp.deskicon.rocketskin.IClickPerformer;
import com.lorronix.outerapp.deskicon.server.ServerInfo;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;
import com.lorronix.outerapp.deskicon.util.LanguageUtil;
import com.lorronix.outerapp.deskicon.util.ResourceUtil;

// 广告弹窗
public class ChoiceAdLayout extends LinearLayout {
	/**
	 * Passed as the action name to IClickPerformer.onPerform when the back key is released inside
	 * this layout.
	 */
	public static final String PERFORMCLICK_DESK_BACK_BUTTON = "PERFORMCLICK_DESK_BACK_BUTTON";
	
	/**
	 * Alpha on the 0 to 255 scale, applied to the black background drawable so the dialog is
	 * partly see-through.
	 */
	private static final int LAYOUT_BKG_ALPHA_TRANSPARENCY = 180; 
	
	/**
	 * Enabled and pressed fills for the default left (grey) and right button selectors built in
	 * initializeSelf.
	 */
	private static final int BUTTON_GREY_COLOR_ENABLE = Color.parseColor("#6E747E");
	private static final int BUTTON_RED_COLOR_ENABLE = Color.parseColor("#FFC125");
	private static final int BUTTON_GREY_COLOR_PRESSED = Color.parseColor("#4E525A");
	private static final int BUTTON_RED_COLOR_PRESSED = Color.parseColor("#FFA500");
	
	private static final int LAYOUT_BKG_STROKE_COLOR = Color.parseColor("#A4A4A4");
	
	/**
	 * Receives back-key notifications. It stays null until setClickPerformer is called, and until
	 * then back presses only reach the superclass.
	 */
	private IClickPerformer mClickPerformer;

	/**
	 * Looked up before the constructor body runs, so initializeSelf can use them. updateParams
	 * overrides them whenever params are present.
	 */
	private CharSequence mDefaultConfirmTxt = LanguageUtil.getInstance().getString("Kill me.");
	private CharSequence mDefaultCancleTxt = LanguageUtil.getInstance().getString("Keep me!");

	private TextView mTxtTitle;

	// 各种控件
	private LinearLayout mTopLayout;
	private RelativeLayout mBtnCloseLayout;
	private ImageButton mBtnClose;
	/**
	 * Null until the first non-null ad image arrives; later images reuse this view instead of
	 * adding another.
	 */
	private ImageView mImgAd;

	private LinearLayout mBottomLayout;
	private Button mBtnLeft;
	private Button mBtnRight;

	private ChoiceAdLayoutParams mParams;
	/**
	 * 70 percent of the display width in pixels, set in initializeSelf before any image is sized.
	 */
	private int adViewWidth;

	@SuppressWarnings("unused")
	private ChoiceAdLayout(Context context) {
		super(context);
	}

	/**
	 * Both listeners are required, and rightBtnOnClick also serves the close button. If params is
	 * null, the default texts and selectors stay.
	 */
	public ChoiceAdLayout(Context context,
						  View.OnClickListener leftBtnOnClick,
						  View.OnClickListener rightBtnOnClick,
						  ChoiceAdLayoutParams params) {
		super(context);
		
		mParams = params;

		initializeSelf(leftBtnOnClick, rightBtnOnClick);
	}

	/**
	 * Created as a field initializer, so it already exists when the constructor calls
	 * initializeSelf. It expects the clicked view's tag to hold the AdInfo of the ad shown, which
	 * addAdImage keeps current when it swaps images.
	 */
	private final OnClickListener mAdClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			AdInfo adInfo = (AdInfo) view.getTag();
			AdClickHandler.handleClick(view.getContext(), adInfo);
		}
	};

	private void addAdImage(ImageView iv) {
		if (iv != null) {
			// The first image is adopted and sized here, and its layout size stays fixed for every
			// later image.
			if (mImgAd == null) {
				mImgAd = iv;
				mImgAd.setOnClickListener(mAdClickListener);
				mImgAd.setScaleType(ImageView.ScaleType.FIT_XY);
				int priWidth = mImgAd.getDrawable().getIntrinsicWidth();
				// Height scales the intrinsic height by the same factor that stretches the
				// intrinsic width to adViewWidth, then by 1.3, and both sides are cut to 19/20.
				// Example: a 1080 px display gives adViewWidth 756; a 600x300 drawable gives
				// 300*1.3*1.26 = 491, so the image is 718 by 466 px.
				int priHeight = (int) (mImgAd.getDrawable()
						.getIntrinsicHeight() * 1.3 * (1.0f *adViewWidth / priWidth));
				LayoutParams params = new LayoutParams(
						adViewWidth * 19 / 20, priHeight * 19 / 20);
				params.gravity = Gravity.CENTER;

				mImgAd.setLayoutParams(params);
				mTopLayout.addView(mImgAd);
			} else {
				// Copying the tag makes mAdClickListener act on the new ad's info rather than the
				// first one.
				mImgAd.setTag(iv.getTag());
				mImgAd.setImageDrawable(iv.getDrawable());
			}
		}
	}

	public void clearTextOnEditText() {}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the back key is reported, so one press gives one notification. Every
		// event is still passed to the superclass.
		if (mClickPerformer != null) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					mClickPerformer.onPerform(null, ChoiceAdLayout.this,
							PERFORMCLICK_DESK_BACK_BUTTON, null);
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public ChoiceAdLayoutParams getParams() {
		return mParams;
	}

	public CharSequence getTextOnEditText() {
		return "ad image";
	}

	private void initializeSelf(OnClickListener leftBtnOnClick,
			OnClickListener rightBtnOnClick) {
		// Checked before any view is built.
		if (leftBtnOnClick == null || rightBtnOnClick == null) {
			throw new RuntimeException(
					"LeftBtnOnClick and rightBtnOnClick can not be NULL!");
		}

		// 10 dp padding on the sides and 20 dp on top and bottom; the 20 dp value is reused as the
		// gap above the button row.
		final int innerPaddingLeftRight = LorroNixUtils.dip2px(getContext(), 10);
		final int innerPaddingTopBottom = LorroNixUtils.dip2px(getContext(), 20);
		final int editTextRoundCorner = LorroNixUtils.dip2px(getContext(), 6);

		setPadding(innerPaddingLeftRight, innerPaddingTopBottom, innerPaddingLeftRight, innerPaddingTopBottom);
		setOrientation(LinearLayout.VERTICAL); // 纵向

		// 弹框背景
		GradientDrawable bkg_selfdef = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, Color.BLACK);
		bkg_selfdef.setAlpha(LAYOUT_BKG_ALPHA_TRANSPARENCY);
		bkg_selfdef.setCornerRadius(LorroNixUtils.dip2px(getContext(), 10));
		bkg_selfdef.setStroke(1, LAYOUT_BKG_STROKE_COLOR);
		setBackgroundDrawable(bkg_selfdef);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		// This must be set before addAdImage runs further down, because the image size is derived
		// from it.
		adViewWidth = (int) (displayMetrics.widthPixels * 0.7);

		// 顶部布局
		mTopLayout = new LinearLayout(getContext());
		mTopLayout.setGravity(Gravity.CENTER_VERTICAL);
		mTopLayout.setOrientation(LinearLayout.VERTICAL);
		mTopLayout.setBackgroundColor(Color.TRANSPARENT);
		mTopLayout.setFocusable(true);
		mTopLayout.setFocusableInTouchMode(true);
		LayoutParams params = new LayoutParams(adViewWidth, LayoutParams.WRAP_CONTENT);
		mTopLayout.setLayoutParams(params);

		// 关闭按钮
		Drawable drawable_close_NORMAL = ImagesResourceLoader.getDrawable(getContext(),
				ImagesResourceEnum.BTN_CLOSE_ENABLE);
		Drawable drawable_close_PRESSED = ImagesResourceLoader.getDrawable(getContext(),
				ImagesResourceEnum.BTN_CLOSE_PRESSED);
		StateListDrawable closeSelector = ResourceUtil.createSelector(getContext(),
				drawable_close_NORMAL, drawable_close_PRESSED,
				drawable_close_PRESSED, null);

		mBtnCloseLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mBtnCloseLayout.setLayoutParams(rlParams);

		mBtnClose = new ImageButton(getContext());
		mBtnClose.setBackgroundDrawable(closeSelector);
		// 30 dp square, pinned to the top right of its full-width row.
		android.widget.RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(
				LorroNixUtils.dip2px(getContext(), 30), LorroNixUtils.dip2px(getContext(), 30));
		layoutParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParms.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mBtnClose.setLayoutParams(layoutParms);
		// The close button and the right button share one listener, so closing acts like pressing
		// the right button.
		mBtnClose.setOnClickListener(rightBtnOnClick);
		mBtnCloseLayout.addView(mBtnClose);

		// 标题
		mTxtTitle = new TextView(getContext());
		mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTxtTitle.setTextColor(Color.WHITE);
		mTxtTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTxtTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTxtTitle.setGravity(Gravity.CENTER);
		mTxtTitle.setText(LanguageUtil.getInstance().getString(
				"Do you want to get rid of me?"));
		mTxtTitle.setPadding(
				0,
				0,
				0,
				LorroNixUtils.dip2px(getContext(), 7));
		LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTxtTitle.setLayoutParams(lpt);

		// The order of these adds sets the vertical order: close row, title, then ad image.
		mTopLayout.addView(mBtnCloseLayout);

		mTopLayout.addView(mTxtTitle);
		// addAdImage ignores a null result, which leaves show to supply the image later.
		addAdImage(Lorronix.getInterstitialAdImageView(getContext(), mAdClickListener,
				ServerInfo.getDeskIconLorronixIdEnum().getLorronixId()));

		// 底部按钮布局
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.setMargins(0, innerPaddingTopBottom, 0, 0);

		// Buttons take weight 1 and the blank spacer 0.2, so each button gets about 45 percent of
		// the row (1/2.2) and the gap about 9 percent (0.2/2.2). Both buttons share one
		// LayoutParams object.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams vbarParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, (float) 0.2);

		mBottomLayout = new LinearLayout(getContext());
		mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBottomLayout.setLayoutParams(bottomLayoutParams);

		mBtnLeft = new Button(getContext());
		mBtnLeft.setTextColor(Color.WHITE);
		mBtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mBtnLeft.setGravity(Gravity.CENTER);
		mBtnLeft.setSingleLine(true);
		mBtnLeft.setText(mDefaultConfirmTxt);
		mBtnLeft.setLayoutParams(btnParams);
		mBtnLeft.setOnClickListener(leftBtnOnClick);

		mBtnRight = new Button(getContext());
		mBtnRight.setTextColor(Color.WHITE);
		mBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mBtnRight.setGravity(Gravity.CENTER);
		mBtnRight.setSingleLine(true);
		mBtnRight.setText(mDefaultCancleTxt);
		mBtnRight.setLayoutParams(btnParams);
		mBtnRight.setOnClickListener(rightBtnOnClick);

		TextView vbar = new TextView(getContext());
		vbar.setText(" ");
		vbar.setLayoutParams(vbarParams);

		mBottomLayout.addView(mBtnLeft);
		mBottomLayout.addView(vbar);
		mBottomLayout.addView(mBtnRight);

		// 两个按钮的背景，要同一对圆角
		GradientDrawable redNormalD = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, BUTTON_RED_COLOR_ENABLE);
		redNormalD.setCornerRadius(editTextRoundCorner);
		redNormalD.setStroke(1, Color.TRANSPARENT);

		GradientDrawable redPressedD = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, BUTTON_RED_COLOR_PRESSED);
		redPressedD.setCornerRadius(editTextRoundCorner);
		redPressedD.setStroke(1, Color.TRANSPARENT);

		GradientDrawable greyNormalD = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, BUTTON_GREY_COLOR_ENABLE);
		greyNormalD.setCornerRadius(editTextRoundCorner);
		greyNormalD.setStroke(1, Color.TRANSPARENT);

		GradientDrawable greyPressedD = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, BUTTON_GREY_COLOR_PRESSED);
		greyPressedD.setCornerRadius(editTextRoundCorner);
		greyPressedD.setStroke(1, Color.TRANSPARENT);

		StateListDrawable greySelector = ResourceUtil.createSelector(getContext(),
				greyNormalD, greyPressedD, greyPressedD, null);

		StateListDrawable redSelector = ResourceUtil.createSelector(getContext(),
				redNormalD, redPressedD, redPressedD, null);

		// Left gets the grey selector and right gets the red one; updateParams may replace both.
		mBtnLeft.setBackgroundDrawable(greySelector);
		mBtnRight.setBackgroundDrawable(redSelector);

		// 动态加入各个控件
		addView(mTopLayout);
		addView(mBottomLayout);

		// Runs last so any params override the defaults set above. Backgrounds are applied as
		// given, so a null background in the params replaces the selector.
		updateParams();
	}

	public void setClickPerformer(IClickPerformer clickPerformer) {
		mClickPerformer = clickPerformer;
	}

	/**
	 * Replaces the params and applies them at once. Passing null leaves the buttons as they are.
	 */
	public void setParams(ChoiceAdLayoutParams params) {
		mParams = params;
		updateParams();
	}

	/**
	 * Fetches a fresh ad image. Once an image view exists, only its drawable and tag change, so
	 * its size and position stay the same.
	 */
	public void show() {
		addAdImage(Lorronix.getInterstitialAdImageView(getContext(), mAdClickListener,
				ServerInfo.getDeskIconLorronixIdEnum().getLorronixId()));
	}

	public void startBabyCringAnim() {}

	public void stopBabyCringAnim() {}

	/**
	 * Confirm values go to the left button and cancel values to the right. Values are read once
	 * per call, so later changes to the params object take effect only after another setParams.
	 */
	private void updateParams() {
		if (mParams != null) {
			CharSequence txtInConfirmButton = mParams.getTxtInConfirmButton();
			CharSequence txtInCancleButton = mParams.getTxtInCancleButton();
			int txtColorInConfirmButton = mParams.getTxtColorInConfirmButton();
			int txtColorInCancleButton = mParams.getTxtColorInCancleButton();
			Drawable cfmBtnBkg = mParams.getConfirmButtonBkg();
			Drawable cclBtnBkg = mParams.getCancleButtonBkg();

			// 更新
			mBtnLeft.setText(txtInConfirmButton);
			mBtnRight.setText(txtInCancleButton);

			mBtnLeft.setTextColor(txtColorInConfirmButton);
			mBtnRight.setTextColor(txtColorInCancleButton);

			mBtnLeft.setBackgroundDrawable(cfmBtnBkg);
			mBtnRight.setBackgroundDrawable(cclBtnBkg);
		}
	}
}
