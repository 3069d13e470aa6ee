/*
 * Picks an ad from a shared, statically held list, confirms that its image is already in the
 * bitmap cache, and builds a view for it: a full-screen dialog, an embeddable card layout, or a
 * bare image view. Selection rotates through the list using an index kept in AdIndexStore and
 * falls back to the first ad whose image is cached. Any missing image it meets triggers a cache
 * request, so a later call can use that ad. The list is filled from the local cache or a network
 * fetch through preloadAds, and one instance is shared through getInstance. Each display starts an
 * AdReportTask, and taps reach handleAdClick through the listener classes.
 */
package com.lorronix.popad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorronix.AdClickHandler;
import com.lorronix.AdInfo;
import com.lorronix.LocalizedStrings;
import com.lorronix.SDKUtils;
import com.lorronix.app.LorronixApplication;
import com.lorronix.config.AdIndexStore;
import com.lorronix.util.AdLogger;
import com.lorronix.resource.ResourceCacher;
import com.lorronix.resource.ResourceType;

import java.util.List;

public class PopAdManager {
    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static PopAdManager instance = null;
    /**
     * Shared by all callers; it is replaced by loadLocalData, by the offline path of requestAdList
     * and by nextAdFromList, and every selection method reads it.
     */
    static List<AdInfo> popAdList;
    /**
     * The dialog from the last showPopAd call; a dialog still showing is cancelled before a new
     * one replaces it.
     */
    private Dialog dialog;
    /**
     * The context from the first getInstance call; handleAdClick uses it for every click.
     */
    Context context;
    /**
     * Keeps preloadAds from starting overlapping requests; it is set when a request starts, and in
     * this class it is cleared only on the offline path.
     */
    boolean loading = false;
    /**
     * Created with the instance, so delayed close-button tasks run on the looper of the thread
     * that first called getInstance.
     */
    private final Handler handler = new Handler();

    /**
     * Holds only the most recent report task; each display overwrites it.
     */
    private AdReportTask task;

    /**
     * Builds the ad card from three parts: the cached ad image, a hidden translucent overlay
     * covering the image, and a hidden download button over its lower part. Listeners let a tap
     * reveal the overlay, act on the ad, or dismiss the overlay. It returns null when the image is
     * not cached yet, after asking the cache to fetch it. A nonzero width and height take
     * priority; otherwise sizes come from the screenDpi value, so 0x0 at 720 gives a 600x600
     * image.
     */
    private LinearLayout createAdLayout(AdInfo adInfo, Context context, Dialog dialog, int width, int height) {
        LinearLayout adItem = null;
        try {
            // Each branch below matches an exact value; any value without a branch falls back to
            // wrap-content sizing.
            int screenDpi = SDKUtils.getDisplaySize(context);

            adItem = new LinearLayout(context);
            adItem.setGravity(Gravity.CENTER);

            RelativeLayout adLayout = new RelativeLayout(context);
            adLayout.setGravity(Gravity.CENTER);

            LinearLayout bgLayout = new LinearLayout(context);
            // This id lets the overlay and the button align their edges to this container through
            // RelativeLayout rules.
            bgLayout.setId(2);
            bgLayout.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams bgParams;
            // Both dimensions must be nonzero to be used; 300x0 falls through to the screenDpi
            // table.
            if (width != 0 && height != 0) {
                bgParams = new RelativeLayout.LayoutParams(width, height);
            } else if (screenDpi == 320) {
                bgParams = new RelativeLayout.LayoutParams(270, 270);

            } else if (screenDpi == 240) {
                bgParams = new RelativeLayout.LayoutParams(180, 180);
            } else if (screenDpi == 720) {
                bgParams = new RelativeLayout.LayoutParams(600, 600);

            } else if (screenDpi == 1080) {
                bgParams = new RelativeLayout.LayoutParams(800, 800);

            } else {
                bgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bgLayout.setLayoutParams(bgParams);

            ImageView adImage = new ImageView(context);
            adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            android.widget.LinearLayout.LayoutParams adImageParam;
            if (width != 0 && height != 0) {
                adImageParam = new LinearLayout.LayoutParams(width, height);
            } else if (screenDpi == 320) {
                adImageParam = new LinearLayout.LayoutParams(270, 270);

            } else if (screenDpi == 240) {
                adImageParam = new LinearLayout.LayoutParams(180, 180);

            } else if (screenDpi == 480) {
                adImageParam = new LinearLayout.LayoutParams(360, 360);

            } else if (screenDpi == 720) {
                adImageParam = new LinearLayout.LayoutParams(600, 600);

            } else if (screenDpi == 1080) {
                adImageParam = new LinearLayout.LayoutParams(800, 800);
            } else {
                adImageParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }

            adImage.setLayoutParams(adImageParam);
            String adUrl = adInfo.getImageUrl();
            String adIconUrl = adInfo.getIconUrl();

            Bitmap adImageBitmap = null;
            // The icon is not drawn in this card. A cached icon is stored on the ad only when the
            // ad has none yet; an uncached icon is requested for later.
            if (!TextUtils.isEmpty(adIconUrl)) { //更新popad中广告icon
                Bitmap iconBitmap = null;
                if (null == adInfo.getAdIcon()) {
                    if (ResourceCacher.isBitmapCached(adIconUrl)) {
                        iconBitmap = ResourceCacher.readBitmapCache(adIconUrl);
                        adInfo.setAdIcon(iconBitmap);
                    } else {
                        ResourceCacher.cacheResource(adIconUrl, null);
                    }

                }
            }

            // Only an image that is already cached is shown; a missing one is requested with no
            // callback, so this call still produces no card.
            if (!TextUtils.isEmpty(adUrl)) {
                if (ResourceCacher.isBitmapCached(adUrl)) {
                    adImageBitmap = ResourceCacher.readBitmapCache(adUrl);
                } else {
                    ResourceCacher.cacheResource(adUrl, null);
                }
            }

            LinearLayout buttonBg;
            LinearLayout textBg;
            if (null != adImageBitmap) {
                adImage.setImageBitmap(adImageBitmap);
                bgLayout.addView(adImage);
                textBg = new LinearLayout(context);
                textBg.setVisibility(View.INVISIBLE);
                // The overlay's corner radius shrinks with smaller screenDpi values: 20 by
                // default, 12 at 320 and 8 at 240.
                int radius = 20;
                if (screenDpi == 320) {
                    radius = 12;
                } else if (screenDpi == 240) {
                    radius = 8;
                }
                float round[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                RoundRectShape rr = new RoundRectShape(round, null, null);
                ShapeDrawable lControllerDrawable = new ShapeDrawable(rr);
                // An alpha of 70 out of 255 tints the overlay dark while the image underneath
                // stays visible.
                lControllerDrawable.getPaint().setColor(Color.argb(70, 0, 0, 0));
                textBg.setBackgroundDrawable(lControllerDrawable);
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Aligning all four edges to the image container makes the overlay match its
                // bounds exactly, whatever size was chosen above.
                textParams.addRule(RelativeLayout.ALIGN_TOP, bgLayout.getId());
                textParams.addRule(RelativeLayout.ALIGN_LEFT, bgLayout.getId());
                textParams.addRule(RelativeLayout.ALIGN_BOTTOM, bgLayout.getId());
                textParams.addRule(RelativeLayout.ALIGN_RIGHT, bgLayout.getId());
                buttonBg = new LinearLayout(context);
                buttonBg.setGravity(Gravity.CENTER);

                // downDrawable is the button's resting background and upDrawable its pressed one,
                // as wired into AdButtonTouchListener below; only downDrawable gets setShape, but
                // both get the same corner radii.
                GradientDrawable downDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFC125"), Color.parseColor("#FFD700"), Color.parseColor("#FFB90F"), Color.parseColor("#FFB90F")});
                GradientDrawable upDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#cccccc"), Color.parseColor("#eeeeee"), Color.parseColor("#cccccc"), Color.parseColor("#cccccc")});
                downDrawable.setShape(GradientDrawable.RECTANGLE);
                radius = 10;
                if (screenDpi == 320) {
                    radius = 6;
                } else if (screenDpi == 240) {
                    radius = 4;
                }
                float button_round[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                downDrawable.setCornerRadii(button_round);
                upDrawable.setCornerRadii(button_round);

                buttonBg.setBackgroundDrawable(downDrawable);
                TextView buttonText = new TextView(context);
                buttonText.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                buttonText.setGravity(Gravity.CENTER);
                buttonText.setText(LocalizedStrings.getString("freedownload"));
                buttonText.setTextSize(15);
                buttonText.setTextColor(Color.BLACK);
                buttonBg.addView(buttonText);

                RelativeLayout.LayoutParams buttonParams;

                if (screenDpi == 320) {
                    buttonParams = new RelativeLayout.LayoutParams(100, 40);
                } else if (screenDpi == 240) {
                    buttonParams = new RelativeLayout.LayoutParams(100, 30);
                } else if (screenDpi == 720) {
                    buttonParams = new RelativeLayout.LayoutParams(100, 90);
                } else if (screenDpi == 1080) {
                    buttonParams = new RelativeLayout.LayoutParams(100, 120);
                } else {
                    buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 60);
                }

                // The button is aligned to the image container's bottom, left and right edges and
                // inset by the margins; at screenDpi 720 it sits 130 px in from each side and 50
                // px above the bottom.
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, bgLayout.getId());
                buttonParams.addRule(RelativeLayout.ALIGN_LEFT, bgLayout.getId());
                buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, bgLayout.getId());

                if (screenDpi == 320) {
                    buttonParams.bottomMargin = 30;
                    buttonParams.leftMargin = 40;
                    buttonParams.rightMargin = 40;

                } else if (screenDpi == 240) {
                    buttonParams.bottomMargin = 20;
                    buttonParams.leftMargin = 20;
                    buttonParams.rightMargin = 20;
                } else if (screenDpi == 720) {
                    buttonParams.bottomMargin = 50;
                    buttonParams.leftMargin = 130;
                    buttonParams.rightMargin = 130;

                } else if (screenDpi == 1080) {
                    buttonParams.bottomMargin = 60;
                    buttonParams.leftMargin = 160;
                    buttonParams.rightMargin = 160;
                } else {
                    buttonParams.bottomMargin = 30;
                    buttonParams.leftMargin = 70;
                    buttonParams.rightMargin = 70;
                }

                // The button stays hidden until a tap on the image lets AdGateClickListener reveal
                // it.
                buttonBg.setVisibility(View.INVISIBLE);

                // Children are added in this order so the overlay draws above the image and the
                // button draws above the overlay.
                adLayout.addView(bgLayout, bgParams);
                adLayout.addView(textBg, textParams);
                adLayout.addView(buttonBg, buttonParams);

                // The overlay and the button arrive as the listener's adLayout and closeLayout, so
                // a button tap hides both after the click is handled.
                buttonBg.setOnClickListener(new AdActionClickListener(this, adInfo, dialog, textBg, buttonBg));

                // Here the button is passed first and the overlay second; AdGateClickListener
                // makes both visible together, so the order does not change the result.
                adImage.setOnClickListener(new AdGateClickListener(this, context, adInfo, dialog, buttonBg, textBg));

                // Tapping the dimmed overlay hides it together with the button, which returns the
                // card to its plain state.
                textBg.setOnClickListener(new AdCloseClickListener(this, textBg, buttonBg));

                // upDrawable is shown while the button is pressed, and downDrawable is restored on
                // release.
                buttonBg.setOnTouchListener(new AdButtonTouchListener(this, buttonBg, upDrawable, downDrawable));
                adItem.addView(adLayout);
            } else {
                // adItem was already created, so it is reset to signal that no card could be
                // built.
                adItem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adItem;
    }

    /**
     * Wraps the ad card in a dimmed full-window background with a close button that appears after
     * a delay. If a step throws, such as for a card that could not be built, the exception is
     * logged and null is returned.
     */
    private LinearLayout createPopLayout(AdInfo adInfo, Context context, Dialog dialog) {
        LinearLayout out = null;
        try {
            float round[];
            int screenDpi = SDKUtils.getDisplaySize(context);
            out = new LinearLayout(context);
            out.setGravity(Gravity.CENTER);
            // A background alpha of -1 means none was configured and gives the default of 180 out
            // of 255; any other value is used directly as the alpha.
            int percent = adInfo.getBgAlpha();
            if (percent != -1) {
                out.setBackgroundColor(Color.argb(percent, 0, 0, 0));
            } else {
                out.setBackgroundColor(Color.argb(180, 0, 0, 0));
            }

            RelativeLayout adLayout = new RelativeLayout(context);
            adLayout.setGravity(Gravity.CENTER);
            round = new float[]{6f, 6f, 6f, 6f, 6f, 6f, 6f, 6f};
            RoundRectShape rr = new RoundRectShape(round, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
            // Alpha 0 makes the rounded background fully transparent, so only the dimmed outer
            // layout shows around the card.
            shapeDrawable.getPaint().setARGB(0, 255, 255, 255);
            adLayout.setBackgroundDrawable(shapeDrawable);

            // Passing 0x0 makes the card take its size from the screenDpi table.
            LinearLayout adItem = createAdLayout(adInfo, context, dialog, 0, 0);

            // Id 1 is the anchor that the close button aligns to below.
            adItem.setId(1);

            LinearLayout adClose = new LinearLayout(context);
            adClose.setGravity(Gravity.RIGHT);
            ImageView adCloseImage = new ImageView(context);
            android.widget.LinearLayout.LayoutParams closeImageParam;

            if (screenDpi == 320) {
                adClose.setPadding(0, 4, 4, 0);
                closeImageParam = new LinearLayout.LayoutParams(33, 33);

            } else if (screenDpi == 240) {
                adClose.setPadding(0, 3, 3, 0);
                closeImageParam = new LinearLayout.LayoutParams(25, 25);

            } else if (screenDpi == 720) {
                adClose.setPadding(0, 8, 8, 0);
                closeImageParam = new LinearLayout.LayoutParams(55, 55);

            } else if (screenDpi == 1080) {
                adClose.setPadding(0, 10, 10, 0);
                closeImageParam = new LinearLayout.LayoutParams(80, 80);

            } else {
                adClose.setPadding(0, 5, 5, 0);
                closeImageParam = new LinearLayout.LayoutParams(40, 40);
            }
            adCloseImage.setLayoutParams(closeImageParam);

            // A close bitmap supplied with the ad is preferred; otherwise a platform drawable is
            // used.
            Bitmap closeBitmap = adInfo.getCloseBtnBitmap();
            if (closeBitmap != null) {
                adCloseImage.setImageBitmap(closeBitmap);
            } else {
                adCloseImage.setImageResource(android.R.drawable.ic_notification_clear_all);
            }

            adCloseImage.setMinimumWidth(40);
            adCloseImage.setMinimumHeight(40);
            adCloseImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The padded container is kept hidden, so the user cannot dismiss before the
            // configured delay.
            adClose.setVisibility(View.INVISIBLE);

            // The delay is in seconds and is converted to milliseconds, so a delay of 3 posts the
            // runnable 3000 ms later; a delay of 0 runs it as soon as the handler's queue reaches
            // it.
            handler.postDelayed(new ShowCloseButtonRunnable(this, adClose), (adInfo.getDelay() * 1000));

            adClose.addView(adCloseImage);

            // The listener sits on the padded container rather than on the image alone, so a tap
            // on the padding also closes the dialog.
            adClose.setOnClickListener(new CloseFrameClickListener(this, dialog));

            RelativeLayout.LayoutParams adParams;
            // Only screenDpi 320 and 240 give the card fixed bounds; any other value lets it wrap
            // its own size.
            if (screenDpi == 320) {
                adParams = new RelativeLayout.LayoutParams(270, 270);

            } else if (screenDpi == 240) {
                adParams = new RelativeLayout.LayoutParams(180, 180);
            } else {
                adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Aligning right and top to id 1 places the close button over the card's top-right
            // corner.
            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, adItem.getId());
            closeParams.addRule(RelativeLayout.ALIGN_TOP, adItem.getId());

            adLayout.addView(adItem, adParams);
            adLayout.addView(adClose, closeParams);

            // The whole pop-up fades in from 30% to full opacity over 500 ms, and fillAfter keeps
            // the final opacity once the animation ends.
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            out.startAnimation(animation);

            out.addView(adLayout);
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
        }
        return out;
    }

    /**
     * Scans the list in order and returns the first ad whose image is already cached, or null if
     * there is none. Every uncached image passed over before that ad is queued for caching, and
     * ads with an empty image URL are skipped.
     */
    private AdInfo getFirstCachedAd(List<AdInfo> popAdList) {
        if (popAdList == null || popAdList.isEmpty()) {
            return null;
        }

        String imageUrl = null;
        for (AdInfo adInfo : popAdList) {
            imageUrl = adInfo.getImageUrl();

            AdLogger.log("fetch pop ad issue", "for popAdList\t" + imageUrl);

            if (!TextUtils.isEmpty(imageUrl)) {
                boolean isExitsCacheBitmap = ResourceCacher.isBitmapCached(imageUrl);

                AdLogger.log("fetch pop ad issue", "for popAdList\t" + isExitsCacheBitmap);

                if (!isExitsCacheBitmap) {
                    ResourceCacher.cacheResource(imageUrl, null);
                } else {
                    return adInfo;
                }
            }
        }

        return null;
    }

    /**
     * Takes the next ad in the rotation and keeps it only if its image is cached; otherwise it
     * requests that image and falls back to getFirstCachedAd. For example, if the rotation yields
     * ad 2 with an uncached image and ad 0 is cached, ad 0 is returned while the image for ad 2 is
     * fetched.
     */
    private AdInfo getPopAdInfo(Context context, List<AdInfo> popAdList) {
        AdInfo popAdInfo_tmp = null;
        String imageUrl = null;

        if (!(popAdList == null || popAdList.isEmpty())) {
            // This advances the stored rotation index even when the chosen ad is then rejected, so
            // the next call tries the following ad.
            popAdInfo_tmp = nextAdFromList(popAdList);

            imageUrl = popAdInfo_tmp.getImageUrl();

            AdLogger.log("fetch pop ad issue", "getPopAdInfo\t" + imageUrl);

            if (!TextUtils.isEmpty(imageUrl)) {
                boolean isExitsCacheBitmap = ResourceCacher.isBitmapCached(imageUrl);

                AdLogger.log("fetch pop ad issue", "isExitsCacheBitmap\t" + isExitsCacheBitmap);

                if (!isExitsCacheBitmap) {
                    ResourceCacher.cacheResource(imageUrl, null);//没有缓存就去缓存一下.
                    popAdInfo_tmp = null;
                }
            } else {
                popAdInfo_tmp = null;
            }
        }

        // A null or empty list also reaches getFirstCachedAd, which returns null for it.
        return popAdInfo_tmp == null ? getFirstCachedAd(popAdList) : popAdInfo_tmp;
    }

    /**
     * Creates the shared instance on the first call and keeps that call's context; the context
     * argument of any later call is ignored.
     */
    public static PopAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopAdManager(context);
        }

        return instance;
    }

    /**
     * Shows the selected ad in a new dialog and starts a report task once the dialog is on screen.
     * Nothing is shown when status is false, when the list is empty, or when no ad image is
     * cached.
     */
    private void showPopAd(Context context, List<AdInfo> popAdList, boolean status, int theme) {
        try {
            if (popAdList != null && popAdList.size() > 0 && status) {
                AdInfo popAdInfo = getPopAdInfo(context, popAdList);

                if (popAdInfo != null) {//有缓存

                    // Only one pop-up is kept: a dialog still showing from an earlier call is
                    // cancelled before the field is replaced.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }

                    if (theme == 0) {//default
                        // Theme 0 casts the context to an Activity; any other context throws
                        // ClassCastException, which is caught below, and nothing is shown. The
                        // translucent theme is chosen by whether the activity window is
                        // fullscreen.
                        int actFlag = ((Activity) context).getWindow().getAttributes().flags;

                        if ((actFlag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        } else {
                            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                        }
                    } else {//custom
                        // Any nonzero theme is used as a style resource id.
                        dialog = new Dialog(context, theme);
                    }

                    LinearLayout popAdLayout = createPopLayout(popAdInfo, context, dialog);

                    if (popAdLayout != null) {

                        dialog.setContentView(popAdLayout);
                        // The report task is started only after show(), and only when the layout
                        // was built.
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();

                            task = new AdReportTask(this, popAdInfo);
                            task.execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ad at the stored rotation index and advances the index, wrapping to 0 after the
     * last ad. The index is clamped into range first: with 3 ads, a stored 5 becomes 2, ad 2 is
     * returned and 0 is stored, while a stored 1 returns ad 1 and stores 2. As a side effect, the
     * shared popAdList is replaced by the argument.
     */
    private AdInfo nextAdFromList(List<AdInfo> popAdList) {
        AdInfo result = null;
        int count = 0;
        try {
            if (popAdList != null) {
                PopAdManager.popAdList = popAdList;
            } else {
                PopAdManager.popAdList = null;
            }

            if (PopAdManager.popAdList != null && PopAdManager.popAdList.size() > 0) {
                count = AdIndexStore.getIndex();

                if (count < 0) {
                    count = 0;
                }

                if (count >= PopAdManager.popAdList.size()) {
                    count = PopAdManager.popAdList.size() - 1;
                }

                result = PopAdManager.popAdList.get(count);

                AdIndexStore.setIndex(count == (PopAdManager.popAdList.size() - 1) ? 0 : (count + 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static List<AdInfo> getPopAdList() {
        return popAdList;
    }

    /**
     * Replaces the shared list with the one read from the resource cache and logs how long the
     * read took; because the method is synchronized on the class, concurrent calls run one at a
     * time.
     */
    public static synchronized void loadLocalData() {
        long start = System.currentTimeMillis();
        popAdList = ResourceCacher.getPopAdList();

        AdLogger.log("fetch pop ad issue", "loadLocaldata\tcost time:" + (System.currentTimeMillis() - start));
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PopAdManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a bare image view for the next ad with a cached image, or null if there is none.
     * When no list is loaded, it first makes sure the application singleton exists, loads the
     * locally cached list and starts a network request. It then selects from whatever list is
     * loaded by that point. A non-empty recordId is stored on the ad before the view is built and
     * is also passed to the report task.
     */
    public ImageView getInterstitialAdImageView(Context context, View.OnClickListener clickListener, String recordId) {
        ImageView imageView = null;
        if (!hasCachedAds()) {
            AdLogger.log("fetch pop ad issue", "getInterstitialAdImageView\tpreload");
            AdLogger.log("fetch pop ad issue", "getInterstitialAdImageView\tLorronixApplication\t" + LorronixApplication.getInstance());

            if (LorronixApplication.getInstance() == null) {
                LorronixApplication.initialize(context);

                AdLogger.log("fetch pop ad issue", "getInterstitialAdImageView\tLorronixApplication IniLorronixAppliction\t" + LorronixApplication.getInstance());
            }

            // Local data is loaded synchronously before the network request, so the selection just
            // below can use it on this same call.
            loadLocalData();//加载本地数据

            preloadAds();//加载网路数据
        }

        try {
            AdInfo adInfo = getPopAdInfo(context, popAdList);

            if (adInfo != null) {
                AdLogger.log("fetch pop ad issue", "getInterstitialAdImageView\t" + adInfo.getImageUrl());
            } else {
                AdLogger.log("fetch pop ad issue", "getInterstitialAdImageView\tpopAdInfo_tmp = null");
            }

            if (adInfo != null) {

                if (!TextUtils.isEmpty(recordId)) {
                    adInfo.setLorronixID(recordId);
                }

                imageView = createAdImageView(adInfo, context, clickListener);
                task = new AdReportTask(this, adInfo, recordId);
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageView;
    }

    /**
     * Builds a wrap-content image view for the ad and tags it with the ad, so click code can read
     * the ad back from the view. It returns null when the image is not cached yet, after
     * requesting it. A cached icon is always stored on the ad, replacing any earlier one; an
     * uncached icon is requested.
     */
    private ImageView createAdImageView(AdInfo popAdInfo, Context context, View.OnClickListener clickListener) {
        ImageView adImageView = null;
        try {
            adImageView = new ImageView(context);
            adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            adImageView.setTag(popAdInfo);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            adImageView.setLayoutParams(params);
            Bitmap imageBitmap = null;
            Bitmap iconBitmap = null;
            String imageUrl = popAdInfo.getImageUrl();
            String iconUrl = popAdInfo.getIconUrl();

            if (!TextUtils.isEmpty(imageUrl)) {
                boolean isExitsCacheBitmap = ResourceCacher.isBitmapCached(imageUrl);

                AdLogger.log("fetch pop ad issue", "isExitsCacheBitmap\t" + isExitsCacheBitmap);

                if (isExitsCacheBitmap) {
                    imageBitmap = ResourceCacher.readBitmapCache(imageUrl);
                } else {
                    ResourceCacher.cacheResource(imageUrl, null);
                }
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                boolean isExitsCacheBitmap = ResourceCacher.isBitmapCached(iconUrl);

                AdLogger.log("fetch pop ad issue", "isExitsCacheIconBitmap\t" + isExitsCacheBitmap);

                if (isExitsCacheBitmap) {
                    iconBitmap = ResourceCacher.readBitmapCache(iconUrl);

                    popAdInfo.setAdIcon(iconBitmap);
                } else {
                    ResourceCacher.cacheResource(iconUrl, null);
                }
            }

            if (null != imageBitmap) {
                adImageView.setImageBitmap(imageBitmap);

                // AdImageClickListener wraps the caller's click listener together with this
                // manager and the ad.
                adImageView.setOnClickListener(new AdImageClickListener(this, popAdInfo, clickListener));
            } else {
                adImageView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adImageView;
    }

    /**
     * Hands the click to AdClickHandler with the manager's stored context and the ad. Any
     * exception is printed and swallowed, so a failing click does not propagate into the view's
     * click dispatch.
     */
    protected void handleAdClick(AdInfo adInfo, Dialog dialog) {
        try {
            AdClickHandler.handleClick(context, adInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有缓存的广告
     */
    public boolean hasCachedAds() {
        // Checks only that the list is loaded and non-empty; isAnyAdCached is the method that
        // checks whether an image is cached.
        return popAdList != null && !popAdList.isEmpty();
    }

    /**
     * 是否有缓存的广告
     */
    public boolean isAnyAdCached(Context context) {
        // Stops at the first ad with a cached image. Each uncached image met before it is queued
        // for caching, so repeated calls can turn a false result into true.
        boolean isCached = false;

        if (hasCachedAds()) {
            for (AdInfo adInfo : popAdList) {
                String imageUrl = adInfo.getImageUrl();

                if (!TextUtils.isEmpty(imageUrl)) {
                    if (ResourceCacher.isBitmapCached(imageUrl)) {
                        isCached = true;
                        break;
                    } else {
                        ResourceCacher.cacheResource(imageUrl, null);
                    }
                }
            }
        }

        return isCached;
    }

    /**
     * Starts a list request unless one is already marked as in progress.
     */
    public void preloadAds() {
        if (!loading) {
            requestAdList();
        }
    }

    private void requestAdList() {
        // The flag is set before the branch, so a second preloadAds call during the network fetch
        // is ignored; on the network path it is still set when this method returns, and
        // PopAdLoadListener receives this manager.
        loading = true;

        if (SDKUtils.isNetWorkable()) {
            ResourceCacher.fetchPopAd(false, new PopAdLoadListener(this));
        } else {//网络不可用时，从本地读取.
            // Offline, the cached list is used only while the cache is valid; otherwise the shared
            // list is left as it was.
            if (ResourceCacher.isCacheValid(ResourceType.AD_POP)) {
                popAdList = ResourceCacher.getPopAdList();
            }

            loading = false;
        }
    }

    /**
     * Calls getInterstitialAdLayout with 0x0, so the card is sized from the screenDpi table.
     */
    public LinearLayout getDefaultAdLayout(Context context) {
        return getInterstitialAdLayout(context, 0, 0);
    }

    public LinearLayout getInterstitialAdLayout(Context context, int width, int height) {
        // Explicit sizes are raised to a 200x200 square whenever either side is 200 or less:
        // 300x150 becomes 200x200, while 300x250 stays as it is. A 0 in either dimension skips
        // this step and later selects screenDpi sizing.
        if (width != 0 && height != 0 && (width <= 200 || height <= 200)) {
            width = 200;
            height = 200;
        }

        LinearLayout layout = null;
        try {
            AdInfo adInfo = getPopAdInfo(context, popAdList);

            if (adInfo == null) {
                layout = null;
            } else {
                // No dialog exists for an embedded layout, so null is passed; handleAdClick reads
                // only the stored context and the ad, so clicks still work.
                layout = createAdLayout(adInfo, context, null, width, height);
                if (layout != null) {
                    // The report task starts only when a card was actually built.
                    task = new AdReportTask(this, adInfo);
                    task.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;
    }

    /**
     * When no list is loaded, this call only starts preloading and shows nothing; a later call can
     * show an ad once the list has arrived.
     */
    public void showInterstitialAd(Context context, int theme) {
        try {
            if (!hasCachedAds()) {
                preloadAds();
            } else {
                showPopAd(context, popAdList, true, theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May be null before the first successful show, and may hold a dialog that has already been
     * cancelled.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
