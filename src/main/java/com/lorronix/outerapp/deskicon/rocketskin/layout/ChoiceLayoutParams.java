/*
 * Collects buttons and a title colour for a ChoiceLayout, which takes the buttons and then calls
 * clearButton.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class ChoiceLayoutParams {

    private List mBtnList = new ArrayList();
    private int titleTextViewColor = -1;

    public ChoiceLayoutParams() {
    }

    /**
     * Adds the button only when an equal one is not already listed and reports whether it was
     * added, so a duplicate returns false.
     */
    public boolean addButton(Button btn) {
        boolean retV = false;
        int i = mBtnList.indexOf(btn);
        if (-1 == i) {
            retV = true;
        } else {
            retV = false;
        }
        if (retV)
            mBtnList.add(btn);
        return retV;
    }

    public void clearButton() {
        mBtnList.clear();
    }

    /**
     * Returns a new list, so changes to it leave the stored buttons untouched.
     */
    public List getButtons() {
        List list = new ArrayList();
        list.addAll(mBtnList);
        return list;
    }

    public int getTitleTextViewColor() {
        return titleTextViewColor;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list; returns false only if the
     * removed entry was null.
     */
    public boolean removeButton(int i) {
        Button btn;
        btn = (Button) mBtnList.remove(i);
        return null != btn;
    }

    public boolean removeButton(Button btn) {
        return mBtnList.remove(btn);
    }

    public void setTitleTextViewColor(int titleTextViewColor) {
        this.titleTextViewColor = titleTextViewColor;
    }
}
