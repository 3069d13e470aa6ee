/*
 * Builds the panel for an unavailable network: a fixed-size image, a gray message and a retry
 * button that calls the listener passed in. The constructor hands that listener to initViews,
 * which converts every size from dp to pixels, builds the three children and stacks them
 * vertically, centred horizontally. The button background is a state list of two rounded drawables
 * made from the six color constants. StateView passes its own click listener here, and
 * StateUpdater shows this panel for NETWORK_DISABLE.
 */
package com.lorronix.loadstate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronix.BitmapLoader;
import com.lorronix.LocalizedStrings;
import com.lorronix.assets.AdImageKeys;
import com.lorronix.util.DrawableFactory;

public class NetworkErrorView extends LinearLayout {
    /** 提示图片 */
    private ImageView icon;
    /** 提示文本 */
    private TextView message;
    /** 重试按钮 */
    private Button retryButton;

    /**
     * Fill, border and shadow colors for the button's normal and pressed drawables; each is parsed
     * once, when the class loads.
     */
    private static final int FILL_NORMAL = Color.parseColor("#D6EFFF");
    private static final int BORDER_NORMAL = Color.parseColor("#7EBAEE");
    private static final int FILL_PRESSED = Color.parseColor("#C8DCEB");
    private static final int BORDER_PRESSED = Color.parseColor("#A6CAE7");
    private static final int SHADOW_PRESSED = Color.parseColor("#7CB2E0");
    private static final int SHADOW_NORMAL = Color.parseColor("#AAC6D8");

    public NetworkErrorView(Context context, OnClickListener clickListener) {
        super(context);
        initViews(clickListener);
    }

    private void initViews(OnClickListener clickListener) {
        Context context = this.getContext();
        int textTopPadding = DrawableFactory.dipToPx(context, 5); // 间距:5
        // This one pixel value goes to both button drawables, so the normal and pressed shapes
        // match.
        int border = DrawableFactory.dipToPx(context, 7);
        int contentTopPadding = DrawableFactory.dipToPx(context, 10); // 内容top:10
        int viewPadding = DrawableFactory.dipToPx(context, 15); // left & right padding:15
        int buttonTopMargin = DrawableFactory.dipToPx(context, 20);
        int buttonMinimumWidth = DrawableFactory.dipToPx(context, 100);
        int imageHeight = DrawableFactory.dipToPx(context, 90);
        int imageWidth = DrawableFactory.dipToPx(context, 120);
        int buttonMinWidth = DrawableFactory.dipToPx(context, 150);
        int buttonMinHeight = DrawableFactory.dipToPx(context, 45);

        /** icon **/
        Bitmap bitmap = BitmapLoader.loadBitmap(context, AdImageKeys.IMG_NET_UN_WORKABLE
                .getKey());
        icon = new ImageView(context);
        icon.setImageBitmap(bitmap);
        // Unlike the text and the button, the image gets an explicit box of 120 by 90 dp, and an
        // ImageView's default scale type fits the bitmap inside it.
        icon.setLayoutParams(new LayoutParams(imageWidth, imageHeight));


        // 提示文字
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        message.setTextColor(Color.GRAY);
        message.setMaxLines(3);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setPadding(0, textTopPadding, 0, 0);
        message.setText(LocalizedStrings.getString("network_links_failure"));
        LayoutParams textLayoutParams = DrawableFactory.createLinearParams(false, false);
        message.setLayoutParams(textLayoutParams);

        GradientDrawable buttonNormal = DrawableFactory.createRoundDrawable(FILL_NORMAL, BORDER_NORMAL,
                border, 1, SHADOW_NORMAL);
        GradientDrawable buttonPressed = DrawableFactory.createRoundDrawable(FILL_PRESSED, BORDER_PRESSED,
                border, 1, SHADOW_PRESSED);
        // buttonPressed fills one of the four slots and buttonNormal the other three;
        // createStateList decides which state each slot stands for.
        StateListDrawable retryButtonDrawable = DrawableFactory.createStateList(buttonNormal, buttonPressed,
                buttonNormal, buttonNormal);

        retryButton = new Button(context);
        // With zero padding, the size comes from the minimum width and height set below; a single
        // line with an end ellipsis keeps a long retry label from making the button taller.
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setMinimumWidth(buttonMinimumWidth);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setSingleLine(true);
        retryButton.setEllipsize(TruncateAt.END);
        retryButton.setTextColor(Color.BLACK);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        retryButton.setBackgroundDrawable(retryButtonDrawable);
        LayoutParams buttonParams = DrawableFactory.createLinearParams(false, false);
        retryButton.setMinHeight(buttonMinHeight);
        // setMinimumWidth limits the View and setMinWidth limits the TextView, and both apply, so
        // the larger value wins and the button is at least 150 dp wide and 45 dp tall.
        retryButton.setMinWidth(buttonMinWidth);
        buttonParams.setMargins(0, buttonTopMargin, 0, 0);
        retryButton.setLayoutParams(buttonParams);
        retryButton.setText(LocalizedStrings.getString("retry"));
        // This class adds no handling of its own, so all retry logic lives in the listener the
        // caller supplied.
        retryButton.setOnClickListener(clickListener);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(viewPadding, contentTopPadding, viewPadding, contentTopPadding);

        // 添加自己组件
        addView(icon);
        addView(message);
        addView(retryButton);
    }
}
