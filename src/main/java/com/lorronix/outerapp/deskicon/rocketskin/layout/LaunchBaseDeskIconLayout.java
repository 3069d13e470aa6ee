/*
 * Stacks three image views in a wrap-content frame to draw a launch base: the base bitmap, a light
 * bitmap over it, and on top a view holding a LaunchBaseLevelListDrawable. Add order sets drawing
 * order, so later views cover earlier ones, and all three sit at the frame's default top-left
 * position. Getters hand out these views so other code can act on them, while the setters only
 * replace the stored references.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;
import com.lorronix.outerapp.deskicon.rocketskin.animation.LaunchBaseLevelListDrawable;

public class LaunchBaseDeskIconLayout extends FrameLayout {

    private ImageView mLaunchBase;
    private ImageView mLaunchBaseLight;
    private ImageView mLaunchBaseLightsAnimation;

    public LaunchBaseDeskIconLayout(Context context) {
        super(context);
        initializeSelf(context);
    }

    private void initializeSelf(Context context) {
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLaunchBase = new ImageView(context);
        mLaunchBase.setImageBitmap(ImagesResourceLoader.getBitMap(context, ImagesResourceEnum.LAUNCH_BASE));
        mLaunchBase.setLayoutParams(newFrameLayoutParams(false, false));
        mLaunchBaseLight = new ImageView(context);
        mLaunchBaseLight.setImageBitmap(ImagesResourceLoader.getBitMap(context, ImagesResourceEnum.LAUNCH_BASE_LIGHT));
        mLaunchBaseLight.setLayoutParams(newFrameLayoutParams(false, false));
        mLaunchBaseLightsAnimation = new ImageView(context);
        mLaunchBaseLightsAnimation.setLayoutParams(newFrameLayoutParams(false, false));
        mLaunchBaseLightsAnimation.setImageDrawable(new LaunchBaseLevelListDrawable(context));
        this.addView(mLaunchBase);
        this.addView(mLaunchBaseLight);
        this.addView(mLaunchBaseLightsAnimation);
    }

    /**
     * true gives MATCH_PARENT and false WRAP_CONTENT for that axis; every call here passes false
     * for both.
     */
    private FrameLayout.LayoutParams newFrameLayoutParams(boolean isMatchParent_width, boolean isMatchParent_height) {
        return new FrameLayout.LayoutParams(isMatchParent_width ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, isMatchParent_height ? LayoutParams.MATCH_PARENT
                : LayoutParams.WRAP_CONTENT);
    }

    public ImageView getLaunchBase() {
        return mLaunchBase;
    }

    public ImageView getLaunchBaseLight() {
        return mLaunchBaseLight;
    }

    public ImageView getLaunchBaseLightsAnimation() {
        return mLaunchBaseLightsAnimation;
    }

    /**
     * Only the field changes; the view added in initializeSelf stays in the frame, so the getter
     * and the displayed child can differ afterwards.
     */
    public void setLaunchBase(ImageView launchBase) {
        this.mLaunchBase = launchBase;
    }

    public void setLaunchBaseLight(ImageView launchBaseLight) {
        this.mLaunchBaseLight = launchBaseLight;
    }

    public void setLaunchBaseLightsAnimation(ImageView launchBaseLightsAnimation) {
        this.mLaunchBaseLightsAnimation = launchBaseLightsAnimation;
    }

}
