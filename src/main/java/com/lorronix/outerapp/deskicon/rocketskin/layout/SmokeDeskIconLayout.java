/*
 * Builds a smoke picture from four bitmaps: two background smoke images stacked in an inner frame,
 * with a vertical column holding the smoke line above the smoke base laid over them. All three
 * constructors run the same initializeSelf, so views created in code and from XML get the same
 * tree. The inner frame becomes this layout's first child through attachViewToParent rather than
 * addView. Getters expose the four image views, and setters replace only the stored references.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;

public class SmokeDeskIconLayout extends FrameLayout {

    private static final String TAG = SmokeDeskIconLayout.class.getName();
    private FrameLayout mContentView;
    private ImageView mBackgroundSmoke1;
    private ImageView mBackgroundSmoke2;
    private LinearLayout mLinearLayout;
    private ImageView mInjectSmokeLine;
    private ImageView mInjectSmokeBase;

    public SmokeDeskIconLayout(Context context) {
        super(context);
        initializeSelf();
    }

    public SmokeDeskIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeSelf();
    }

    public SmokeDeskIconLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeSelf();
    }

    private void initializeSelf() {
        Log.d(TAG, "Start initialize " + TAG);
        mContentView = new FrameLayout(getContext());
        FrameLayout.LayoutParams vflp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(vflp);
        // Both background images wrap their content at the inner frame's default top-left, so
        // SMOKE2, added second, is drawn over SMOKE1.
        mBackgroundSmoke1 = new ImageView(getContext());
        mBackgroundSmoke1.setImageBitmap(ImagesResourceLoader.getBitMap(getContext(), ImagesResourceEnum.SMOKE1));
        mBackgroundSmoke1.setLayoutParams(newFrameLayoutParams(false, false));
        mBackgroundSmoke2 = new ImageView(getContext());
        mBackgroundSmoke2.setImageBitmap(ImagesResourceLoader.getBitMap(getContext(), ImagesResourceEnum.SMOKE2));
        mBackgroundSmoke2.setLayoutParams(newFrameLayoutParams(false, false));

        // The column fills the inner frame and is added after the backgrounds, so the line and
        // base draw above both of them.
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(newFrameLayoutParams(true, true));

        mInjectSmokeLine = new ImageView(getContext());
        mInjectSmokeLine.setImageBitmap(ImagesResourceLoader.getBitMap(getContext(), ImagesResourceEnum.SMOKE4));
        mInjectSmokeLine.setLayoutParams(newFrameLayoutParams(false, false));

        mInjectSmokeBase = new ImageView(getContext());
        mInjectSmokeBase.setImageBitmap(ImagesResourceLoader.getBitMap(getContext(), ImagesResourceEnum.SMOKE3));
        mInjectSmokeBase.setLayoutParams(newFrameLayoutParams(false, false));

        // The line is added before the base, so in the vertical column it sits directly above it.
        mLinearLayout.addView(mInjectSmokeLine);
        mLinearLayout.addView(mInjectSmokeBase);

        mContentView.addView(mBackgroundSmoke1);
        mContentView.addView(mBackgroundSmoke2);
        mContentView.addView(mLinearLayout);
        // attachViewToParent places the inner frame at index 0 without the layout request and
        // redraw that addView triggers; any child added later, such as by XML inflation, comes
        // after it and draws over it.
        attachViewToParent(mContentView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Log.d(TAG, TAG + "already initialized!");
    }

    /**
     * true selects MATCH_PARENT and false WRAP_CONTENT, separately for width and height.
     */
    private FrameLayout.LayoutParams newFrameLayoutParams(boolean isMatchParent_width, boolean isMatchParent_height) {
        return new FrameLayout.LayoutParams(isMatchParent_width ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, isMatchParent_height ? LayoutParams.MATCH_PARENT
                : LayoutParams.WRAP_CONTENT);
    }

    public ImageView getBackgroundSmoke1() {
        return mBackgroundSmoke1;
    }

    public ImageView getBackgroundSmoke2() {
        return mBackgroundSmoke2;
    }

    public ImageView getInjectSmokeBase() {
        return mInjectSmokeBase;
    }

    public ImageView getInjectSmokeLine() {
        return mInjectSmokeLine;
    }

    /**
     * Like the other setters here, this changes only the field; the image view added during
     * initialization stays displayed.
     */
    public void setBackgroundSmoke1(ImageView backgroundSmoke1) {
        this.mBackgroundSmoke1 = backgroundSmoke1;
    }

    public void setBackgroundSmoke2(ImageView backgroundSmoke2) {
        this.mBackgroundSmoke2 = backgroundSmoke2;
    }

    public void setInjectSmokeBase(ImageView injectSmokeBase) {
        this.mInjectSmokeBase = injectSmokeBase;
    }

    public void setInjectSmokeLine(ImageView injectSmokeLine) {
        this.mInjectSmokeLine = injectSmokeLine;
    }
}
