package com.lorronix.appwall;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorronix.BitmapLoader;
import com.lorronix.DIRECTIONS;
import com.lorronix.loadstate.StateView;
import com.lorronix.util.DrawableFactory;

/**
 * Base screen: an optional title bar with two icon buttons and a centred title, above a content
 * area that holds a StateView and the subclass's view.
 */
public abstract class BaseAdView extends LinearLayout
{
    protected ViewGroup rootView;
    protected RelativeLayout titleBar;
    protected TitleTextView titleText;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected RelativeLayout contentContainer;
    protected StateView adContentView;

    public BaseAdView(Context context)
    {
        super(context);
        // This runs inside the constructor, so subclass overrides called from it see the
        // subclass's own fields unset. Its field initializers and constructor body haven't run
        // yet.
        buildLayout();
    }

    private void buildLayout()
    {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setClickable(true);
        // 1 is VERTICAL.
        layout.setOrientation(1);
        layout.setBackgroundColor(0xffe6e6e6);
        layout.setLayoutParams(DrawableFactory.createLinearParams(true, true));
        titleBar = new RelativeLayout(getContext());
        GradientDrawable titleBackground = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            0xff58b0fc, 0xff308ad7
        });
        titleBar.setBackgroundDrawable(titleBackground);
        android.widget.RelativeLayout.LayoutParams titleBarParams = new android.widget.RelativeLayout.LayoutParams(-1, BitmapLoader.dipToPx(getContext(), 40f));
        titleBar.setLayoutParams(titleBarParams);
        leftButton = new ImageButton(getContext());
        // Ids 17 and 34 anchor the title between the two buttons (rule 1 is RIGHT_OF, rule 0 is
        // LEFT_OF). The click listeners also test for id 17.
        leftButton.setId(17);
        android.widget.RelativeLayout.LayoutParams leftParams = new android.widget.RelativeLayout.LayoutParams(BitmapLoader.dipToPx(getContext(), 40f), BitmapLoader.dipToPx(getContext(), 40f));
        // 9 is ALIGN_PARENT_LEFT; 11, used below, is ALIGN_PARENT_RIGHT.
        leftParams.addRule(9, -1);
        leftButton.setLayoutParams(leftParams);
        leftButton.setOnClickListener(new LeftClickListener(this));
        rightButton = new ImageButton(getContext());
        rightButton.setId(34);
        android.widget.RelativeLayout.LayoutParams rightParams = new android.widget.RelativeLayout.LayoutParams(BitmapLoader.dipToPx(getContext(), 40f), BitmapLoader.dipToPx(getContext(), 40f));
        rightParams.addRule(11, -1);
        rightButton.setLayoutParams(rightParams);
        rightButton.setOnClickListener(new RightClickListener(this));
        titleText = new TitleTextView(this, getContext());
        // Unit 0 is pixels, hence the sp conversion. Gravity 17 is CENTER and style 1 is bold.
        titleText.setTextSize(0, BitmapLoader.spToPx(getContext(), 18f));
        titleText.setTextColor(-1);
        titleText.setGravity(17);
        titleText.setTypeface(Typeface.defaultFromStyle(1));
        android.widget.RelativeLayout.LayoutParams titleParams = DrawableFactory.createRelativeParams(true, true);
        titleParams.addRule(1, 17);
        titleParams.addRule(0, 34);
        titleParams.setMargins(BitmapLoader.dipToPx(getContext(), 15f), 0, BitmapLoader.dipToPx(getContext(), 15f), 0);
        titleText.setLayoutParams(titleParams);
        titleBar.addView(leftButton);
        titleBar.addView(rightButton);
        titleBar.addView(titleText);
        layout.addView(titleBar);
        AppViewConfig config = getBaseAppViewConfig();
        // A null config fails here, while the view is still being constructed.
        if(config == null)
            throw new MissingConfigException(this);
        boolean showTitleBar = config.isTitleBarVisible();
        boolean showLeftButton = config.isLeftButtonVisible();
        boolean showRightButton = config.isRightButtonVisible();
        boolean showTitle = config.isTitleVisible();
        Drawable leftDrawable = config.getLeftButtonDrawable();
        Drawable rightDrawable = config.getRightButtonDrawable();
        CharSequence title = config.getTitle();
        if(showTitleBar)
        {
            titleBar.setVisibility(0);
            // 4 is INVISIBLE, so a hidden button still takes its 40dp and the title stays centred.
            leftButton.setVisibility(showLeftButton ? 0 : 4);
            Drawable background = leftDrawable;
            // A null drawable is replaced with a transparent ColorDrawable, so no default button
            // background shows.
            if(leftDrawable == null)
                background = new ColorDrawable(0);
            leftButton.setBackgroundDrawable(background);
            rightButton.setVisibility(showRightButton ? 0 : 4);
            background = rightDrawable;
            if(rightDrawable == null)
                background = new ColorDrawable(0);
            rightButton.setBackgroundDrawable(background);
            titleText.setVisibility(showTitle ? 0 : 4);
            titleText.setText(title);
        } else
        {
            // 8 is GONE, so the bar takes no space.
            titleBar.setVisibility(8);
        }
        contentContainer = new RelativeLayout(getContext());
        contentContainer.setLayoutParams(DrawableFactory.createLinearParams(true, true));
        adContentView = new StateView(getContext(), config.getRetryListener());
        android.widget.RelativeLayout.LayoutParams stateParams = DrawableFactory.createRelativeParams(false, false);
        // 13 is CENTER_IN_PARENT. The StateView is added first, so the content view added later
        // draws over it.
        stateParams.addRule(13, -1);
        adContentView.setLayoutParams(stateParams);
        contentContainer.addView(adContentView);
        layout.addView(contentContainer);
        View view = createContentView(layout, DrawableFactory.createRelativeParams(true, true));
        // createContentView must not return null.
        if(view == null)
        {
            throw new NullViewException(this);
        } else
        {
            contentContainer.addView(view);
            boolean slideEnabled = config.isSlideEnabled();
            if(slideEnabled)
            {
                // wrap the whole layout in a container that slides in from the left
                rootView = new SlideContainer(getContext(), DIRECTIONS.LEFT_2_RIGHT);
                rootView.addView(layout, DrawableFactory.createFrameParams(true, true));
                android.widget.LinearLayout.LayoutParams rootParams = DrawableFactory.createLinearParams(true, true);
                // The root goes in at index 0 through attachViewToParent rather than addView.
                attachViewToParent(rootView, 0, rootParams);
                return;
            } else
            {
                rootView = layout;
                android.widget.LinearLayout.LayoutParams rootParams = DrawableFactory.createLinearParams(true, true);
                attachViewToParent(rootView, 0, rootParams);
                return;
            }
        }
    }

    protected abstract View createContentView(ViewGroup viewgroup, android.widget.RelativeLayout.LayoutParams layoutparams);

    protected abstract void onActionClick(boolean isLeft, View view);

    protected abstract AppViewConfig getBaseAppViewConfig();

}
