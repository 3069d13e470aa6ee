/*
 * Builds the panel shown while loading: a spinner above a gray, centred text taken from
 * LocalizedStrings under the "loading" key. The constructor runs initViews once. It uses the same
 * dp paddings, text style and vertical, horizontally centred stacking as DataErrorView, with a
 * ProgressBar in place of that view's image. StateView creates it by default and StateUpdater
 * makes it visible only in the LOADING state.
 */
package com.lorronix.loadstate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorronix.LocalizedStrings;
import com.lorronix.util.DrawableFactory;

public class LoadingView extends LinearLayout {
    /** 进度条 */
    private ProgressBar progressBar;
    /** 提示信息 */
    private TextView message;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        Context context = this.getContext();
        int textTopPadding = DrawableFactory.dipToPx(context, 5);
        int contentTopPadding = DrawableFactory.dipToPx(context, 10);
        int viewPadding = DrawableFactory.dipToPx(context, 15);

        // A ProgressBar built from a context alone uses the default indeterminate style, so it
        // animates without being given any progress value.
        progressBar = new ProgressBar(context);
        LayoutParams progressParams = DrawableFactory.createLinearParams(false, false);
        progressBar.setLayoutParams(progressParams);

        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setTextColor(Color.GRAY);
        message.setMaxLines(3);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setPadding(0, textTopPadding, 0, 0);
        message.setText(LocalizedStrings.getString("loading"));
        LayoutParams textLayoutParams = DrawableFactory.createLinearParams(false, false);
        message.setLayoutParams(textLayoutParams);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(viewPadding, contentTopPadding, viewPadding, contentTopPadding);

        addView(progressBar);
        addView(message);
    }
}
