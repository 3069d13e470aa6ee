/*
 * Builds a three-tab app wall (today, boutique and game) as a tab row with a sliding indicator
 * above a PagerView that holds one ListView per tab. Ad data arrives as a string, and parseAds
 * splits it into one full list and two lists filtered by ad type code. A RefreshTask posted to
 * MAIN_HANDLER then notifies the adapters and swaps the loading view for the content. Radios and
 * pager stay in step both ways: checking a radio moves the pager, and the pager's
 * TabSelectListener checks the matching radio. Each tab is identified three ways that must stay
 * matched: type codes 10, 11 and 12, radio IDs 81, 162 and 324, and page indices 0, 1 and 2.
 */
package com.lorronix.appwall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorronix.AdClickHandler;
import com.lorronix.AdInfo;
import com.lorronix.LorronixActivity;
import com.lorronix.BitmapLoader;
import com.lorronix.LocalizedStrings;
import com.lorronix.SDKUtils;
import com.lorronix.assets.AdImageKeys;
import com.lorronix.drawer.DrawerManager;
import com.lorronix.loadstate.LoadState;
import com.lorronix.util.DrawableFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AppWallView extends BaseAdView implements
												CompoundButton.OnCheckedChangeListener {

	/**
	 * Root of the tabs and pager; showLoading and showNetworkError hide it while adContentView
	 * shows a state, and hideLoading shows it again.
	 */
	private LinearLayout 			contentLayout;
	
	private LinearLayout 			tabContainer;
	private RadioGroup 				tabGroup;
	/**
	 * Package-visible so TabSelectListener can check the radio that matches a swiped page.
	 */
	RadioButton 					todayRadio;
	RadioButton 					boutiqueRadio;
	RadioButton 					gameRadio;
	private TabIndicatorView 		indicator;
	
	private ListView 				todayList;
	private ListView 				boutiqueList;
	private ListView 				gameList;
	
	/**
	 * Read by TabIndicatorView, whose drawn position follows the pager's current screen.
	 */
	PagerView 							pager;
	private RelativeLayout 			todayPage;
	private RelativeLayout 			boutiquePage;
	private RelativeLayout 			gamePage;
	
	/**
	 * Replaced only by parseAds, and only when a parse yields at least one ad; an empty or failed
	 * parse keeps the previous contents.
	 */
	List 							allAds  		= new ArrayList();
	List 							boutiqueAds 	= new ArrayList();
	List 							gameAds			= new ArrayList();
	
	TodayListAdapter 			todayAdapter;
	InfoListAdapter 				boutiqueAdapter;
	GameListAdapter 			gameAdapter;
	
	private TabChangeListener 			callback;
	
	/**
	 * Width of one tab and of the indicator bar, a third of the screen width, e.g. 1080 px gives
	 * 360; TabIndicatorView recomputes it when its size changes.
	 */
	int 							pageWidth;
	/**
	 * Height of the indicator bar in pixels, 5 dp converted by BitmapLoader.
	 */
	int								indicatorHeight;
	
	static final int ACCENT_COLOR = Color.parseColor("#3C9BEC"); // 强调色，用于选中的选项卡和指示条
	private static final int STROKE_COLOR = Color.parseColor("#AEAEAE");
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * first initializes this class; every UI task here is posted through it.
	 */
	static final Handler MAIN_HANDLER = new Handler();
	
	/**
	 * Holds the tab type code 10, 11 or 12, not a radio ID or page index; the initial 0 matches no
	 * tab.
	 */
	int currentTab = 0;
	/**
	 * Raw ad list text that parseAds decodes as UTF-8.
	 */
	private String adsData;
	
	@Override
	protected View createContentView(ViewGroup frameLayout, RelativeLayout.LayoutParams param) {
		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(param);
		
		// 创建选项卡和indicator的容器
		tabContainer = new LinearLayout(getContext());
		tabContainer.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams frame = DrawableFactory.createLinearParams(true, false);
		tabContainer.setLayoutParams(frame);
		// 设置边框样式
		GradientDrawable gradientDrawable = DrawableFactory.createShapeDrawable(GradientDrawable.RECTANGLE, Color.WHITE);
		gradientDrawable.setStroke(1, STROKE_COLOR);
		tabContainer.setBackgroundDrawable(gradientDrawable);
		
		// 创建三个选项卡按钮
		tabGroup = new RadioGroup(getContext());
		tabGroup.setOrientation(LinearLayout.HORIZONTAL);
		tabGroup.setLayoutParams(DrawableFactory.createLinearParams(true, false));
		// Zero width with weight 1 splits the row into three equal radios; one params object is
		// shared by all three.
		LinearLayout.LayoutParams btnParam = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		int padding = BitmapLoader.dipToPx(getContext(), 8);
		// 创建 TODAY 标签
		todayRadio = new RadioButton(getContext());
		// Radio IDs are the only way onCheckedChanged tells the buttons apart, so they must match
		// its cases.
		todayRadio.setId(81);
		// A transparent button drawable hides the radio circle, leaving only the text.
		todayRadio.setButtonDrawable(new ColorDrawable(0x00000000));
		todayRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Every radio starts in the accent color; the first checked event turns the two unselected
		// ones black.
		todayRadio.setTextColor(ACCENT_COLOR);
		todayRadio.setGravity(Gravity.CENTER);
		todayRadio.setPadding(padding, padding, padding, padding);
		todayRadio.setText(LocalizedStrings.getString("Today_Popular_Apps"));
		todayRadio.setLayoutParams(btnParam);
		todayRadio.setOnCheckedChangeListener(this);
		// 创建 BOUTIQUE 标签
		boutiqueRadio = new RadioButton(getContext());
		boutiqueRadio.setId(162);
		boutiqueRadio.setButtonDrawable(new ColorDrawable(0x00000000));
		boutiqueRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		boutiqueRadio.setTextColor(ACCENT_COLOR);
		boutiqueRadio.setGravity(Gravity.CENTER);
		boutiqueRadio.setPadding(padding, padding, padding, padding);
		boutiqueRadio.setText(LocalizedStrings.getString("Boutique_Apps"));
		boutiqueRadio.setLayoutParams(btnParam);
		boutiqueRadio.setOnCheckedChangeListener(this);
		// 创建 GAME 标签
		gameRadio = new RadioButton(getContext());
		gameRadio.setId(324);
		gameRadio.setButtonDrawable(new ColorDrawable(0x00000000));
		gameRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		gameRadio.setTextColor(ACCENT_COLOR);
		gameRadio.setGravity(Gravity.CENTER);
		gameRadio.setPadding(padding, padding, padding, padding);
		gameRadio.setText(LocalizedStrings.getString("Boutique_Game"));
		gameRadio.setLayoutParams(btnParam);
		gameRadio.setOnCheckedChangeListener(this);
		
		// 计算每页的宽度
		pageWidth = BitmapLoader.getScreenWidth(getContext()) / 3;
		indicatorHeight = BitmapLoader.dipToPx(getContext(), 5);
		// 创建滚动条
		indicator = new TabIndicatorView(this, getContext());
		frame = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, BitmapLoader.dipToPx(getContext(), 5));
		indicator.setLayoutParams(frame);
		
		tabGroup.addView(todayRadio);
		tabGroup.addView(boutiqueRadio);
		tabGroup.addView(gameRadio);
		tabContainer.addView(tabGroup);
		tabContainer.addView(indicator);
		contentLayout.addView(tabContainer);
		
		// 创建相应选项卡列表
		pager = new PagerView(getContext());
		pager.setLayoutParams(DrawableFactory.createLinearParams(true, true));
		// Swiping the pager reports a page index, which TabSelectListener turns back into a
		// checked radio.
		pager.setOnViewChangeListener(new TabSelectListener(this));
		// One params object is shared by all three lists, so each list fills its page.
		RelativeLayout.LayoutParams listrl = DrawableFactory.createRelativeParams(true, true);
		padding = BitmapLoader.dipToPx(getContext(), 5);
		// todayPage
		todayPage = new RelativeLayout(getContext());
		todayPage.setGravity(Gravity.CENTER);
		todayPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		boutiquePage = new RelativeLayout(getContext());
		boutiquePage.setGravity(Gravity.CENTER);
		boutiquePage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gamePage = new RelativeLayout(getContext());
		gamePage.setGravity(Gravity.CENTER);
		gamePage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		todayList = new ListView(getContext());
		// A transparent cache hint, divider and selector give rows a plain 5 dp gap and no press
		// highlight; the other two lists repeat these settings.
		todayList.setCacheColorHint(0x00000000);
		todayList.setDivider(new ColorDrawable(0x00000000));
		todayList.setDividerHeight(BitmapLoader.dipToPx(getContext(), 5));
		todayList.setPadding(padding, padding, padding, padding);
		todayList.setScrollingCacheEnabled(false);
		todayList.setSelector(new ColorDrawable(0x00000000));
		todayList.setLayoutParams(listrl);
		todayPage.addView(todayList);
		// boutiquePage
		boutiqueList = new ListView(getContext());
		boutiqueList.setCacheColorHint(0x00000000);
		boutiqueList.setDivider(new ColorDrawable(0x00000000));
		boutiqueList.setDividerHeight(BitmapLoader.dipToPx(getContext(), 5));
		boutiqueList.setPadding(padding, padding, padding, padding);
		boutiqueList.setScrollingCacheEnabled(false);
		boutiqueList.setSelector(new ColorDrawable(0x00000000));
		boutiqueList.setLayoutParams(listrl);
		boutiquePage.addView(boutiqueList);
		// gamePage
		gameList = new ListView(getContext());
		gameList.setCacheColorHint(0x00000000);
		gameList.setDivider(new ColorDrawable(0x00000000));
		gameList.setDividerHeight(BitmapLoader.dipToPx(getContext(), 5));
		gameList.setPadding(padding, padding, padding, padding);
		gameList.setScrollingCacheEnabled(false);
		gameList.setSelector(new ColorDrawable(0x00000000));
		gameList.setLayoutParams(listrl);
		gamePage.addView(gameList);
		
		// Insertion order fixes page indices 0, 1 and 2 for today, boutique and game, which
		// TabSelectListener and TabIndicatorView both assume.
		pager.addView(todayPage);
		pager.addView(boutiquePage);
		pager.addView(gamePage);
		
		// TODAY页面没有推荐App
		TextView emptyView = new TextView(getContext());
		emptyView.setTextColor(Color.GRAY);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setSingleLine(true);
		emptyView.setText(LocalizedStrings.getString("no_popular_app_today"));
		((ViewGroup) todayList.getParent()).addView(emptyView);
		// The empty text was added to the list's own page because setEmptyView only toggles its
		// visibility; it shows while the adapter reports no items.
		todayList.setEmptyView(emptyView);
		// BOUTIQUE页面没有推荐App
		emptyView = new TextView(getContext());
		emptyView.setTextColor(Color.GRAY);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setSingleLine(true);
		emptyView.setText(LocalizedStrings.getString("no_boutique_app"));
		((ViewGroup) boutiqueList.getParent()).addView(emptyView);
		boutiqueList.setEmptyView(emptyView);
		// GAME页面没有推荐App
		emptyView = new TextView(getContext());
		emptyView.setTextColor(Color.GRAY);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setSingleLine(true);
		emptyView.setText(LocalizedStrings.getString("no_boutique_game"));
		((ViewGroup) gameList.getParent()).addView(emptyView);
		gameList.setEmptyView(emptyView);
		
		// Each adapter is given this view rather than a single list.
		todayAdapter = new TodayListAdapter(this);
		boutiqueAdapter = new InfoListAdapter(this);
		gameAdapter = new GameListAdapter(this);
		
		todayList.setAdapter(todayAdapter);
		boutiqueList.setAdapter(boutiqueAdapter);
		gameList.setAdapter(gameAdapter);
		
		
		contentLayout.addView(pager);
		
		return contentLayout;
	}
	
	/**
	 * Type should be 10, 11 or 12; selectTab needs the radios, which createContentView must have
	 * created by now. With isSync the parse is posted to MAIN_HANDLER through StartLoadingTask;
	 * otherwise it runs at once on the calling thread.
	 */
	public AppWallView(Context context, String data, int type, boolean isSync) {
		super(context);
		
		currentTab = type;
		this.adsData = data;
		// No tab listener is set yet, so checking a radio here only updates colors, pager and
		// currentTab.
		selectTab(currentTab);
		if(isSync) {
			setAdsData(data);
		} else {
			setAdsDataAndLoad(data);
		}
	}
	
	/**
	 * Opens on the today tab; currentTab becomes 10 through onCheckedChanged when selectTab checks
	 * the radio.
	 */
	public AppWallView(Context context, String data, boolean isSync) {
		super(context);
		selectTab(10);
		if(isSync) {
			setAdsData(data);
		} else {
			setAdsDataAndLoad(data);
		}
		
	}

	/**
	 * 选择tab，10（TODAY），11（精品应用），12（精品游戏）
	 * @param type
	 */
	public void selectTab(int type) {
		// Codes other than 10, 11 and 12 leave the selection unchanged; checking a radio fires
		// onCheckedChanged, which does the actual switching.
		switch (type) {
		case 10:
			todayRadio.setChecked(true);
			break;
		case 11:
			boutiqueRadio.setChecked(true);
			break;
		case 12:
			gameRadio.setChecked(true);
			break;
		}
	}

	/**
	 * 设置广告数据，并通过主线程Handler开始加载
	 * @param adsData
	 */
	public void setAdsData(String adsData) {
		this.adsData = adsData;
		// Posting moves the loading view onto MAIN_HANDLER's thread; StartLoadingTask then starts
		// a RefreshThread.
		MAIN_HANDLER.post(new StartLoadingTask(this));
	}

	public void setAdsDataAndLoad(String adsData) {
		this.adsData = adsData;
		// Shows the loading view and parses immediately on the calling thread.
		showLoading();
		this.loadAds();
	}

	/**
	 * Synchronized, so two loads cannot run on the same view at once. With a network it parses
	 * whatever adsData holds; offline it still parses non-empty stored data, and only offline with
	 * empty data does it show the network error.
	 */
	final synchronized void loadAds() {
		if (SDKUtils.isNetWorkable()) {
			parseAds();
		} else if (!TextUtils.isEmpty(adsData)) {
			parseAds();
		} else {
			showNetworkError();
		}
	}

	private void parseAds() {

		try {
			// The text is decoded as UTF-8 bytes and streamed into AdClickHandler.parseAdList.
			InputStream is = new ByteArrayInputStream(adsData.getBytes("UTF-8"));

			List fetchs = AdClickHandler.parseAdList(is);
			is.close();
			// A null or empty result leaves all three lists as they were.
			if (fetchs != null && fetchs.size() > 0) {
				/** 清除所有list **/
				allAds.clear();
				boutiqueAds.clear();
				gameAds.clear();
				
				allAds.addAll(fetchs);
				
				// Codes 100 to 200 are boutique and 200 up are games, so exactly 200 lands in both
				// and codes below 100 only in allAds; e.g. codes 50, 150, 200, 250 give boutique
				// 150, 200 and game 200, 250.
				for (int i = 0; i < fetchs.size(); i++) {
					AdInfo info = (AdInfo) fetchs.get(i);
					if (info.getAdTypeCode() >= 100 && info.getAdTypeCode() <= 200)
						boutiqueAds.add(fetchs.get(i));
					if(info.getAdTypeCode() >= 200)
						gameAds.add(fetchs.get(i));
				}
			}
			// Posted even when nothing was parsed, so the loading view is hidden in that case too;
			// after an exception nothing is posted and the loading view stays.
			MAIN_HANDLER.post(new RefreshTask(this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 显示加载（Loading）界面 **/
	final void showLoading() {
		// Hides contentLayout while adContentView shows the loading state; hideLoading reverses
		// this swap.
		adContentView.setState(LoadState.LOADING);
		adContentView.setVisibility(View.VISIBLE);
		
		contentLayout.setVisibility(View.GONE);
		
	}

	/** 隐藏加载（Loading）界面 **/
	final void hideLoading() {
		adContentView.reset();
		adContentView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void showNetworkError() {
		// Same swap as showLoading, but with the network-disabled state.
		adContentView.setState(LoadState.NETWORK_DISABLE);
		adContentView.setVisibility(View.VISIBLE);
		
		contentLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActionClick(boolean isLeft, View v) {
		// Only the right (close) button acts. When hosted in LorronixActivity the activity is
		// finished; otherwise the drawer is closed.
		if (!isLeft) {
			if(getContext() instanceof LorronixActivity) {
				((Activity)getContext()).finish();
			} else {
				DrawerManager.closeDrawer();
			}
		}
	}
	
	@Override
	protected AppViewConfig getBaseAppViewConfig() {
		// Only the right button is shown, with a close icon built from the enabled and pressed
		// images, and RetryClickListener is given as the retry handler.
		BitmapDrawable leftImage = new BitmapDrawable(BitmapLoader.loadBitmap(getContext(),
				              AdImageKeys.BTN_CLOSE_ENABLE.getKey()));
		StateListDrawable closeIcon = DrawableFactory.createStateList(
				leftImage, 
				new BitmapDrawable(BitmapLoader.loadBitmap(getContext(),
						AdImageKeys.BTN_CLOSE_PRESSED.getKey())),
				leftImage, 
				null);
		return new AppViewConfig().setShowTitleBar(true)
				.setShowLeftButton(false).setShowRightButton(true).setShowTitle(true).setShowBottomBar(false)
				.setLeftIcon(null).setRightIcon(closeIcon)
				.setRetryListener(new RetryClickListener(this)).setTitle(LocalizedStrings.getString("Popular_Apps"));
	}

	/** 获取最左侧图标 **/
	public ImageButton getLeftBtnInTitleBar() {
		return leftButton;
	}

	/** 获取最右侧图标 **/
	public ImageButton getRightBtnInTitleBar() {
		return rightButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Only the newly checked radio acts, so the unchecked event from the previous radio is
		// ignored; e.g. checking the game radio (ID 324) sets currentTab to 12, moves the pager to
		// page 2 and redraws the indicator at 2 × pageWidth.
		if(isChecked) {
			switch (id) {
			case 81:
				currentTab = 10;
				todayRadio.setTextColor(ACCENT_COLOR);
				boutiqueRadio.setTextColor(Color.BLACK);
				gameRadio.setTextColor(Color.BLACK);
				pager.setToScreen(pager.indexOfChild(todayPage));
				break;
			case 162:
				currentTab = 11;
				todayRadio.setTextColor(Color.BLACK);
				boutiqueRadio.setTextColor(ACCENT_COLOR);
				gameRadio.setTextColor(Color.BLACK);
				pager.setToScreen(pager.indexOfChild(boutiquePage));
				break;
			case 324:
				currentTab = 12;
				todayRadio.setTextColor(Color.BLACK);
				boutiqueRadio.setTextColor(Color.BLACK);
				gameRadio.setTextColor(ACCENT_COLOR);
				pager.setToScreen(pager.indexOfChild(gamePage));
				break;
			}
			// The redraw places the bar at the pager's current screen, so it must follow
			// setToScreen.
			indicator.invalidate();
			// The listener receives the tab type code, not the radio ID.
			if(callback != null) {
				callback.onTabChanged(this, currentTab);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so the current tab is reapplied after this size change, moving the pager back to
		// that tab's page.
		MAIN_HANDLER.post(new SelectTabTask(this));
	}
	
	public void setAppWallViewCallBack(TabChangeListener l) {
		// Only one listener is held, and a new one replaces the old.
		this.callback = l;
	}
}
