/*
 * Delayed task posted by AdDeskIcon.show() that tucks the icon back via attaching(), but only if
 * the show it was created for is still current.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

class CloseAdRunnable implements Runnable {
    final AdDeskIcon adDeskIcon;
    private long timeStamp;

    public CloseAdRunnable(AdDeskIcon adDeskIcon, long timeStamp) {
        this.adDeskIcon = adDeskIcon;
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        if (adDeskIcon.lastShowTimestamp == timeStamp) {
            adDeskIcon.deskIconStatusManager.attaching(); // 过一段时间自动缩回去。
        }
    }
    
}
