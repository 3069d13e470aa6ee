/*
 * Plays the rocket launch sound through the shared SoundUtil instance.
 */
package com.lorronix.outerapp.deskicon.util;

import com.lorronix.outerapp.deskicon.resource.SoundResourceEnum;

/**
 * Plays the desk icon's sounds through SoundUtil.
 */
public class SoundManager {

	public static void playRocketLaunchSound() {
		SoundUtil.getInstance().playSound(SoundResourceEnum.ROCKET_SHOOTING_LAUNCH, 0);
	}
}
