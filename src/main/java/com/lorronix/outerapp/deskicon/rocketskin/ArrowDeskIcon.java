/*
 * Shows a full-screen, dimmed overlay with left and right arrow images, built on BaseDeskIcon's
 * window view and layout parameters. A touch anywhere on it removes the mask, makes the window
 * non-touchable, hides both arrows and reports launchFail to the shared status manager. The view
 * passed in must be an ArrowDeskIconLayout, because the constructor casts it to get the arrows.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.rocketskin.layout.ArrowDeskIconLayout;

public class ArrowDeskIcon extends BaseDeskIcon implements View.OnTouchListener {
    enum ActionStatusEnum {
        HIDE,
        SHOW
    }

    private ImageView leftArrowImageView;
    private ImageView rightArrowImageView;
    public ArrowDeskIcon(Context context, WindowManager windowManager, View deskIconView,RocketSkin.DeskIconStatusManager deskIconStatusManager) {
        super(context, windowManager, deskIconView,deskIconStatusManager);
        deskIconLayoutParams.gravity = Gravity.CENTER;
        deskIconLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        deskIconLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_NOT_FOCUSABLE leaves key input with the window behind, and FLAG_DIM_BEHIND uses the
        // dimAmount below to darken what lies under the overlay.
        deskIconLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        deskIconLayoutParams.dimAmount = 0.7f;
        deskIconLayoutParams.format = PixelFormat.TRANSLUCENT;
        deskIconLayoutParams.windowAnimations = android.R.style.Animation_Dialog;
        deskIconView.setOnTouchListener(this);// 附带这个接口回调。
        leftArrowImageView = ((ArrowDeskIconLayout) deskIconView).getLeftArrow();
        rightArrowImageView = ((ArrowDeskIconLayout) deskIconView).getRightArrow();
    }
    @Override
    public void show() {
        // Any exception from BaseDeskIcon.show is dropped here, so setActionStatus and other
        // callers never see it.
        try {
            super.show();
        } catch (Exception e) {
        }
    }
    @Override
    public void hide() {
        try {
            super.hide();
        } catch (Exception e) {
        }
    }

    public void setActionStatus(ActionStatusEnum switcher) {
        switch(switcher) {
            case SHOW: {
                show();
                break;
            }
            case HIDE: {
                hide();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // removeMask runs first, and returning true consumes the event so that no other handler on
        // the view receives it.
        removeMask();
        deskIconStatusManager.launchFail();
        return true;
    }
    void removeMask() {
        ((ArrowDeskIconLayout)deskIconView).removeMask();
        // Assignment, not OR, drops the dim and touch-modal flags set in the constructor;
        // FLAG_NOT_TOUCHABLE then lets later touches pass to whatever lies behind.
        deskIconLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // 附上一个标志。
        deskIconLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        deskIconLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        hideArrow();
        // Changes to the layout params take effect only once refreshWindow applies them to the
        // window.
        refreshWindow();
    }
    void hideArrow() {
        leftArrowImageView.setVisibility(View.INVISIBLE);
        rightArrowImageView.setVisibility(View.INVISIBLE);
    }
    void showLeftArrow() {
        leftArrowImageView.setVisibility(View.VISIBLE);
        rightArrowImageView.setVisibility(View.INVISIBLE);
    }
    void showRightArrow() {
        leftArrowImageView.setVisibility(View.INVISIBLE);
        rightArrowImageView.setVisibility(View.VISIBLE);
    }
}
