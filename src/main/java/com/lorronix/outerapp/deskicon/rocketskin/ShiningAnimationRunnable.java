/*
 * Steps the OK image's drawable level upward after the drop animation, one run about every 16 ms,
 * then leaves it at level 4. It stops early if animationStatusEnum stops being OK_SHINING.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

/**
 * 闪动效果的动画启动器。
 *
 */
class ShiningAnimationRunnable implements Runnable {          
    final AdDeskIcon adDeskIcon;
    
    ShiningAnimationRunnable(AdDeskIcon adDeskIcon) {
        this.adDeskIcon = adDeskIcon;
        frame = 0;
    }
    
    private int frame;
    
    
    public void reset() {
        frame = 0;
        adDeskIcon.okTitleImageView.getDrawable().setLevel(0);
    }

    @Override
    public void run() {
        if (adDeskIcon.animationStatusEnum != AnimationStatusEnum.OK_SHINING) {
            return;
        }
        
        frame ++;
        final int START_SHINING_FRAME = 30;
        final int SHINING_FRAME_INTERVAL = 20;
        // frame advances twice per run, and the division truncates toward zero. Runs 1 to 25 keep
        // level 0, and levels 1 to 4 start at runs 26, 36, 46 and 56. Run 66 reaches 5 and settles
        // on level 4, roughly a second in.
        int level = (frame - START_SHINING_FRAME) / SHINING_FRAME_INTERVAL;
        if (level < 0) {
            level = 0;
        }
        
        final int MAX_LEVEL = 5;
        if (level < MAX_LEVEL) {
            adDeskIcon.okTitleImageView.getDrawable().setLevel(level);
            frame ++;
            // one run a frame (16 ms), so the levels show one after another
            adDeskIcon.handler.postDelayed(this, 16);
        } else {
            adDeskIcon.okTitleImageView.getDrawable().setLevel(MAX_LEVEL - 1);
        }
    }

}
