/*
 * Builds the single app wall drawer and keeps it in static state. createLayout stores the
 * activity, icon resources and direction, replaces any earlier drawer and returns a wrapper
 * layout. createIcon and setHandleBitmap rely on that stored state, so they must be called after
 * it. The handle shows the red icon until adWallShown is set, and closeDrawer lets a caller close
 * or hide a shown drawer.
 */
package com.lorronix.drawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorronix.BitmapLoader;
import com.lorronix.DIRECTIONS;
import com.lorronix.appwall.AppWallManager;
import com.lorronix.assets.AdImageKeys;
import com.lorronix.utils.BitmapRotator;
import com.lorronix.util.DeviceIdHelper;

/**
 * Manages the drawer view.
 */
public class DrawerManager
{
	static final String TAG = DrawerManager.class.getName();

	public static boolean adWallShown = false;

	private static DrawerView drawer;
	private static Activity ctx;
    private static DIRECTIONS direction;
    private static int redIconRes;
    private static int normalIconRes;

	/**
	 * Uses the red or normal resource id stored by createLayout; an id of 0 or below falls back to
	 * the bitmap BitmapLoader returns for the matching key.
	 */
	public static Bitmap createIcon(boolean colorRed)
	{
		Bitmap bitmap;
		int res = -1;
		if (colorRed)
		{
			res = redIconRes;
		} else
		{
			res = normalIconRes;
		}

		if (res > 0)
		{
			bitmap = BitmapFactory.decodeResource(ctx.getResources(), res);
		} else
		{
			bitmap = BitmapLoader.loadBitmap(ctx, colorRed ? AdImageKeys.DRAG_ICON_RED.getKey()
					: AdImageKeys.DRAG_ICON.getKey());
		}

        // default LEFT to RIGHT
        int rotated = 0;

        // The other directions rotate the bitmap: top to bottom by 90, right to left by 180 and
        // bottom to top by 270.
        if (direction != DIRECTIONS.LEFT_2_RIGHT)
        {
            if (direction == DIRECTIONS.TOP_2_BOTTOM)
            {
                rotated = 90;
            } else if (direction == DIRECTIONS.RIGHT_2_LEFT)
            {
                rotated = 180;
            } else if (direction == DIRECTIONS.BOTTOM_2_TOP)
            {
                rotated = 270;
            }
            bitmap = BitmapRotator.rotate(bitmap, rotated);
        }

		return bitmap;
	}

	public static LinearLayout createLayout(Activity ctx, int handleMarginLeft, int resColorNormal, int resColorRed, DIRECTIONS dir)
	{
		return buildDrawer(ctx, handleMarginLeft, resColorNormal, resColorRed, dir, 0, 0);
	}

	private static LinearLayout buildDrawer(Activity ctx, int handleMarginLeft, int resColorNormal, int resColorRed,
        DIRECTIONS dir, int marginLeft, int marginRight)
	{
		// These statics are what createIcon and setHandleBitmap read later.
		DrawerManager.ctx = ctx;
        DrawerManager.normalIconRes = resColorNormal;
        DrawerManager.redIconRes = resColorRed;
        DrawerManager.direction = dir;

		LinearLayout wallLayout = new LinearLayout(ctx);
		wallLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wallLayout.setGravity(Gravity.BOTTOM);

		try
		{
			// The earlier drawer's parent is emptied, so only the new drawer stays attached.
			if (drawer != null)
			{
                ((ViewGroup) drawer.getParent()).removeAllViews();
			}

            drawer = new DrawerView(ctx);

			if (AppWallManager.isAppWallEnabled())
			{
				// The handle is red while adWallShown is false, that is, until the drawer has been
				// opened.
				setHandleBitmap(createIcon(!adWallShown));
                drawer.setVisibility(View.VISIBLE);
            } else
            {
                drawer.setVisibility(View.GONE);
            }

			// A margin of 0 keeps the drawer's own handle margin.
			if (handleMarginLeft != 0)
            {
                drawer.setHandleMarginLeft(handleMarginLeft);
            }

            wallLayout.addView(drawer);
            drawer.setupDirection(dir);
			drawer.setDirection(dir);

            drawer.setOnDrawerOpenListener(new AdWallOpener(ctx));

		} catch (Exception e)
		{
			// Any failure is printed and the wrapper is still returned, possibly without the
			// drawer in it.
			e.printStackTrace();
		}

		return wallLayout;
	}

	/**
	 * A 100x200 bitmap on a 1080x1920 screen gives a scale of min(9.6, 10.8) / 5 = 1.92, so
	 * 192x384; for a sideways direction this is capped to 75x150. The bitmap must be non-null,
	 * with a non-zero width and height.
	 */
	public static void setHandleBitmap(Bitmap bitmap)
	{
		int criticalHeight = 150;

		ViewGroup.LayoutParams handleParams = drawer.getHandle().getLayoutParams();

        // a fifth of the screen, keeping the image ratio
		float scale = Math.min((float) DeviceIdHelper.getScreenHeight(ctx) / bitmap.getHeight(),
				(float) DeviceIdHelper.getScreenWidth(ctx) / bitmap.getWidth()) / 5.0f;

		int mappingWidth = (int) (bitmap.getWidth() * scale);
		int mappingHeight = (int) (scale * bitmap.getHeight());

		int criticalWidth;

        // limit the handle to 150 px on one side
		if (direction != DIRECTIONS.BOTTOM_2_TOP && direction != DIRECTIONS.TOP_2_BOTTOM)
		{
            criticalWidth = bitmap.getWidth() * 150 / bitmap.getHeight();
		} else
		{
            // For vertical directions the width is capped at 150 and the height cap keeps the
            // image ratio, so a 100x200 bitmap gets a cap of 300.
            criticalHeight = bitmap.getHeight() * 150 / bitmap.getWidth();
            criticalWidth = 150;
		}

		handleParams.width = mappingWidth <= criticalWidth ? mappingWidth : criticalWidth;
		handleParams.height = mappingHeight > criticalHeight ? criticalHeight : mappingHeight;

        drawer.getHandle().setLayoutParams(handleParams);
		drawer.getHandle().setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	/**
	 * Returns true when a shown drawer was acted on: an open drawer is toggled, and a closed one
	 * is hidden with adWallShown reset, so the next createLayout shows the red icon again.
	 */
	public static boolean closeDrawer()
	{
		boolean shouldFinish = false;

		if (drawer != null && drawer.isDrawerShown())
		{
			if (drawer.isOpened())
            {
                drawer.toggle();
            } else
            {
                drawer.hide();
                adWallShown = false;
            }

			shouldFinish = true;
        }

		return shouldFinish;
	}

	public static DrawerView getDrawer()
	{
		return drawer;
	}
}
