/*
 * Builds, entirely in code, a dark rounded choice panel with a bold title and a scrollable column
 * of caller-supplied buttons, plus a small close button pinned at the top-right corner that
 * overlaps the panel. The constructors store the title and optional ChoiceLayoutParams, then
 * initSelf creates every view and finally calls updateParams, which moves the buttons held by the
 * params into the column and empties the params list. setParams can repeat that transfer later.
 * When an IClickPerformer has been set, releasing the back key reports
 * PERFORMCLICK_DESK_BACK_BUTTON to it before normal key dispatch.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;
import com.lorronix.outerapp.deskicon.rocketskin.IClickPerformer;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;
import com.lorronix.outerapp.deskicon.util.ResourceUtil;

import java.util.List;

public class ChoiceLayout extends RelativeLayout {

    /**
     * Tag passed to the click performer when the back key is released while this layout handles
     * key events.
     */
    public static final String PERFORMCLICK_DESK_BACK_BUTTON = "PERFORMCLICK_DESK_BACK_BUTTON";
    /**
     * Fixed view id for the close button, so the panel's RelativeLayout rules can point at it.
     */
    private static final int BUTTON_CLOSE_ID = 97;
    private static final int LAYOUT_BKG_STROKE_COLOR = Color.parseColor("#A4A4A4");
    /**
     * Alpha for the black panel background, out of 255: 180/255 leaves it about 71% opaque.
     */
    private static final int LAYOUT_BKG_ALPHA_TRANSPARENCY = 180;
    /**
     * Title used when none is passed; both public constructors overwrite it.
     */
    private CharSequence mTxtInTitle = "What would you do?";
    private LinearLayout mCenterLayout;
    private ImageButton mBtnClose;
    private TextView mTxtTitle;
    private LinearLayout mBtnsLayout;
    private ScrollView mScrollView;
    /**
     * Optional source of buttons; null until a constructor or setParams supplies it.
     */
    private ChoiceLayoutParams mParams;
    /**
     * Receives the back-key event; while null, back presses are not reported.
     */
    private IClickPerformer mClickPerformer;

    private ChoiceLayout(Context context) {
        super(context);
        this.initSelf(null);
    }

    public ChoiceLayout(Context context, CharSequence txtTitle, OnClickListener btnTitleLinstener) {
        super(context);
        mTxtInTitle = txtTitle;
        this.initSelf(btnTitleLinstener);
    }

    public ChoiceLayout(Context context, CharSequence txtTitle, OnClickListener btnTitleLinstener, ChoiceLayoutParams params) {
        super(context);
        mTxtInTitle = txtTitle;
        mParams = params;
        this.initSelf(btnTitleLinstener);
    }

    /**
     * Builds the whole view tree; a null close-button listener throws RuntimeException before any
     * view is created. The panel is added before the close button so the button draws over the
     * overlapping corner, and updateParams runs last because it needs mBtnsLayout to exist.
     */
    private void initSelf(OnClickListener btnTitleLinstener) {
        if (null == btnTitleLinstener) {
            throw new RuntimeException("btnTitleLinstener can not be NULL!");
        }
        mCenterLayout = new LinearLayout(this.getContext());
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setPadding(LorroNixUtils.dip2px(getContext(), 15),
                LorroNixUtils.dip2px(getContext(), 10),
                LorroNixUtils.dip2px(getContext(), 15),
                LorroNixUtils.dip2px(getContext(), 15));
        // The panel sits below and left of the close button, overlapping it via negative margins
        RelativeLayout.LayoutParams lpCentralLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With the 30dp close button at the top-right, the -20dp top margin puts the panel top 30
        // - 20 = 10dp below the parent top, and the -20dp right margin pushes its right edge 20dp
        // past the button's left edge, 10dp short of the parent's right edge.
        lpCentralLayout.setMargins(LorroNixUtils.dip2px(getContext(), 10), LorroNixUtils.dip2px(getContext(), -20), LorroNixUtils.dip2px(getContext(), -20), 0);
        lpCentralLayout.addRule(RelativeLayout.LEFT_OF, BUTTON_CLOSE_ID);
        lpCentralLayout.addRule(RelativeLayout.BELOW, BUTTON_CLOSE_ID);
        mCenterLayout.setLayoutParams(lpCentralLayout);
        GradientDrawable gdCenterLayout = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, Color.BLACK);
        gdCenterLayout.setAlpha(LAYOUT_BKG_ALPHA_TRANSPARENCY);
        gdCenterLayout.setCornerRadius(LorroNixUtils.dip2px(getContext(), 10));
        // Stroke width is 1 raw pixel, not converted from dp like the other sizes here.
        gdCenterLayout.setStroke(1, LAYOUT_BKG_STROKE_COLOR);
        mCenterLayout.setBackgroundDrawable(gdCenterLayout);

        mTxtTitle = new TextView(this.getContext());
        mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTxtTitle.setTextColor(Color.WHITE);
        mTxtTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTxtTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTxtTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTxtTitle.setText(mTxtInTitle);
        mTxtTitle.setPadding(0, LorroNixUtils.dip2px(getContext(), 7), 0, LorroNixUtils.dip2px(getContext(), 7));
        LinearLayout.LayoutParams txtTitleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mTxtTitle.setLayoutParams(txtTitleLayoutParams);
        mCenterLayout.addView(mTxtTitle);

        // Buttons go into one vertical LinearLayout wrapped by the ScrollView, since a ScrollView
        // holds only one direct child; a long list scrolls while the title stays fixed above it.
        mScrollView = new ScrollView(this.getContext());
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(scrollViewLayoutParams);
        mBtnsLayout = new LinearLayout(this.getContext());
        mBtnsLayout.setOrientation(LinearLayout.VERTICAL);
        mBtnsLayout.setBackgroundColor(Color.TRANSPARENT);
        mBtnsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mScrollView.addView(mBtnsLayout);
        mCenterLayout.addView(mScrollView);

        Drawable ds = ImagesResourceLoader.getDrawable(this.getContext(), ImagesResourceEnum.BTN_CLOSE_ENABLE);
        Drawable dp = ImagesResourceLoader.getDrawable(this.getContext(), ImagesResourceEnum.BTN_CLOSE_PRESSED);
        StateListDrawable bd = ResourceUtil.createSelector(this.getContext(), ds, dp, dp, null);
        mBtnClose = new ImageButton(this.getContext());
        mBtnClose.setId(BUTTON_CLOSE_ID);
        mBtnClose.setBackgroundDrawable(bd);
        RelativeLayout.LayoutParams btnCloseLayoutParams = new RelativeLayout.LayoutParams(LorroNixUtils.dip2px(getContext(), 30),
                LorroNixUtils.dip2px(getContext(), 30));
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so both rules are switched on
        // and the button is pinned to the parent's top-right corner.
        btnCloseLayoutParams.addRule(ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
        btnCloseLayoutParams.addRule(ALIGN_PARENT_TOP, LayoutParams.MATCH_PARENT);
        mBtnClose.setLayoutParams(btnCloseLayoutParams);
        // Clicks on the close button go straight to the listener given to the constructor.
        mBtnClose.setOnClickListener(btnTitleLinstener);

        addView(mCenterLayout);
        addView(mBtnClose);
        updateParams();
    }

    /**
     * Does nothing when no params are set, so existing buttons stay. Otherwise it replaces the
     * column's contents with the params' buttons in list order, all sharing one layout params
     * object with a 15dp top gap, then empties the params list; calling it again with the same,
     * now empty, params clears the column. Each button must not already have a parent, since
     * addView rejects such a view.
     */
    private void updateParams() {
        if (mParams != null) {
            mBtnsLayout.removeAllViews();
            List list = mParams.getButtons();
            LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bp.setMargins(0, LorroNixUtils.dip2px(getContext(), 15), 0, 0);
            for (int i = 0; i < list.size(); i++) {
                Button btn = (Button) list.get(i);
                btn.setLayoutParams(bp);
                mBtnsLayout.addView(btn);
            }
            mParams.clearButton();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is reported, and only when a performer is set; the
        // event still goes to super so normal handling continues.
        if (mClickPerformer != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mClickPerformer.onPerform(null, this, PERFORMCLICK_DESK_BACK_BUTTON, null);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * After updateParams has run, the returned params hold no buttons; they live only in the
     * column.
     */
    public ChoiceLayoutParams getParams() {
        return mParams;
    }

    public void setClickPerformer(IClickPerformer clickPerformer) {
        this.mClickPerformer = clickPerformer;
    }

    /**
     * Passing null stores null but leaves the current buttons in place; non-null params replace
     * them.
     */
    public void setParams(ChoiceLayoutParams params) {
        this.mParams = params;
        updateParams();
    }
}
