/*
 * Two-frame empty rocket image: level 0 shows EMPTY_ROCKET1 and level 1 shows EMPTY_ROCKET2, so
 * switching the level between 0 and 1 flips frames; other levels match no item.
 */
package com.lorronix.outerapp.deskicon.rocketskin.animation;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;

public class EmptyRocektLevelListDrawable extends LevelListDrawable {

	public EmptyRocektLevelListDrawable(Context context) {
		super();
		addLevel(0,0,
				ImagesResourceLoader.getDrawable(context,
						ImagesResourceEnum.EMPTY_ROCKET1));
		addLevel(1,1,
				ImagesResourceLoader.getDrawable(context,
						ImagesResourceEnum.EMPTY_ROCKET2));
	}
}
