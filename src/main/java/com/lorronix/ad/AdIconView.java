/*
 * Shows one cached ad at a time as an icon-and-text row inside a caller's LinearLayout and rotates
 * through the list. setRefreshInterval starts the cycle through advance, which shows the first ad
 * and starts an AdIconRotator thread; while the activity window has focus, that thread calls
 * showAd about every refreshInterval seconds. showAd builds the row and posts updateTask, whose
 * refreshView puts the row into the container on the handler's thread and starts an entry
 * animation. The loaded flag passes each new row from one step to the next, and adCount,
 * refreshInterval and the colours are static and shared by every instance.
 */
package com.lorronix.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronix.AdInfo;
import com.lorronix.SDKUtils;
import com.lorronix.config.AdIndexStore;
import com.lorronix.config.ConfigKeys;

import java.io.File;

public class AdIconView
{

    private int currentIndex;
    Context context;
    LinearLayout container;
    View adView;
    static long lastShowTime = 0;
    private AnimationSelector animator;
    private AdIconRotator rotator;
    /**
     * Seconds between rotations, shared by all instances and read by AdIconRotator before each
     * sleep; setRefreshInterval keeps it at 5 or more.
     */
    static int refreshInterval = 5;

    TextView textView;

    /**
     * Read only when a view is constructed, so setBackgroundColor affects only views created
     * afterwards.
     */
    protected static int bgColor = Color.argb(50, 240, 240, 240);
    protected static int textColor = Color.WHITE;
    /**
     * Starts at 0 and is reloaded from the list size by AdIconRotator when its position wraps. The
     * rotator first sleeps 10 seconds, steps position to 1, finds 1 >= 0, resets to 0 and picks up
     * the real count.
     */
    static int adCount = 0;

    /**
     * Created on the constructing thread, so posted view updates run on that thread's looper.
     */
    final Handler handler = new Handler();
    private int[] animTypes;
    private int animType;
    /**
     * Set by showAd when a new row is ready; refreshView adds a row only while it is set, and
     * clears it afterwards.
     */
    boolean loaded = false;
    private int animMode = -1;
    /**
     * Copied from the static textColor at construction, so a later setTextColor changes only views
     * built after it.
     */
    int textColorNormal = textColor;
    boolean running = true;
    int position = 0;

    private String adText;
    private String cacheDir = "/Android/data/com.lorronix/AdData/iconCache";
    private String cacheTimeKey = "CacheTime";
    private AdInfo currentAd = null;

    /**
     * Update runnable for handler
     */
    final Runnable updateTask = new AdIconRefresher(this);

    /**
     * The cache expiry check runs before any view work. animTypes {-2} with animMode 0 makes
     * refreshView pick one of the two slide-in animations at random.
     */
    @SuppressWarnings("deprecation")
    public AdIconView(Context ctx, LinearLayout container)
    {
        context = ctx;
        checkCacheExpiry(context, cacheDir);
        this.container = container;
        this.container.setBackgroundColor(bgColor);

        animTypes = new int[1];
        animTypes[0] = -2;
        animType = -2;
        animMode = 0;

        float roundPx = 5;
        float[] outerR = new float[]
        {
                roundPx, roundPx, roundPx, roundPx, roundPx, roundPx, roundPx,
                roundPx
        };
        ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        Paint backgroundPaint = bgDrawable.getPaint();
        backgroundPaint.setColor(bgColor);

        this.container.setBackgroundDrawable(bgDrawable);
    }

    public AdIconView()
    {

    }

    /**
     * Builds one row: a square icon whose side is parentWidthPx / 16 (800 px gives 50 px),
     * followed by the title. It replaces the textView field, so the touch listener colours the
     * newest row's text.
     */
    private LinearLayout buildItem(Context ctx, Bitmap b, String title, int parentWidthPx)
    {
        LinearLayout mainLayout = new LinearLayout(ctx);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        mainLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

        mainLayout.setPadding(5, 0, 0, 0);

        int size = (int) (parentWidthPx / 16f);
        ImageView iv = new ImageView(ctx);
        ViewGroup.LayoutParams imageLp = new ViewGroup.LayoutParams(size, size);
        iv.setLayoutParams(imageLp);
        if (b != null)
        {
            // A bitmap wider than the box is shrunk with CENTER_INSIDE and a smaller one is fitted
            // with FIT_CENTER; with no bitmap, a platform star is shown.
            if (b.getWidth() > size)
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            else
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageBitmap(b);
        } else
            iv.setImageResource(android.R.drawable.btn_star_big_on);

        textView = new TextView(ctx);
        textView.setText(title);
        textView.setTextSize(15f);
        textView.setTextColor(textColorNormal);
        textView.setPadding(5, 0, 0, 0);

        mainLayout.addView(iv);
        mainLayout.addView(textView);

        return mainLayout;
    }

    public static void setBackgroundColor(int color)
    {
        bgColor = color;
    }

    /**
     * Clears the on-disk icon cache once a week. The first run only stores the current time, and
     * later runs compare against that stored time.
     */
    private void checkCacheExpiry(Context ctx, String cacheDir)
    {
        try
        {
            String timeStr = SDKUtils.loadStringFromLocal(ctx, cacheTimeKey, cacheDir);
            if (TextUtils.isEmpty(timeStr))
                SDKUtils.saveDataToLocal(ctx, String.valueOf(System.currentTimeMillis()), cacheTimeKey, cacheDir, true);
            else
            {
                if (!TextUtils.isEmpty(timeStr))
                {
                    long oldTimeStamp = Long.parseLong(timeStr.replaceAll("\n", ""));
                    // One week is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
                    if (System.currentTimeMillis() - oldTimeStamp >= 7 * 24 * 60 * 60 * 1000)
                    {
                        try
                        {
                            // Deletion is tried only while external storage is mounted. The new
                            // timestamp below is saved either way, so the next week counts from
                            // now.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                                SDKUtils.deleteLocalFiles(
                                        new File(Environment.getExternalStorageDirectory().toString() + cacheDir)
                                );
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        SDKUtils.saveDataToLocal(ctx, "" + System.currentTimeMillis(), cacheTimeKey, cacheDir, true);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * called by AdIconRefresher
     */
    final synchronized void refreshView()
    {
        try
        {
            // The container is emptied first, so it never holds more than the one row added below.
            container.removeView(container.getChildAt(0));
            container.removeAllViews();

            if (adView != null && loaded)
            {
                // With no ads the row is shrunk to 0 by 0 and not added, so the container stays
                // empty.
                if (adCount == 0)
                {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
                    adView.setLayoutParams(layoutParams);
                } else
                {
                    container.refreshDrawableState();
                    container.setAlwaysDrawnWithCacheEnabled(true);
                    container.clearFocus();
                    container.clearDisappearingChildren();
                    container.addView(adView);
                    container.clearAnimation();
                    adView.clearAnimation();

                    // animMode picks the selector: 0 and 2 use the animTypes array and 1 uses the
                    // single animType.
                    if (animMode == 0)
                        animator = new AnimationSelector(animTypes);
                    else if (animMode == 1)
                        animator = new AnimationSelector(animType);
                    else if (animMode == 2)
                        animator = new AnimationSelector(animTypes);

                    animator.startAnimation(adView);

                    loaded = false;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setTextColor(int color)
    {
        textColor = color;
    }

    /**
     * Use to show a new ad View
     */
    private void advance()
    {
        // Resumes after the index showAd stored last. With adCount 5, a stored 2 shows 3, and a
        // stored 4 gives 5, which wraps to 0; while adCount is still 0, every start position
        // becomes 0.
        lastShowTime = System.currentTimeMillis();
        int index = AdIndexStore.getStoredIndex();
        if (index != -1)
            position = index + 1;
        if (position >= adCount)
            position = 0;
        showAd(position);

        rotator = new AdIconRotator(this);
        rotator.start();
    }

    /**
     * Can run on the rotator thread; attaching the row is left to the posted updateTask. With
     * adCount 0 it only posts a refresh, which empties the container.
     */
    @SuppressWarnings("deprecation")
    final synchronized void showAd(int index)
    {
        try
        {
            currentIndex = index;
            if (adCount == 0)
            {
                loaded = true;
                handler.post(updateTask);
            } else
            {

                // A null list or an index past the end of the list throws and is printed by the
                // catch, and the previous row stays shown.
                currentAd = (AdInfo) AdListCache.getAdList(context).get(currentIndex);

                if (currentAd != null)
                {

                    adText = currentAd.getAdText();

                    Bitmap icon = currentAd.getAdIcon();
                    int parentWidth = SDKUtils.initAdWidth(context);

                    adView = buildItem(context, icon, adText, parentWidth);
                    // The row is as wide as the width from SDKUtils.initAdWidth and 3/40 of that
                    // tall, so 800 px gives 60 px.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(parentWidth, (int) (parentWidth / 13.333333333f));
                    adView.setLayoutParams(layoutParams);

                    handler.post(new AdIconTouchBinder(this));

                    // The listener keeps the index, not the ad, and looks the ad up again on each
                    // click.
                    adView.setOnClickListener(createClickListener(context, currentIndex));

                    if (adView != null)
                    {
                        loaded = true;
                        handler.post(updateTask);
                    }

                    // remember the shown index
                    AdIndexStore.storeIndex(currentIndex);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public View.OnClickListener createClickListener(Context context, int idx)
    {
        return new AdClickListener(this, context, idx);
    }

    /**
     * Values below 5 are raised to 5 seconds. When enabled, the first call also starts showing
     * ads; later calls only change the interval of the running rotator.
     */
    public void setRefreshInterval(int seconds)
    {
        refreshInterval = seconds;

        if (refreshInterval < 5)
        {
            refreshInterval = 5;
        }

        if (ConfigKeys.isEnabled() && rotator == null)
        {
            advance();
        }
    }
}
