/*
 * Floating window skin that kills background apps each time it is shown and reports the memory
 * freed in a title bar. While the ad flag is set, every popAdDisplayInterval-th show also appends
 * an interstitial ad panel beneath the bar. show() hides first, sizes the bar, writes the text,
 * optionally builds the ad, adds the view to the WindowManager and starts the drop-down animation,
 * which hands over to the OK shining animation. The animation runnables, CountdownHandler and the
 * click and gesture listeners all read and write its package-private fields. Each show stamps
 * lastShowTimestamp, so a delayed CloseAdRunnable acts only while that show is still current.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorronix.Lorronix;
import com.lorronix.outerapp.deskicon.abtesting.AbTesting;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.freememory.FreeMemory;
import com.lorronix.outerapp.deskicon.freememory.FreeMemoryUtil;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;
import com.lorronix.outerapp.deskicon.rocketskin.layout.AdDeskIconLayout;
import com.lorronix.outerapp.deskicon.server.ServerInfo;
import com.lorronix.outerapp.deskicon.util.LanguageUtil;

import java.util.List;

/**
 * 桌面广告图标皮肤：显示内存优化提示条，并按条件弹出广告。
 */
public class AdDeskIcon extends BaseDeskIcon {
    /**
     * Close delay used when an ad panel was added: 50000 ms is 50 seconds.
     */
    public static final int CLOSE_AD_VIEW_MILlISECONDS = 50000;
    /**
     * Close delay used instead when no ad was added, so the bare title bar stays up 3 seconds.
     */
    public static final int CLOSE_OPTIMISE_TITLE_BAR_MILlISECONDS = 3000;
    ImageView okTitleImageView;
    /**
     * Millisecond time of the latest show(), or 0 after hide(); CloseAdRunnable compares its own
     * stamp against this.
     */
    long lastShowTimestamp;
    /**
     * Names the animation runnable allowed to keep running; each runnable returns at once when
     * this no longer names it.
     */
    AnimationStatusEnum animationStatusEnum;
    /**
     * Pixel width of the title bar and ad panel, set by autoFitScreen() as a fraction of
     * screenWidth.
     */
    private int adViewWidth;
    private TextView textView;
    private View titleBarView;
    private LinearLayout adView;
    /**
     * Time the memory figure was last reported; a real figure is shown at most once per 30
     * seconds.
     */
    private long lastOptimizeTimestamp = 0;
    /**
     * Largest freed-byte delta seen since the last report; cleared once it is reported.
     */
    private long maxOptimizeSize = 0;
    private ShiningAnimationRunnable shiningAnimationRunnable;
    private DropDownAnimationRunnable dropDownAnimationRunnable;
    /**
     * Shows counted while the ad flag is set; an ad is attempted when this reaches
     * AbTesting.popAdDisplayInterval.
     */
    private int showTimes = 0;
    /**
     * Seconds left on the ad countdown shown in mTimeText, decremented by CountdownHandler.
     */
    int mRestTime;
    /**
     * Countdown ticks already run; the close button appears once this exceeds 5.
     */
    int mSpendTime;
    /**
     * Drives the one-second countdown ticks with message code 1.
     */
    private final Handler mHandler = new CountdownHandler(this);
    TextView mTimeText;
    ImageView mCloseImage;

    /**
     * Makes the overlay non-focusable and lets touches outside it reach windows beneath. It also
     * lets the window extend past screen edges. It caches the title and ad views, and preloads an
     * interstitial so one is ready for the first pop-up.
     */
    public AdDeskIcon(Context context, WindowManager wm,
            View adIconLayout,
            RocketSkin.DeskIconStatusManager deskStatusManager) {
        super(context, wm, adIconLayout, deskStatusManager);
        deskIconLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        deskIconLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // deskIconView must be an AdDeskIconLayout, or these casts throw ClassCastException.
        okTitleImageView = ((AdDeskIconLayout) deskIconView).getTitleImageOK();
        textView = ((AdDeskIconLayout) deskIconView).getTitleMemoryText();
        titleBarView = ((AdDeskIconLayout) deskIconView).getTitleBar();
        adView = ((AdDeskIconLayout) deskIconView).getAdView();

        shiningAnimationRunnable = new ShiningAnimationRunnable(this);
        dropDownAnimationRunnable = new DropDownAnimationRunnable(this);
        Lorronix.preloadInterstitialAd(context);
    }

    /**
     * Switches the status first, so the drop-down runnable stops at its next run, then rewinds the
     * shining frames and hands the runnable to playAnimation.
     */
    final void playOkShiningAnimation() {
        animationStatusEnum = AnimationStatusEnum.OK_SHINING;
        shiningAnimationRunnable.reset();
        playAnimation(shiningAnimationRunnable);
    }

    /**
     * reset() also places the window one screen height above the top before the fall starts.
     */
    private void playDropDownAnimation() {
        animationStatusEnum = AnimationStatusEnum.DROP_DOWN;
        dropDownAnimationRunnable.reset();
        playAnimation(dropDownAnimationRunnable);
    }

    /**
     * Rebuilds the ad panel and appends it to the icon's LinearLayout. Returns true only if every
     * step finished without an exception. Any failure is swallowed, so show() falls back to the
     * short title-bar timeout.
     */
    private boolean getPopAdFromSdk() {

        boolean res = false;
        try {
            autoFitScreen();
            adView.removeAllViews();
            updatePopView();
            ((LinearLayout) deskIconView).addView(adView);
            res = true;
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Wraps the whole text in one foreground colour span, so runs of different colours can be
     * appended to one TextView.
     */
    private SpannableStringBuilder getColorText(String text, int color) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        final ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        ssb.setSpan(fcs, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Measures available memory before and after killing apps and keeps the largest gain in
     * maxOptimizeSize. Example: a show at t=0 reports its gain at once, since the timestamp starts
     * at 0. A show at 10 s shows 0 but keeps its 5 MB gain as the maximum. A show at 40 s then
     * reports 5 MB and resets the maximum.
     */
    private void setFreeMemoryText() {
        long freeMemoryBeforeOptimize = FreeMemoryUtil.getAvailMem(context);        
        FreeMemory freeMemory = new FreeMemory();
        List<?> lst = freeMemory.killApps(context);
        long freeMemoryAfterOptimize = FreeMemoryUtil.getAvailMem(context);
        long optimizeSize = freeMemoryAfterOptimize - freeMemoryBeforeOptimize;
        if (maxOptimizeSize < optimizeSize) {
            maxOptimizeSize = optimizeSize;
        }

        if (System.currentTimeMillis() - lastOptimizeTimestamp > 30 * 1000) {
            lastOptimizeTimestamp = System.currentTimeMillis();
            optimizeSize = maxOptimizeSize;
            maxOptimizeSize = 0;
        } else {
            optimizeSize = 0;
        }

        if (optimizeSize < 0) {
            optimizeSize = 0;
        }

        // Cleared first because every branch below only appends.
        textView.setText("");
        int color = Color.WHITE;
        // Count of the entries killApps returned.
        String apps = "" + lst.size();
        // The displayed byte count is three times the reported delta, formatted by FreeMemoryUtil.
        String str = FreeMemoryUtil.formatBytes(optimizeSize * 3);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The small size s gets a shorter message and 10 px side margins on the OK image and text;
        // other sizes prefix "Memory Optimised!". Under 1024 bytes, which includes every show that
        // reports 0, only the all-clear text appears. App count and size are drawn green
        // (0xff00ff00).
        if (AbTesting.popAdSizeEnum == AbTesting.PopAdSizeEnum.s) {
            if (optimizeSize < 1024) {
                textView.append(getColorText(LanguageUtil.getInstance().getString("All clear from here!"), color));
            } else {
                textView.append(getColorText(apps, 0xff00ff00));
                textView.append(getColorText(LanguageUtil.getInstance().getString(" apps killed\n"), color));
                textView.append(getColorText(str, 0xff00ff00));
                textView.append(getColorText(LanguageUtil.getInstance().getString(" freed"), color));
            }

            LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) okTitleImageView
                    .getLayoutParams();
            relativeParams.setMargins(10, 0, 10, 0);
            okTitleImageView.setLayoutParams(relativeParams);

            relativeParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            relativeParams.setMargins(10, 0, 10, 0);
            textView.setLayoutParams(relativeParams);
        } else {
            if (optimizeSize < 1024) {
                textView.append(getColorText(LanguageUtil.getInstance().getString("Memory Optimised!\n"), color));
                textView.append(getColorText(LanguageUtil.getInstance().getString("All clear from here!"), color));
            } else {
                textView.append(getColorText(LanguageUtil.getInstance().getString("Memory Optimised!\n"), color));
                textView.append(getColorText(apps, 0xff00ff00));
                textView.append(getColorText(LanguageUtil.getInstance().getString(" apps killed\n"), color));
                textView.append(getColorText(str, 0xff00ff00));
                textView.append(getColorText(LanguageUtil.getInstance().getString(" of memory freed"), color));
            }
        }
    }

    /**
     * Used by swipes and the previous/next arrows. It fetches a new interstitial image and copies
     * its tag onto the existing view, the tag AdClickListener casts to AdInfo, along with its
     * drawable. It restarts the countdown at popAdShowDuration without resetting mSpendTime.
     */
    final void updateImage(final ImageView imv, final View.OnClickListener clickListener) {
        mRestTime = AbTesting.popAdShowDuration;
        ImageView img = Lorronix.getInterstitialAdImageView(context, clickListener, ServerInfo.getDeskIconLorronixIdEnum().getLorronixId());
        imv.setTag(img.getTag());
        imv.setImageDrawable(img.getDrawable());
    }

    /**
     * Builds a RelativeLayout holding the ad image and a top-right row with the countdown text and
     * a hidden close button. It adds previous/next arrows at the left and right edges, then sizes
     * adView to fit. It reads adViewWidth, so autoFitScreen() must run first.
     */
    private void updatePopView() {
        CloseButtonClickListener closeListener = new CloseButtonClickListener(this);
        Drawable closeDrawable = ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.POP_BTN_CLOSE);
        mCloseImage = new ImageView(context);
        mCloseImage.setOnClickListener(closeListener);
        mCloseImage.setBackgroundDrawable(closeDrawable);
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mCloseImage.setLayoutParams(relativeParams);
        mCloseImage.setVisibility(View.GONE);
        mRestTime = AbTesting.popAdShowDuration;
        mSpendTime = 0;
        mTimeText = new TextView(context);
        mTimeText.setText(String.format(LanguageUtil.getInstance().getString("rest_time_format"), mRestTime));
        mTimeText.setTextSize(12);
        mTimeText.setTextColor(Color.BLACK);
        mTimeText.setPadding(8, 3, 6, 2);
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the top-right
        // and bottom-left corners get 12 px rounding.
        float[] outerR = new float[] { 0, 0, 12, 12, 0, 0, 12, 12 };
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new RoundRectShape(outerR, null, null));
        drawable.getPaint().setColor(Color.argb(0xFF, 255, 255, 255));
        mTimeText.setBackgroundDrawable(drawable);
        
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relParams.setMargins(8, 10, 10, 10);
        mTimeText.setLayoutParams(relParams);

        RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        LinearLayout timeLayout = new LinearLayout(context);
        timeLayout.setLayoutParams(timeLayoutParams);
        timeLayout.setOrientation(LinearLayout.HORIZONTAL);
        timeLayout.addView(mTimeText);
        timeLayout.addView(mCloseImage);
        
        AdClickListener offerwallClickListener = new AdClickListener(this);
        ImageView imv = Lorronix.getInterstitialAdImageView(context,
                offerwallClickListener, ServerInfo.getDeskIconLorronixIdEnum().getLorronixId());
        imv.setOnClickListener(offerwallClickListener);
        // ratio holds the drawable's intrinsic width. The height keeps the image's aspect at
        // adViewWidth and is then made 1.3 times taller. Example: a 320x480 image at adViewWidth
        // 600 gives 480*1.3*1.875 = 1170.
        float ratio = imv.getDrawable().getIntrinsicWidth();
        int height = (int) (imv.getDrawable().getIntrinsicHeight() * 1.3 * (1.0f * adViewWidth / ratio));

        // The image fills 95% of the panel both ways, centred; FIT_XY stretches the drawable into
        // that box. Example: 600 by 1170 gives 570 by 1111.
        RelativeLayout.LayoutParams imvParam = new RelativeLayout.LayoutParams(adViewWidth * 19 / 20, height * 19 / 20);
        imv.setScaleType(ImageView.ScaleType.FIT_XY);
        imvParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imv.setLayoutParams(imvParam);
        // 添加手势识别
        AdGestureListener adGestureListener = new AdGestureListener(this, imv, offerwallClickListener);
        // Touches on the image pass through this detector, so a horizontal fling swaps the ad.
        final GestureDetector adDetector = new GestureDetector(adGestureListener);
        imv.setLongClickable(true);
        adDetector.setIsLongpressEnabled(true);
        imv.setOnTouchListener(new AdTouchListener(this, adDetector));

        // Both arrows and the fling call the same updateImage, so neither direction keeps a
        // history of earlier images.
        PreviousClickListener previousClickListener = new PreviousClickListener(this, imv,
                offerwallClickListener);
        Drawable previousDrawable = ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.POP_BTN_PREVIOUS);
        ImageView previousImv = new ImageView(context);
        previousImv.setOnClickListener(previousClickListener);
        previousImv.setBackgroundDrawable(previousDrawable);
        RelativeLayout.LayoutParams previousParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        previousParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        previousParams.addRule(RelativeLayout.CENTER_VERTICAL);
        previousParams.setMargins(10, 10, 10, 10);
        previousImv.setLayoutParams(previousParams);

        NextClickListener nextClickListener = new NextClickListener(this, imv, offerwallClickListener);
        Drawable nextDrawable = ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.POP_BTN_NEXT);
        ImageView nextImv = new ImageView(context);
        nextImv.setOnClickListener(nextClickListener);
        nextImv.setBackgroundDrawable(nextDrawable);
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nextParams.setMargins(10, 10, 10, 10);
        nextImv.setLayoutParams(nextParams);
                
        // Children draw in the order added, so the countdown row and arrows sit above the image.
        RelativeLayout rl = new RelativeLayout(context);
        LinearLayout.LayoutParams rlparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(rlparams);
        rl.addView(imv);
        rl.addView(timeLayout);
        rl.addView(previousImv);
        rl.addView(nextImv);
        
        // adView must already carry layout params, or this is null; the panel takes adViewWidth
        // and the full computed height.
        ViewGroup.LayoutParams imvLayoutParams = adView.getLayoutParams();
        imvLayoutParams.width = adViewWidth;
        imvLayoutParams.height = height;
        adView.setLayoutParams(imvLayoutParams);
        adView.addView(rl);

    }

    /**
     * Example: a size factor of 0.9 on a 1080 px screen gives a 972 px title bar and panel.
     */
    private void autoFitScreen() {
        adViewWidth = (int) (AbTesting.popAdSizeEnum.getSize() * screenWidth);
        ViewGroup.LayoutParams layoutParams = titleBarView.getLayoutParams();
        layoutParams.width = adViewWidth;
        titleBarView.setLayoutParams(layoutParams);
    }

    /**
     * Zeroing lastShowTimestamp makes every pending CloseAdRunnable do nothing. Exceptions from
     * detaching the panel and from the base hide are swallowed, so this can run when nothing is
     * shown, as show() does first.
     */
    @Override
    public synchronized void hide() {
        lastShowTimestamp = 0;
        try {
            ((LinearLayout) deskIconView).removeView(adView);
        } catch (Exception e) {
        }
        try {
            super.hide();
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized void show() {
        // Starts from a hidden state: any earlier ad panel is detached and older close timers are
        // disarmed.
        this.hide();
        AbTesting.getAbTestingInfoFromSharedPreferences(context);

        autoFitScreen();
        setFreeMemoryText();
        PublicDataContainer.saveLastFreeMemoryTime(System.currentTimeMillis());
        PublicDataContainer.addLaunchTimes();        
        boolean res = false;
        // With the flag set, an ad is tried on every popAdDisplayInterval-th show. Example: an
        // interval of 3 gives ads on shows 3, 6 and 9, while 0 or 1 gives one every show.
        if (PublicDataContainer.getAdShowFlag()) {
            showTimes++;
            if (showTimes >= AbTesting.popAdDisplayInterval) {
                showTimes = 0;
                res = getPopAdFromSdk();
            }
        }

        // The window is added whether or not the ad was built; the close timer below is keyed to
        // this show's timestamp.
        windowManager.addView(deskIconView, deskIconLayoutParams);
        lastShowTimestamp = System.currentTimeMillis();
        // With an ad, the window closes after 50 s at the latest and the per-second countdown
        // starts; without one, it closes after 3 s.
        if (res) {
            handler.postDelayed(new CloseAdRunnable(this, lastShowTimestamp), CLOSE_AD_VIEW_MILlISECONDS);
            mHandler.sendEmptyMessage(1);
        } else {
            handler.postDelayed(new CloseAdRunnable(this, lastShowTimestamp), CLOSE_OPTIMISE_TITLE_BAR_MILlISECONDS);
        }
        playDropDownAnimation();
    }

    /**
     * Maps the enum to show() or hide(); AdClickListener calls this with HIDE after an ad tap.
     */
    public void setActionStatus(ActionStatusEnum actionStatus) {
        switch (actionStatus) {
            case SHOW:
                this.show();
                break;
            case HIDE:
                this.hide();
                break;
            default:
                break;
        }
    }

    enum ActionStatusEnum {
        HIDE,
        SHOW
    }
}
