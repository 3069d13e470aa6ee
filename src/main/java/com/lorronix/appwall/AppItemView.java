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

/**
 * One app wall row: icon and texts on the left, download button on the right. Tapping the row
 * opens the ad; tapping the button downloads it.
 */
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
    AdInfo adInfo;

    public AppItemView(Context context) {
        super(context);

        // Sizes are given in dp and converted to pixels once for this context.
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
        // Full width and a fixed 75dp height. AbsListView params suit a list or grid parent.
        setLayoutParams(new AbsListView.LayoutParams(-1, height));
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is offered focus before its child button.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // background
        GradientDrawable normal = DrawableFactory.createShapeDrawable(0, 0XFFFFFFFF);
        normal.setStroke(1, BORDER_COLOR);
        normal.setCornerRadius(offsetL);
        GradientDrawable pressed = DrawableFactory.createShapeDrawable(0, BACKGROUND_COLOR);
        pressed.setStroke(1, BORDER_COLOR);
        pressed.setCornerRadius(offsetL);
        // The normal and pressed drawables differ only in fill colour; both have the same border
        // and 5dp corners.
        setBackgroundDrawable(DrawableFactory.createStateList(normal, pressed, normal, normal));

        // text layout
        textContainer = new RelativeLayout(context);
        // A zero width with weights 0.8 and 0.2 splits the row between the text area and the
        // button area.
        LayoutParams params0 = new LayoutParams(0, -1, 0.8f);
        params0.setMargins(0, 0, offsetL, 0);
        textContainer.setLayoutParams(params0);

        // icon
        iconView = new ImageView(context);
        // These ids exist only so sibling RelativeLayout rules can refer to them. Keep them unique
        // within the row and matching the rules below.
        iconView.setId(65);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(iconW, iconW);
        params1.setMargins(offsetL, offsetL, offsetL, offsetL);
        // -1 is RelativeLayout.TRUE, used for rules that take no anchor.
        params1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        iconView.setLayoutParams(params1);

        // size
        sizeView = new TextView(context);
        sizeView.setId(520);
        sizeView.setSingleLine(true);
        sizeView.setEllipsize(TextUtils.TruncateAt.END);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        sizeView.setTextColor(-7829368);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params2.setMargins(0, offsetS, offsetS, 0);
        sizeView.setLayoutParams(params2);

        // name
        nameView = new TextView(context);
        nameView.setId(130);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        nameView.setTextColor(-16777216);
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The name fills the space between the icon and the size label and lines up with the
        // icon's top.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, -2);
        params3.addRule(RelativeLayout.RIGHT_OF, 65);
        params3.addRule(RelativeLayout.LEFT_OF, 520);
        params3.addRule(RelativeLayout.ALIGN_TOP, 65);
        nameView.setLayoutParams(params3);

        // type
        typeView = new TextView(context);
        typeView.setId(260);
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
        typeView.setTextColor(-7829368);
        typeView.setSingleLine(true);
        typeView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-1, -2);
        params4.addRule(RelativeLayout.RIGHT_OF, 65);
        params4.addRule(RelativeLayout.BELOW, 130);
        params4.setMargins(0, lineW, 0, 0);
        typeView.setLayoutParams(params4);

        // description
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        descView.setTextColor(-16777216);
        descView.setSingleLine(true);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-1, -2);
        params5.addRule(RelativeLayout.RIGHT_OF, 65);
        params5.addRule(RelativeLayout.ALIGN_BOTTOM, 65);
        // The description sits below the type line and also aligns its bottom with the icon.
        params5.addRule(RelativeLayout.BELOW, 260);
        params5.setMargins(0, lineW, 0, 0);
        descView.setLayoutParams(params5);

        // add sub view to text container
        textContainer.addView(iconView);
        textContainer.addView(sizeView);
        textContainer.addView(nameView);
        textContainer.addView(typeView);
        textContainer.addView(descView);

        // button layout
        actionContainer = new RelativeLayout(context);
        LayoutParams params6 = new LayoutParams(0, -2, 0.2f);
        actionContainer.setLayoutParams(params6);

        // download ImageButton
        downloadButton = new ImageButton(context);
        downloadButton.setId(1040);
        BitmapDrawable drawable0 = new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.BTN_DOWNLOAD_ENABLE.getKey()));
        BitmapDrawable drawable1 = new BitmapDrawable(BitmapLoader.loadBitmap(context, AdImageKeys.BTN_DOWNLOAD_PRESSED.getKey()));

        StateListDrawable buttonDrawables = DrawableFactory.createStateList(drawable0, drawable1, drawable0,
                null);
        downloadButton.setBackgroundDrawable(buttonDrawables);

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(btnWS, btnWS);
        params7.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // A 35dp square centred in the action area with 20dp margins.
        params7.setMargins(btnWL, btnWL, btnWL, btnWL);
        downloadButton.setLayoutParams(params7);
        // The button has its own listener, so its taps download the ad instead of triggering the
        // row's open action.
        downloadButton.setOnClickListener(new ItemClickListener(this));

        View viewSpace = new View(context);
        viewSpace.setBackgroundColor(DIVIDER_COLOR);
        // A 1dp by 45dp vertical divider on the left edge of the action area.
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(lineW, btnH);
        params8.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params8.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        viewSpace.setLayoutParams(params8);

        actionContainer.addView(downloadButton);
        actionContainer.addView(viewSpace);

        addView(textContainer);
        addView(actionContainer);
        setOnClickListener(this);
    }

    /**
     * A null ad leaves the shown content and adInfo unchanged. An empty file size hides the size
     * label.
     */
    public void bindAd(AdInfo info) {
        if(info != null) {
            iconView.setImageBitmap(info.getAdIcon());
            nameView.setText(info.getAdName());
            descView.setText(info.getAdText());
            typeView.setText(info.getAdType());

            String fileSize = info.getFilesize();
            boolean hasSize = !TextUtils.isEmpty(fileSize) ? true : false;
            sizeView.setVisibility(hasSize ? VISIBLE : GONE);
            sizeView.setText((hasSize ? fileSize : ""));
            // Stored after the views are filled, so clicks act on the ad being shown.
            adInfo = info;
        }
    }

    @Override
    public void onClick(View view) {
        // adInfo stays null until bindAd receives a non-null ad.
        AdClickHandler.openAd(getContext(), adInfo);
    }
}
