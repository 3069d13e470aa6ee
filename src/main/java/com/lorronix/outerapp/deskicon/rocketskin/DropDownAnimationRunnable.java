/*
 * Animates the window falling from above the screen and bouncing at a stop line, then hands off to
 * the shining animation. Each run moves the window by speed, reposts itself and refreshes the
 * window. It stops as soon as animationStatusEnum is no longer DROP_DOWN.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import com.lorronix.outerapp.deskicon.abtesting.AbTesting;
import com.lorronix.outerapp.deskicon.abtesting.AbTesting.PopAdSizeEnum;

class DropDownAnimationRunnable implements Runnable {
    final AdDeskIcon adDeskIcon;
    DropDownAnimationRunnable(AdDeskIcon adDeskIcon) {
        this.adDeskIcon = adDeskIcon ;
    }
    
    int speed;
    int dropCount;
    
    /**
     * Starts one screen height above the top at 50 px per run, with no acceleration until the
     * first bounce.
     */
    public void reset() {
        speed = 50;
        dropCount = 0;
        adDeskIcon.setY(-adDeskIcon.screenHeight);
    }
    
    
    @Override
    public void run() {
        // 如果不是掉落状态，则直接退出。
        if (adDeskIcon.animationStatusEnum != AnimationStatusEnum.DROP_DOWN) {
            return;
        }
        
        // 如果掉落次数达到限制，切换到闪动状态。
        final int ERROR_UP = 10;
        // More than 10 bounces ends the fall and starts the shining and smoke animations.
        if (dropCount > ERROR_UP) {
            adDeskIcon.playOkShiningAnimation();
            adDeskIcon.deskIconStatusManager.playSmokeElapseAnimation();
            return;
        }
        
        // 掉落及反弹效果。
        if (speed > 0) { // 往下掉落
            double errorPercent = 0.2;
            // The stop line sits 20% down the screen, or 15% for size l. Example: a 2000 px screen
            // gives 400 or 300 px.
            int maxTopMargin = (int) (adDeskIcon.screenHeight * errorPercent);
            if (AbTesting.popAdSizeEnum == PopAdSizeEnum.l) {
                maxTopMargin = (int) (adDeskIcon.screenHeight * 0.15);
            }
            final float curTopMargin = adDeskIcon.getY();                
            if (curTopMargin < maxTopMargin) {
                adDeskIcon.moveY(speed);
            } else { // 下滑且超过上边缘，则重置方向及速度。
                // Reverse and halve: 50 becomes -25. Then +3 per run turns it back to falling, so
                // each bounce is shorter.
                speed = -speed / 2;
                dropCount ++;
            }
        } else if (speed < 0) { // 往上回弹
            adDeskIcon.moveY(speed);                
        }
        
        // 速度增加。
        if (dropCount > 0) {
            final int ACCELERATION = 3;
            speed += ACCELERATION;
        }
        adDeskIcon.handler.post(this);
        adDeskIcon.refreshWindow();
    }

}
