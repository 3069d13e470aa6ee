/*
 * Holds the texts, text colors and background drawables for the two buttons of ChoiceAdLayout,
 * plus a hint text, behind plain getters and setters. The constructor sets localized default
 * button texts and hint, and white text for both buttons; both backgrounds start as null.
 * ChoiceAdLayout.updateParams reads the button values but not the hint. It reads them only at
 * construction or in setParams, so later changes need another setParams call.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lorronix.outerapp.deskicon.util.LanguageUtil;

public class ChoiceAdLayoutParams {
	private CharSequence txtInConfirmButton; // 确定按钮的文案
	private CharSequence txtInCancleButton; // 取消按钮的文案
	/**
	 * Not read by ChoiceAdLayout.updateParams; only the button values reach the dialog.
	 */
	private CharSequence hintTxtInEditText; // 输入框显示的hint

	private int txtColorInConfirmButton; // 确定按钮的文字颜色
	private int txtColorInCancleButton; // 取消按钮的文字颜色

	/**
	 * Both stay null unless set. ChoiceAdLayout applies them as given, so leaving them null clears
	 * its default button selectors.
	 */
	private Drawable confirmButtonBkg; // 确定按钮的背景
	private Drawable cancleButtonBkg; // 取消按钮的背景

	/**
	 * Default texts are looked up through LanguageUtil by their English wording, and both text
	 * colors default to white.
	 */
	public ChoiceAdLayoutParams() {
		txtInConfirmButton = LanguageUtil.getInstance().getString("Kill me.");
		txtInCancleButton = LanguageUtil.getInstance().getString("Keep me!");
		hintTxtInEditText = LanguageUtil.getInstance().getString("Why do you want to get rid of me?");
		txtColorInConfirmButton = Color.WHITE;
		txtColorInCancleButton = Color.WHITE;
	}

	public Drawable getCancleButtonBkg() {
		return cancleButtonBkg;
	}

	public Drawable getConfirmButtonBkg() {
		return confirmButtonBkg;
	}

	public CharSequence getHintTxtInEditText() {
		return hintTxtInEditText;
	}

	public int getTxtColorInCancleButton() {
		return txtColorInCancleButton;
	}

	public int getTxtColorInConfirmButton() {
		return txtColorInConfirmButton;
	}

	public CharSequence getTxtInCancleButton() {
		return txtInCancleButton;
	}

	public CharSequence getTxtInConfirmButton() {
		return txtInConfirmButton;
	}

	/**
	 * Stores the reference as given, with no check, so null is accepted.
	 */
	public void setCancleButtonBkg(Drawable cancleButtonBkg) {
		this.cancleButtonBkg = cancleButtonBkg;
	}

	public void setConfirmButtonBkg(Drawable confirmButtonBkg) {
		this.confirmButtonBkg = confirmButtonBkg;
	}

	public void setHintTxtInEditText(CharSequence hintTxtInEditText) {
		this.hintTxtInEditText = hintTxtInEditText;
	}

	public void setTxtColorInCancleButton(int txtColorInCancleButton) {
		this.txtColorInCancleButton = txtColorInCancleButton;
	}

	public void setTxtColorInConfirmButton(int txtColorInConfirmButton) {
		this.txtColorInConfirmButton = txtColorInConfirmButton;
	}

	public void setTxtInCancleButton(CharSequence txtInCancleButton) {
		this.txtInCancleButton = txtInCancleButton;
	}

	public void setTxtInConfirmButton(CharSequence txtInConfirmButton) {
		this.txtInConfirmButton = txtInConfirmButton;
	}
}
