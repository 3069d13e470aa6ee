/*
 * Builds a vertical panel in code, with a title bar on top and an empty container below it, both
 * drawn over the AD_TITLE_BACKGROUND bitmap. The title bar wraps a horizontal row that holds an
 * ImageView showing an AdOkLevelListDrawable and a 15dp TextView. Callers fill in the text and the
 * container through the getters after construction. All children are created once in the
 * constructor. The setters only swap the stored references and never add or remove views, so this
 * class does not put a view passed to a setter on screen.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;
import com.lorronix.outerapp.deskicon.rocketskin.animation.AdOkLevelListDrawable;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;

public class AdDeskIconLayout extends LinearLayout {
	private LinearLayout mAdView;
	private LinearLayout mTitleBar;
	private ImageView mTitleImageOK;
	private TextView mTitleMemoryText;

	public AdDeskIconLayout(Context context) {
		super(context);
		initializeSelf(context);
	}

	private void initializeSelf(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// The root fills its parent in both directions, because newLinearLayoutParams(true, true)
		// gives MATCH_PARENT by MATCH_PARENT.
		setLayoutParams(newLinearLayoutParams(true, true));

		// 初始化标题栏
		mTitleBar = new LinearLayout(context);
		mTitleBar.setOrientation(LinearLayout.HORIZONTAL);
		mTitleBar.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams params = newLinearLayoutParams(false, false);
		// The bar's own BOTTOM gravity aligns the text row to the bar's lower edge, while
		// params.gravity centers the bar horizontally within this vertical parent.
		params.gravity = Gravity.CENTER;
		mTitleBar.setLayoutParams(params);
		mTitleBar.setBackgroundDrawable(new BitmapDrawable(ImagesResourceLoader
				.getBitMap(context, ImagesResourceEnum.AD_TITLE_BACKGROUND)));

		// 标题栏中的文本
		LinearLayout titleTextLayout = new LinearLayout(context);
		titleTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleTextLayout.setGravity(Gravity.CENTER);
		titleTextLayout.setLayoutParams(newLinearLayoutParams(false, false));

		// The image and the text share this one params object, with 10dp left and right margins
		// and 5dp top and bottom margins, so changing its margins later changes both views.
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(LorroNixUtils.dip2px(context, 10), LorroNixUtils
				.dip2px(context, 5), LorroNixUtils.dip2px(context, 10),
				LorroNixUtils.dip2px(context, 5));
		mTitleImageOK = new ImageView(context);
		mTitleImageOK.setImageDrawable(new AdOkLevelListDrawable(context));
		mTitleImageOK.setLayoutParams(params);
		titleTextLayout.addView(mTitleImageOK);

		mTitleMemoryText = new TextView(context);
		mTitleMemoryText.setLayoutParams(params);
		mTitleMemoryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleTextLayout.addView(mTitleMemoryText);

		mTitleBar.addView(titleTextLayout);
		addView(mTitleBar);

		// 给AdView容器加背景
		mAdView = new LinearLayout(context);
		mAdView.setGravity(Gravity.CENTER);
		mAdView.setBackgroundDrawable(new BitmapDrawable(ImagesResourceLoader
				.getBitMap(getContext(),
						ImagesResourceEnum.AD_TITLE_BACKGROUND)));
		// A wrap-content container, so its size comes from whatever views callers add to it
		// through getAdView.
		mAdView.setLayoutParams(newLinearLayoutParams(false, false));
		addView(mAdView);
	}

	/**
	 * Maps each flag to MATCH_PARENT when true and to WRAP_CONTENT when false; for example,
	 * (false, false) gives a wrap-content box in both directions.
	 */
	private LinearLayout.LayoutParams newLinearLayoutParams(boolean width,
			boolean height) {
		return new LinearLayout.LayoutParams(width ? LayoutParams.MATCH_PARENT
				: LayoutParams.WRAP_CONTENT,
				height ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
	}

	public LinearLayout getAdView() {
		return mAdView;
	}

	public LinearLayout getTitleBar() {
		return mTitleBar;
	}

	public ImageView getTitleImageOK() {
		return mTitleImageOK;
	}

	public TextView getTitleMemoryText() {
		return mTitleMemoryText;
	}

	public void setAdView(LinearLayout layout) {
		mAdView = layout;
	}

	public void setTitleBar(LinearLayout titleBar) {
		mTitleBar = titleBar;
	}

	public void setTitleImageOK(ImageView imageOK) {
		mTitleImageOK = imageOK;
	}

	public void setTitleMemoryText(TextView memoryText) {
		mTitleMemoryText = memoryText;
	}
}
