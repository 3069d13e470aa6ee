/*
 * Builds a fixed, non-interactive panel for bad data: an image loaded by key through BitmapLoader
 * above a gray, centred message taken from LocalizedStrings under "data_error". The constructor
 * calls initViews once, which converts paddings from dp, builds both children and stacks them
 * vertically, centred horizontally. StateView creates it by default and StateUpdater shows it only
 * for the ERROR state.
 */
package com.lorronix.loadstate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronix.BitmapLoader;
import com.lorronix.LocalizedStrings;
import com.lorronix.assets.AdImageKeys;
import com.lorronix.util.DrawableFactory;

public class DataErrorView extends LinearLayout {
    /** 提示图片 */
    private ImageView icon;
    /** 信息说明 */
    private TextView message;

    public DataErrorView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Context context = this.getContext();
        // Sizes are given in dp and converted to pixels so spacing scales with screen density: 5
        // separates text from image, 10 pads top and bottom, 15 pads left and right.
        int textTopPadding = DrawableFactory.dipToPx(context, 5);
        int contentTopPadding = DrawableFactory.dipToPx(context, 10);
        int viewPadding = DrawableFactory.dipToPx(context, 15);

        // 提示图片
        Bitmap bitmap = BitmapLoader.loadBitmap(context, AdImageKeys.IMG_NET_UN_WORKABLE.getKey());
        icon = new ImageView(context);
        icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
        LayoutParams iconLayoutParams = DrawableFactory.createLinearParams(false, false);
        icon.setLayoutParams(iconLayoutParams);

        // 提示文字
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setTextColor(Color.GRAY);
        // A long message stops at three lines and ends in an ellipsis instead of growing the
        // panel.
        message.setMaxLines(3);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setPadding(0, textTopPadding, 0, 0);
        message.setText(LocalizedStrings.getString("data_error"));
        LayoutParams textLayoutParams = DrawableFactory.createLinearParams(false, false);
        message.setLayoutParams(textLayoutParams);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(viewPadding, contentTopPadding, viewPadding, contentTopPadding);

        // 添加自己组件
        addView(icon);
        addView(message);
    }

}
