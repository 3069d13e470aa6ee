/*
 * Builds a yes/no confirmation panel on ChoiceLayout: a static helper makes two rounded, coloured
 * buttons, green for Yes and grey for No, and hands them with the title to the parent constructor.
 * The No listener is passed twice, as the parent's close action and on the No button, so closing
 * and answering No run the same code. The button labels are looked up through LanguageUtil for the
 * current language.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.lorronix.outerapp.deskicon.util.LanguageUtil;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;
import com.lorronix.outerapp.deskicon.util.ResourceUtil;

/**
 * A confirmation panel in the ChoiceLayout style: the question, then Yes and No. The close
 * button answers No.
 */
public class YesOrNoLayout extends ChoiceLayout {
	/**
	 * Each button has a normal fill and a darker fill that shows while it is pressed or focused.
	 */
	private static final int BUTTON_YES_COLOR_ENABLE = Color.parseColor("#43A047");
	private static final int BUTTON_YES_COLOR_PRESSED = Color.parseColor("#2E7D32");
	private static final int BUTTON_NO_COLOR_ENABLE = Color.parseColor("#757575");
	private static final int BUTTON_NO_COLOR_PRESSED = Color.parseColor("#424242");

	public YesOrNoLayout(Context context, CharSequence title, OnClickListener yes, OnClickListener no) {
		// buttons is static because it runs before super returns, when the instance cannot yet be
		// used.
		super(context, title, no, buttons(context, yes, no));
	}

	private static ChoiceLayoutParams buttons(Context context, OnClickListener yes, OnClickListener no) {
		ChoiceLayoutParams params = new ChoiceLayoutParams();
		// Yes is added before No; how the panel lays them out is up to ChoiceLayoutParams.
		params.addButton(button(context, "Yes", BUTTON_YES_COLOR_ENABLE, BUTTON_YES_COLOR_PRESSED, yes));
		params.addButton(button(context, "No", BUTTON_NO_COLOR_ENABLE, BUTTON_NO_COLOR_PRESSED, no));
		return params;
	}

	private static Button button(Context context, String text, int normal, int pressed, OnClickListener listener) {
		GradientDrawable normalDrawable = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, normal);
		GradientDrawable pressedDrawable = ResourceUtil.createGradientDrawable(GradientDrawable.RECTANGLE, pressed);
		// Both drawables get the same 6 dp radius so the corners keep their shape when the button
		// is pressed.
		normalDrawable.setCornerRadius(LorroNixUtils.dip2px(context, 6));
		pressedDrawable.setCornerRadius(LorroNixUtils.dip2px(context, 6));
		Button button = new Button(context);
		// The English word is handed to LanguageUtil as the key for the text shown.
		button.setText(LanguageUtil.getInstance().getString(text));
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		button.setGravity(Gravity.CENTER);
		// The pressed fill doubles as the focused one; with no disabled drawable, a disabled
		// button keeps the normal fill.
		button.setBackgroundDrawable(ResourceUtil.createSelector(context, normalDrawable, pressedDrawable, pressedDrawable, null));
		button.setOnClickListener(listener);
		return button;
	}
}
