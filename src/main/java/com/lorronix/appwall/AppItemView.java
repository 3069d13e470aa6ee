/*
 * Builds one app wall list row in code: an icon with name, type, description and optional size
 * text on the left, and a download button behind a thin divider on the right. The constructor
 * creates every child once; bindAd fills them from an AdInfo and keeps that ad in adInfo. A tap on
 * the row opens the ad through AdClickHandler.openAd, while the button's ItemClickListener reports
 * the click URL and starts a download. Both paths read the same adInfo, which stays null until the
 * first non-null bind.
 */
package com.lorronix.appwall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorronix.AdClickHandler;
import com.lorronix.AdInfo;
import com.lorronix.BitmapLoader;
import com.lorronix.assets.AdImageKeys;
import com.lorronix.util.DrawableFactory;

public class AppItemView extends LinearLayout implements View.OnClickListener {
    private static final int BORDER_COLOR = Color.parseColor("#CFCFCF");
    private static final int DIVIDER_COLOR = Color.parseColor("#E6E6E6");
    private static final int BACKGROUND_COLOR = Color.parseColor("#EEEEEE");
    private ImageView iconView;
    private ImageButton downloadButton;
    private RelativeLayout textContainer;
    private RelativeLayout actionContainer;
    private TextView nameView;
    private TextView sizeView;
    private TextView typeView;
    private TextView descView;
    /**
     * Last bound ad, read by onClick and by the button's ItemClickListener; null until bindAd
     * receives a non-null AdInfo.
     */
    AdInfo adInfo;

    public AppItemView(Context context) {
        super(context);

        // Sizes are given in dp and passed through dipToPx. The row is 75 tall and the icon is 55
        // plus 5 of margin on each side, so its 65 fits inside the row with room to center
        // vertically.
        int lineW = BitmapLoader.dipToPx(context, 1.0f);
        int offsetS = BitmapLoader.dipToPx(context, 3.0f);
        int offsetL = BitmapLoader.dipToPx(context, 5.0f);
        int btnWL = BitmapLoader.dipToPx(context, 20.0f);
        int btnWS = BitmapLoader.dipToPx(context, 35.0f);
        int btnH = BitmapLoader.dipToPx(context, 45.0f);
        int iconW = BitmapLoader.dipToPx(context, 55.0f);
        int height = BitmapLoader.dipToPx(context, 75.0f);

        // container
        setOrientation(LinearLayout.HORIZONTAL);
        // AbsListView parameters are used because the row is handed to a list; the width fills the
        // list and the height is fixed.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is offered focus before its children, so the row itself, not the download
        // button, gets focus first.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // background
        GradientDrawable normal = DrawableFactory.createShapeDrawable(0, Color.WHITE);
        normal.setStroke(1, BORDER_COLOR);
        normal.setCornerRadius(offsetL);
        GradientDrawable pressed = DrawableFactory.createShapeDrawable(0, BACKGROUND_COLOR);
        pressed.setStroke(1, BORDER_COLOR);
        pressed.setCornerRadius(offsetL);
        // Both shapes have the same 1 px border and 5 dp corners and differ only in fill, white or
        // light grey, so switching state changes only the fill colour.
        setBackgroundDrawable(DrawableFactory.createStateList(normal, pressed, normal, normal));

        // text layout
        textContainer = new RelativeLayout(context);
        // Width 0 with weights 0.8 and 0.2 splits the row's width between the text block and the
        // button block, after the 5 dp right margin is taken off.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.8f);
        textParams.setMargins(0, 0, offsetL, 0);
        textContainer.setLayoutParams(textParams);

        // icon
        iconView = new ImageView(context);
        // These numeric ids serve the RelativeLayout rules below: 65 icon, 520 size, 130 name, 260
        // type. Changing one means changing every RIGHT_OF, LEFT_OF, BELOW or ALIGN rule that
        // names it.
        iconView.setId(65);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconW, iconW);
        iconParams.setMargins(offsetL, offsetL, offsetL, offsetL);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconView.setLayoutParams(iconParams);

        // size
        sizeView = new TextView(context);
        sizeView.setId(520);
        sizeView.setSingleLine(true);
        sizeView.setEllipsize(TextUtils.TruncateAt.END);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        sizeView.setTextColor(Color.GRAY);
        RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sizeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        sizeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The size text sits in the top right corner, 3 dp in from the top and right edges.
        sizeParams.setMargins(0, offsetS, offsetS, 0);
        sizeView.setLayoutParams(sizeParams);

        // name
        nameView = new TextView(context);
        nameView.setId(130);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        nameView.setTextColor(Color.BLACK);
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The name runs from the icon's right edge to the size text's left edge and lines up with
        // the icon's top, so a long name is cut with an ellipsis before it reaches the size.
        nameParams.addRule(RelativeLayout.RIGHT_OF, 65);
        nameParams.addRule(RelativeLayout.LEFT_OF, 520);
        nameParams.addRule(RelativeLayout.ALIGN_TOP, 65);
        nameView.setLayoutParams(nameParams);

        // type
        typeView = new TextView(context);
        typeView.setId(260);
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
        typeView.setTextColor(Color.GRAY);
        typeView.setSingleLine(true);
        typeView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typeParams.addRule(RelativeLayout.RIGHT_OF, 65);
        // The type line sits 1 dp under the name.
        typeParams.addRule(RelativeLayout.BELOW, 130);
        typeParams.setMargins(0, lineW, 0, 0);
        typeView.setLayoutParams(typeParams);

        // description
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        descView.setTextColor(Color.BLACK);
        descView.setSingleLine(true);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, 65);
        // The description hangs below the type line and is also pinned to the icon's bottom, so
        // its top and bottom edges both stay within the icon's 55 dp height.
        descParams.addRule(RelativeLayout.ALIGN_BOTTOM, 65);
        descParams.addRule(RelativeLayout.BELOW, 260);
        descParams.setMargins(0, lineW, 0, 0);
        descView.setLayoutParams(descParams);

        // add sub view to text container
        textContainer.addView(iconView);
        textContainer.addView(sizeView);
        textContainer.addView(nameView);
        textContainer.addView(typeView);
        textContainer.addView(descView);

        // button layout
        actionContainer = new RelativeLayout(context);
        // The height wraps the button: 35 dp plus 20 dp margins above and below gives 75 dp, the
        // same as the row.
        actionContainer.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f));

        // download ImageButton
        downloadButton = new ImageButton(context);
        downloadButton.setId(1040);
        // Both bitmaps come from BitmapLoader by key; the enabled drawable fills two of the state
        // slots and the last slot is null.
        BitmapDrawable enabledDrawable = new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.BTN_DOWNLOAD_ENABLE.getKey()));
        BitmapDrawable pressedDrawable = new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.BTN_DOWNLOAD_PRESSED.getKey()));

        StateListDrawable buttonDrawables = DrawableFactory.createStateList(enabledDrawable, pressedDrawable, enabledDrawable,
                null);
        downloadButton.setBackgroundDrawable(buttonDrawables);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(btnWS, btnWS);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        buttonParams.setMargins(btnWL, btnWL, btnWL, btnWL);
        downloadButton.setLayoutParams(buttonParams);
        // The button has its own listener, so a tap on it starts the download path rather than the
        // row's onClick.
        downloadButton.setOnClickListener(new ItemClickListener(this));

        View viewSpace = new View(context);
        viewSpace.setBackgroundColor(DIVIDER_COLOR);
        // A 1 dp wide, 45 dp tall line at the left edge of the button block, centered vertically,
        // separates the button from the text.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(lineW, btnH);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        dividerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        viewSpace.setLayoutParams(dividerParams);

        actionContainer.addView(downloadButton);
        actionContainer.addView(viewSpace);

        addView(textContainer);
        addView(actionContainer);
        // With the row as its own listener, a tap anywhere outside the button opens the ad.
        setOnClickListener(this);
    }

    /**
     * A null argument changes nothing, so the row keeps showing whatever was bound before.
     */
    public void bindAd(AdInfo info) {
        if(info != null) {
            iconView.setImageBitmap(info.getAdIcon());
            nameView.setText(info.getAdName());
            descView.setText(info.getAdText());
            typeView.setText(info.getAdType());

            String fileSize = info.getFilesize();
            // An empty or null size hides the label with GONE and clears its text, so a reused row
            // does not show the previous ad's size.
            boolean hasSize = !TextUtils.isEmpty(fileSize);
            sizeView.setVisibility(hasSize ? VISIBLE : GONE);
            sizeView.setText(hasSize ? fileSize : "");
            adInfo = info;
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the ad from the last bindAd, passing this row's context along.
        AdClickHandler.openAd(getContext(), adInfo);
    }
}
