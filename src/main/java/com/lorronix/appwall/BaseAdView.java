/*
 * Base for full-screen ad pages. It builds a vertical column with a 40dp gradient title bar (left
 * button, centred title, right button) above a content area that stacks a StateView under the
 * subclass's content view. All of this happens inside the constructor, which calls the subclass's
 * getBaseAppViewConfig and then createContentView, so those overrides run before any subclass
 * field initializer or constructor body. The config decides which title bar parts show, the button
 * images, the retry listener and whether the column is wrapped in a SlideContainer. Title button
 * clicks reach onActionClick through LeftClickListener and RightClickListener.
 */
package com.lorronix.appwall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorronix.BitmapLoader;
import com.lorronix.DIRECTIONS;
import com.lorronix.loadstate.StateView;
import com.lorronix.util.DrawableFactory;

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
        buildLayout();
    }

    /**
     * Builds everything in one pass. A null config throws MissingConfigException and a null
     * content view throws NullViewException, both unchecked, so construction stops there.
     */
    private void buildLayout()
    {
        LinearLayout layout = new LinearLayout(getContext());
        // A clickable column consumes taps, so they do not reach views underneath this one.
        layout.setClickable(true);
        layout.setOrientation(VERTICAL);
        layout.setBackgroundColor(0xffe6e6e6);
        layout.setLayoutParams(DrawableFactory.createLinearParams(true, true));
        titleBar = new RelativeLayout(getContext());
        GradientDrawable titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            0xff58b0fc, 0xff308ad7
        });
        titleBar.setBackgroundDrawable(titleBackground);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BitmapLoader.dipToPx(getContext(), 40f));
        titleBar.setLayoutParams(titleBarParams);
        leftButton = new ImageButton(getContext());
        // Ids 17 and 34 anchor the title between the two buttons. The click listeners also test
        // for id 17.
        leftButton.setId(17);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(BitmapLoader.dipToPx(getContext(), 40f), BitmapLoader.dipToPx(getContext(), 40f));
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftButton.setLayoutParams(leftParams);
        leftButton.setOnClickListener(new LeftClickListener(this));
        rightButton = new ImageButton(getContext());
        rightButton.setId(34);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(BitmapLoader.dipToPx(getContext(), 40f), BitmapLoader.dipToPx(getContext(), 40f));
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightButton.setLayoutParams(rightParams);
        rightButton.setOnClickListener(new RightClickListener(this));
        titleText = new TitleTextView(this, getContext());
        // The unit is pixels, hence the sp conversion.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapLoader.spToPx(getContext(), 18f));
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleParams = DrawableFactory.createRelativeParams(true, true);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 17);
        titleParams.addRule(RelativeLayout.LEFT_OF, 34);
        titleParams.setMargins(BitmapLoader.dipToPx(getContext(), 15f), 0, BitmapLoader.dipToPx(getContext(), 15f), 0);
        titleText.setLayoutParams(titleParams);
        titleBar.addView(leftButton);
        titleBar.addView(rightButton);
        titleBar.addView(titleText);
        layout.addView(titleBar);
        // The config is read only during construction; changes to it afterwards do not affect this
        // view.
        AppViewConfig config = getBaseAppViewConfig();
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
            titleBar.setVisibility(VISIBLE);
            // A hidden button is INVISIBLE, so it still takes its 40dp and the title stays centred.
            leftButton.setVisibility(showLeftButton ? VISIBLE : INVISIBLE);
            Drawable background = leftDrawable;
            // A null drawable becomes a transparent ColorDrawable, so the button shows no
            // background.
            if(leftDrawable == null)
                background = new ColorDrawable(Color.TRANSPARENT);
            leftButton.setBackgroundDrawable(background);
            rightButton.setVisibility(showRightButton ? VISIBLE : INVISIBLE);
            background = rightDrawable;
            if(rightDrawable == null)
                background = new ColorDrawable(Color.TRANSPARENT);
            rightButton.setBackgroundDrawable(background);
            titleText.setVisibility(showTitle ? VISIBLE : INVISIBLE);
            titleText.setText(title);
        } else
        {
            // GONE, so the bar takes no space.
            titleBar.setVisibility(GONE);
        }
        contentContainer = new RelativeLayout(getContext());
        contentContainer.setLayoutParams(DrawableFactory.createLinearParams(true, true));
        // The StateView gets the config's retry listener and is centred, sized by its own content.
        adContentView = new StateView(getContext(), config.getRetryListener());
        RelativeLayout.LayoutParams stateParams = DrawableFactory.createRelativeParams(false, false);
        // The StateView is added first, so the content view added later draws over it.
        stateParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        adContentView.setLayoutParams(stateParams);
        contentContainer.addView(adContentView);
        layout.addView(contentContainer);
        // createContentView receives the outer column as container and fill-parent RelativeLayout
        // params, but the view it returns is added to contentContainer.
        View view = createContentView(layout, DrawableFactory.createRelativeParams(true, true));
        if(view == null)
        {
            throw new NullViewException(this);
        } else
        {
            contentContainer.addView(view);
            if(config.isSlideEnabled())
            {
                // wrap the whole layout in a container that slides in from the left
                rootView = new SlideContainer(getContext(), DIRECTIONS.LEFT_2_RIGHT);
                rootView.addView(layout, DrawableFactory.createFrameParams(true, true));
                LinearLayout.LayoutParams rootParams = DrawableFactory.createLinearParams(true, true);
                // attachViewToParent places rootView at index 0 of this LinearLayout with
                // fill-parent params; it is the only child this class adds, and layout is either
                // that child or nested inside the SlideContainer.
                attachViewToParent(rootView, 0, rootParams);
            } else
            {
                rootView = layout;
                LinearLayout.LayoutParams rootParams = DrawableFactory.createLinearParams(true, true);
                attachViewToParent(rootView, 0, rootParams);
            }
        }
    }

    /**
     * Runs during construction and must return a non-null view, or NullViewException is thrown.
     */
    protected abstract View createContentView(ViewGroup container, RelativeLayout.LayoutParams layoutParams);

    /**
     * isLeft is true only when the clicked view has id 17, the left title button.
     */
    protected abstract void onActionClick(boolean isLeft, View view);

    /**
     * Runs during construction and must not return null; implementations cannot rely on their own
     * fields being set yet.
     */
    protected abstract AppViewConfig getBaseAppViewConfig();

}
