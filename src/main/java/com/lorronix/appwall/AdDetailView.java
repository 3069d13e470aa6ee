/*
 * Shows one ad's detail page. A scrollable column holds an info card (icon, name, version, size
 * and a download button), then the ad text, the description and a preview strip of images with
 * previous and next arrows. A fixed bottom bar with a second download button sits over the column.
 * BaseAdView's constructor calls getBaseAppViewConfig and createContentView, so every view here is
 * built before the AdDetailView constructor body runs; only then is adInfo stored and bindData
 * fills the views. Icons and preview images come from ResourceCacher, directly when cached and
 * otherwise through load callbacks given this view. Detaching recycles the bitmaps held in
 * bitmapList and drops the handler.
 */
package com.lorronix.appwall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorronix.AdInfo;
import com.lorronix.BitmapLoader;
import com.lorronix.LocalizedStrings;
import com.lorronix.assets.AdImageKeys;
import com.lorronix.util.DrawableFactory;
import com.lorronix.resource.ResourceCacher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdDetailView extends BaseAdView{
	/**左右两边的分割线背景颜色*/
	static final int DIVIDER_COLOR = Color.parseColor("#DADADA");
	/**点中预览图片后图片外层的颜色*/
	static final int HIGHLIGHT_COLOR = Color.parseColor("#FF8400");
	/***应用名称颜色**/
	private static final int TITLE_COLOR = Color.parseColor("#2f8ad6");
	/**背景颜色*/
	private static final int BACKGROUND_COLOR = Color.parseColor("#F3F3F3");
	/**版本文字颜色*/
	private static final int SUBTITLE_COLOR = Color.parseColor("#5B5B5B");
	/**应用大小字体颜色*/
	private static final int SIZE_TEXT_COLOR = Color.parseColor("#5B5B5B");
	/**卡片的背景颜色**/
	private static final int ACCENT_BACKGROUND_COLOR = Color.parseColor("#D9EEFF");
	/**广告描述的颜色**/
	private static final int DESCRIPTION_COLOR = Color.parseColor("#5B5B5B");
	/**广告话术中蓝色字体颜色*/
	private static final int TEXT_COLOR = Color.parseColor("#237fdb");
	/**底部下载按钮背景颜色*/
	private static final int BAR_BACKGROUND_COLOR = Color.parseColor("#A1A1A1");
	/** 分割线颜色 */
	private static final int LINE_COLOR = Color.parseColor("#D8D8D8");
	/** 广告卡片边框颜色 */
	private static final int BORDER_COLOR = Color.parseColor("#B9CAD9");
	/** 绿色按钮颜色 */
	private static final int GREEN_LIGHT_COLOR = Color.parseColor("#5F992A");
	/**
	 * GREEN_DARK_COLOR and GREEN_PRESSED_COLOR hold the same value; both go into the second
	 * drawable built for each download button.
	 */
	private static final int GREEN_DARK_COLOR = Color.parseColor("#67884A");
	private static final int GREEN_BRIGHT_COLOR = Color.parseColor("#8BC847");
	private static final int GREEN_PRESSED_COLOR = Color.parseColor("#67884A");
	
	/**整个竖向容纳所有控件的ScrollView*/
	private ScrollView scrollView;
	/**图标View*/
	ImageView iconView;
	/**屏幕显示预览图片的陈列馆*/
	FlingGallery galleryView;
	/**整个竖向容纳所有控件的Layout*/
	private RelativeLayout contentLayout;
	/**应用卡片所在layout*/
	private RelativeLayout adCardLayout;
	/**应用名称*/
	private TextView titleView;
	
	/**版本*/
	private TextView versionView;
	/**大小*/
	private TextView sizeView;
	/**广告话术**/
	private TextView adTextView;
	/**广告描述**/
	private TextView descriptionView;
	/**右上角 下载按钮*/
	private Button downloadButton;
	/**底部免费下载按钮*/
	private Button freeDownloadButton;
	/**预览图片左右切换按钮*/
	Button previousButton,nextButton;
	/**底部栏以及ScrollView里面的竖向LinearLayout*/
	private LinearLayout bottomBar,scrollContent,infoLayout;
	/**广告预览图片的容器**/
	LinearLayout previewContainer,previewTopLayout;
	/**装载切换按钮和预览图片的Layout*/
	private LinearLayout previewBottomLayout;
	/**用来移动功能**/
	Handler handler=new Handler();
	/**用来装load下来的bitmap放入缓存**/
	List<Bitmap> bitmapList=new ArrayList<Bitmap>();
	/**广告实体类*/
	AdInfo adInfo;

	/**
	 * By the time super(context) returns, createContentView has already run, so the views exist
	 * here. The field initializers for handler and bitmapList run only after super returns, and
	 * adInfo must be set before bindData because bindData reads it. The fields that
	 * createContentView assigns are declared without initializers; giving one an initializer would
	 * reset it after the views were built. new Handler() binds to the calling thread's looper, so
	 * the view must be built on a thread that has one, such as the main thread.
	 */
	public AdDetailView(Context context, AdInfo info) {
		super(context);
		adInfo = info;
		bindData();
	}
	
	
	/**
	 * Does nothing when adInfo is null, leaving every view empty. The preview block is set GONE,
	 * and both arrows are set invisible and disabled; nothing in this method shows them again. The
	 * title bar text and the card title both get the ad name, and version and size are shown as a
	 * localized label followed by the raw value.
	 */
	private void bindData(){
		if(adInfo != null){
			previewContainer.setVisibility(View.GONE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			titleText.setText(adInfo.getAdName());
			titleView.setText(adInfo.getAdName());
			versionView.setText(LocalizedStrings.getString("ad_version")+adInfo.getVersion());
			sizeView.setText(LocalizedStrings.getString("ad_size")+adInfo.getFilesize());
			descriptionView.setText(adInfo.getDescription());
			adTextView.setText(adInfo.getAdText());
			Bitmap bitmap = adInfo.getAdIcon();
			// A bitmap already on adInfo is reused only if it has not been recycled, since a
			// recycled bitmap can no longer be drawn.
			if(bitmap != null && !bitmap.isRecycled()){
				iconView.setImageBitmap(bitmap);
			}else{
				String iconResource = adInfo.getIconUrl();
				// A cached icon is shown and stored back on adInfo; an uncached one is loaded
				// through IconLoadCallback instead.
				if(ResourceCacher.isBitmapCached(iconResource)){
					bitmap = ResourceCacher.readBitmapCache(iconResource);
					adInfo.setAdIcon(bitmap);
					iconView.setImageBitmap(bitmap);
				}else{
					ResourceCacher.loadBitmap(iconResource, false, true, new IconLoadCallback(this));
				}
			}
			// Preview images are requested as one list, in the order getImageUrls returns them, on
			// every bind whether or not the icon was cached.
			ResourceCacher.loadBitmaps(Arrays.asList(adInfo.getImageUrls()), false, true, new ImagesLoadCallback(this));
		}
	}
	
	/**
	 * Called from BaseAdView's constructor, before this class's constructor body, so it must not
	 * read adInfo, handler or bitmapList, which are still null at that point. Sizes are converted
	 * from dp to pixels once up front and reused below.
	 */
	@Override
	protected View createContentView(ViewGroup container,RelativeLayout.LayoutParams layoutparams) {
		Context context = getContext();
		int radius = DrawableFactory.dipToPx(context, 5f);
		int eightDp = DrawableFactory.dipToPx(context, 8f);
		int tenDp = DrawableFactory.dipToPx(context, 10f);
		int twelveDp = DrawableFactory.dipToPx(context, 12f);
		int fifteenDp = DrawableFactory.dipToPx(context, 15f);
		int eighteenDp = DrawableFactory.dipToPx(context, 18f);
		
		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(layoutparams);
		
		scrollView = new ScrollView(context);
		scrollView.setLayoutParams(DrawableFactory.createRelativeParams(true, true));
		scrollView.setBackgroundColor(BACKGROUND_COLOR);
		// The ScrollView is added before the bottom bar, so the bar, aligned to the parent bottom,
		// draws on top of the scrolled content.
		contentLayout.addView(scrollView);
		
		bottomBar = new LinearLayout(context);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable gradientDrawable = DrawableFactory.createStrokeDrawable(Color.WHITE, 1, BAR_BACKGROUND_COLOR);
		// Alpha 180 of 255 leaves the bar background about 70 percent opaque, so content scrolling
		// behind it shows through.
		gradientDrawable.setAlpha(180);
		bottomBar.setBackgroundDrawable(gradientDrawable);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,BitmapLoader.dipToPx(context, 50f));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomBar.setLayoutParams(params);
		
		View padding1 = new View(context);
		View padding2 = new View(context);
		// The two 0.2-weight spacers and the 1.0-weight button share the bar width, so the button
		// gets 1/1.4 of it. For example, 980px available gives the button 700px and each spacer
		// 140px.
		padding1.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0.2f));
		padding2.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 0.2f));
		Drawable drawable1 = DrawableFactory.createRoundDrawable(GREEN_BRIGHT_COLOR, GREEN_LIGHT_COLOR, radius, 1, 0);
		Drawable drawable2 = DrawableFactory.createRoundDrawable(GREEN_PRESSED_COLOR, GREEN_DARK_COLOR, radius, 1, 0);
		// drawable2 goes in the second slot and drawable1 fills the other three, so the button
		// looks the same in every state except the one that slot covers.
		drawable1 = DrawableFactory.createStateList(drawable1, drawable2, drawable1, drawable1);
		freeDownloadButton = new Button(context);
		freeDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		freeDownloadButton.setTextColor(Color.WHITE);
		freeDownloadButton.setGravity(Gravity.CENTER);
		freeDownloadButton.setSingleLine(true);
		freeDownloadButton.setEllipsize(TextUtils.TruncateAt.END);
		freeDownloadButton.setText(LocalizedStrings.getString("freedownload"));
		freeDownloadButton.setBackgroundDrawable(drawable1);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
		params2.gravity = Gravity.CENTER;
		freeDownloadButton.setLayoutParams(params2);
		freeDownloadButton.setPadding(tenDp, eightDp,tenDp, eightDp);
		freeDownloadButton.setOnClickListener(new FreeDownloadClickListener(this));
		
		bottomBar.addView(padding1);
		bottomBar.addView(freeDownloadButton);
		bottomBar.addView(padding2);
		contentLayout.addView(bottomBar);
		
		scrollContent = new LinearLayout(context);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollContent.setPadding(tenDp, twelveDp, tenDp, eighteenDp);
		scrollContent.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setLayoutParams(DrawableFactory.createLinearParams(true, true));
		
		View padding = new View(context);
		// This empty view is 50dp tall, the same height as the bottom bar, so the last content can
		// scroll clear of the bar instead of ending under it.
		padding.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BitmapLoader.dipToPx(context, 50f)));
		scrollContent.addView(infoLayout);
		scrollContent.addView(padding);
		scrollView.addView(scrollContent);

		adCardLayout = new RelativeLayout(context);
		// The cast on the next line assumes createShapeDrawable returns a GradientDrawable;
		// setStroke draws a 1px border. The ad text, description and preview backgrounds follow
		// the same pattern.
		drawable1 =DrawableFactory.createShapeDrawable(0, ACCENT_BACKGROUND_COLOR);
		((GradientDrawable)drawable1).setStroke(1,BORDER_COLOR);
		adCardLayout.setBackgroundDrawable(drawable1);
		RelativeLayout.LayoutParams adCardLayoutParams = DrawableFactory.createRelativeParams(true, false);
		adCardLayout.setLayoutParams(adCardLayoutParams);
		
		/*************配置上面广告信息的卡片*********/
		iconView = new ImageView(context);
		// The ids 66 (icon), 33 (download button), 132 (title), 264 (version) and 528 (size) are
		// used only by the RelativeLayout rules below. The text rows sit right of 66 and left of
		// 33, each below the one before. Changing an id means changing every rule that names it,
		// and the five ids must stay distinct within adCardLayout.
		iconView.setId(66);
		params = new RelativeLayout.LayoutParams(BitmapLoader.dipToPx(context, 80f), BitmapLoader.dipToPx(context, 80f));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The icon is 80dp square with 15dp margins above and below, so the card is at least 110dp
		// tall.
		params.setMargins(tenDp, fifteenDp, tenDp, fifteenDp);
		iconView.setLayoutParams(params);
		
		drawable1 = DrawableFactory.createRoundDrawable(GREEN_BRIGHT_COLOR, GREEN_LIGHT_COLOR, radius, 1, 0);
		drawable2 = DrawableFactory.createRoundDrawable(GREEN_PRESSED_COLOR, GREEN_DARK_COLOR, radius, 1, 0);
		drawable1 = DrawableFactory.createStateList(drawable1, drawable2, drawable1, drawable1);
		downloadButton = new Button(context);
		downloadButton.setId(33);
		downloadButton.setGravity(Gravity.CENTER);
		downloadButton.setTextColor(Color.WHITE);
		// The size is given in pixels from spToPx, so the 13sp value is converted here rather than
		// by the TextView.
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,BitmapLoader.spToPx(context, 13f));
		downloadButton.setText(LocalizedStrings.getString("freedownload"));
		// radius (5dp) is reused as the vertical padding: 10dp left and right, 5dp top and bottom.
		downloadButton.setPadding(tenDp, radius, tenDp, radius);
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		downloadButton.setBackgroundDrawable(drawable1);
		params = DrawableFactory.createRelativeParams(false, false);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(0, 0, tenDp, 0);
		downloadButton.setLayoutParams(params);
		
		titleView = new TextView(context);
		titleView.setId(132);
		// Single line with an end ellipsis, so a long name is cut short rather than running past
		// the download button that LEFT_OF 33 bounds it by.
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextColor(TITLE_COLOR);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		params = DrawableFactory.createRelativeParams(true, false);
		params.addRule(RelativeLayout.RIGHT_OF, 66);
		params.addRule(RelativeLayout.LEFT_OF, 33);
		params.setMargins(0, BitmapLoader.dipToPx(context, 10f), 0, 0);
		titleView.setLayoutParams(params);
		
		
		versionView = new TextView(context);
		versionView.setId(264);
		versionView.setSingleLine(true);
		versionView.setEllipsize(TextUtils.TruncateAt.END);
		versionView.setTextColor(SUBTITLE_COLOR);
		versionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		versionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		RelativeLayout.LayoutParams params3 = DrawableFactory.createRelativeParams(true, false);
		params3.addRule(RelativeLayout.BELOW, 132);
		params3.addRule(RelativeLayout.RIGHT_OF, 66);
		params3.addRule(RelativeLayout.LEFT_OF, 33);
		params3.setMargins(0, BitmapLoader.dipToPx(context, 10f), 0, 0);
		versionView.setLayoutParams(params3);
		
		sizeView=new TextView(context);
		sizeView.setId(528);
		sizeView.setSingleLine(true);
		sizeView.setEllipsize(TextUtils.TruncateAt.END);
		sizeView.setTextColor(SIZE_TEXT_COLOR);
		sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		sizeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		params3 = DrawableFactory.createRelativeParams(true, false);
		params3.addRule(RelativeLayout.BELOW, 264);
		params3.addRule(RelativeLayout.RIGHT_OF, 66);
		params3.addRule(RelativeLayout.LEFT_OF, 33);
		params3.setMargins(0, BitmapLoader.dipToPx(context, 10f), 0, 0);
		sizeView.setLayoutParams(params3);
		
		// RelativeLayout resolves the id rules when it measures, so the order in which these
		// children are added does not change their positions.
		adCardLayout.addView(iconView);
		adCardLayout.addView(downloadButton);
		adCardLayout.addView(titleView);
		adCardLayout.addView(versionView);
		adCardLayout.addView(sizeView);
		
		infoLayout.addView(adCardLayout);
		/********配置下面广告描述部分**********/
		adTextView=new TextView(context);
		adTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		adTextView.setTextColor(TEXT_COLOR);
		adTextView.setPadding(fifteenDp, tenDp, fifteenDp, tenDp);
		// Adds 1px of extra space per line and keeps the spacing multiplier at 1.
		adTextView.setLineSpacing(1,1);//行间距
		drawable1 = DrawableFactory.createShapeDrawable(0, Color.WHITE);
		((GradientDrawable)drawable1).setStroke(1,LINE_COLOR);
		adTextView.setBackgroundDrawable(drawable1);
		LinearLayout.LayoutParams params4 = DrawableFactory.createLinearParams(true, false);
		params4.setMargins(0, twelveDp, 0, 0);
		adTextView.setLayoutParams(params4);
		infoLayout.addView(adTextView);
		
		descriptionView = new TextView(context);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		descriptionView.setTextColor(DESCRIPTION_COLOR);
		descriptionView.setPadding(fifteenDp, tenDp, fifteenDp, tenDp);
		descriptionView.setLineSpacing(1,1);//行间距
		drawable1 = DrawableFactory.createShapeDrawable(0, Color.WHITE);
		((GradientDrawable)drawable1).setStroke(1, LINE_COLOR);
		descriptionView.setBackgroundDrawable(drawable1);
		LinearLayout.LayoutParams params5 = DrawableFactory.createLinearParams(true, false);
		params5.setMargins(0, twelveDp, 0, 0);
		descriptionView.setLayoutParams(params5);
		infoLayout.addView(descriptionView);
		
		/****预览图片容器和预览圆点缩略图容器****/
		previewContainer=new LinearLayout(context);
		previewContainer.setOrientation(LinearLayout.VERTICAL);
		drawable1 = DrawableFactory.createShapeDrawable(0, Color.WHITE);
		((GradientDrawable)drawable1).setStroke(1,LINE_COLOR);
		previewContainer.setBackgroundDrawable(drawable1);
		 LinearLayout.LayoutParams previewParams = DrawableFactory.createLinearParams(true, false);
		 previewParams.setMargins(0, tenDp, 0, 0);
		 previewContainer.setLayoutParams(previewParams);
		 
		 // previewTopLayout gets no children here; anything added later is centred horizontally.
		 previewTopLayout=new LinearLayout(context);
		 previewTopLayout.setOrientation(LinearLayout.HORIZONTAL);
		 previewTopLayout.setGravity(Gravity.CENTER);
		 previewParams = DrawableFactory.createLinearParams(true, false);
		 previewParams.setMargins(0, tenDp, 0, tenDp);
		 previewTopLayout.setLayoutParams(previewParams);
		 
		 previewBottomLayout=new LinearLayout(context);
		 previewBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		 previewBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		 previewParams = DrawableFactory.createLinearParams(true, false);
		 previewParams.setMargins(0, 0, 0, tenDp);
		 previewBottomLayout.setLayoutParams(previewParams);
		 
		 
		 View viewLeft=new View(context);
		 View viewLeft1=new View(context);
		 View viewRight1=new View(context);
		 View viewRight=new View(context);
		 // Four 0.1-weight spacers and the 1.0-weight gallery split the width left after the two
		 // 50dp arrows. With 420px left, the gallery gets 300px and each spacer 30px.
		 viewLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.1f));
		 viewLeft1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.1f));
		 viewRight1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.1f));
		 viewRight.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.1f));
		 
		 /**左右切换按钮的背景图片**/
		 //left enable状态
		 BitmapDrawable bitmapDrawableLeft=new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.CHANGLE_PREVIEW_LEFT_ENABLE.getKey()));
		 BitmapDrawable bitmapDrawableRight=new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.CHANGLE_PREVIEW_RIGHT_ENABLE.getKey()));
		//pressed状态
		 BitmapDrawable bitmapDrawableLeftPressed=new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.CHANGLE_PREVIEW_LEFT_PRESSED.getKey()));
		 BitmapDrawable bitmapDrawableRightPressed=new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.CHANGLE_PREVIEW_RIGHT_PRESSED.getKey()));
		
		 
		 StateListDrawable stateListDrawableLeft= DrawableFactory.createStateList(bitmapDrawableLeft, bitmapDrawableLeftPressed,null,null);
		 StateListDrawable stateListDrawableRight= DrawableFactory.createStateList(bitmapDrawableRight, bitmapDrawableRightPressed,null,null);
		 
		 previousButton=new Button(context);
		 previousButton.setBackgroundDrawable(stateListDrawableLeft);
		 previousButton.setLayoutParams(new LinearLayout.LayoutParams(BitmapLoader.dipToPx(context, 50f),BitmapLoader.dipToPx(context, 50f)));
		 previousButton.setOnClickListener(new PreviousClickListener(this));
		 nextButton=new Button(context);
		 nextButton.setBackgroundDrawable(stateListDrawableRight);
		 nextButton.setLayoutParams(new LinearLayout.LayoutParams(BitmapLoader.dipToPx(context, 50f),BitmapLoader.dipToPx(context, 50f)));
		 nextButton.setOnClickListener(new NextClickListener(this));	
		 
		
		 galleryView = new FlingGallery(this,context);
		 galleryView.setSpacing(tenDp);
		 galleryView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1.0f));
		 galleryView.setOnItemSelectedListener(new IndicatorSelectListener(this));
		
		 previewBottomLayout.addView(viewLeft);
		 previewBottomLayout.addView(previousButton);
		 previewBottomLayout.addView(viewLeft1);
		 previewBottomLayout.addView(galleryView);
		 previewBottomLayout.addView(viewRight1);
		 previewBottomLayout.addView(nextButton);
		 previewBottomLayout.addView(viewRight);
		 
		 previewContainer.addView(previewTopLayout);
		 previewContainer.addView(previewBottomLayout);
		 
		 
		 infoLayout.addView(previewContainer);
        
		// contentLayout holds the ScrollView and the bottom bar on top of it; BaseAdView adds it
		// to its content container over the StateView.
		return contentLayout;
	}

	/**
	 * isLeft is true only for the title bar's left button (id 17), which getBaseAppViewConfig
	 * hides, so only the right close button finishes the hosting Activity. When the context is not
	 * an Activity, a click does nothing.
	 */
	@Override
	protected void onActionClick(boolean isLeft, View button) {
		if(!isLeft && getContext() instanceof Activity){
			((Activity)getContext()).finish();
		}
	}

	/**
	 * Runs inside BaseAdView's constructor before any AdDetailView field is set, so it uses only
	 * the context. It shows the title bar with only the right button, built from the bundled close
	 * bitmaps as a two-state list. The title starts empty until bindData writes the ad name into
	 * titleText, and slide and retry settings are not set here.
	 */
	@Override
	protected AppViewConfig getBaseAppViewConfig() {
		Context context = getContext();
		StateListDrawable drawable = DrawableFactory.createStateList(new BitmapDrawable( BitmapLoader.loadBitmap(context, AdImageKeys.BTN_CLOSE_ENABLE.getKey()))
									,new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.BTN_CLOSE_PRESSED.getKey()))
									, null, null);
		return new AppViewConfig().setShowTitleBar(true).setShowLeftButton(false).setShowRightButton(true)
				.setShowTitle(true).setLeftIcon(null).setRightIcon(drawable).setTitle("");
	}

	/**
	 * Recycles every bitmap in bitmapList, then nulls both bitmapList and handler. Code that
	 * touches either after detach must check for null, and re-attaching does not recreate them. A
	 * bitmap still drawn by another view must not be in the list, since a recycled bitmap cannot
	 * be drawn.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler = null;
		if(bitmapList != null){
			if(bitmapList.size() > 0){
				for(Bitmap t : bitmapList){
					t.recycle();
				}
			}
			bitmapList = null;
		}
		super.onDetachedFromWindow();
	}

}
