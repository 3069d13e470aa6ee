package com.lorronix.outerapp.deskicon.rocketskin;

/**
 * AdDeskIcon动画状态。
 */
enum AnimationStatusEnum {
    /**
     * 掉落状态。
     */
    DROP_DOWN,

    /**
     * 掉落停止，绿色提示s闪动。
     */
    OK_SHINING
}
