/*
 * Picks one of four OK title frames by drawable level, with ranges 0–1, 1–2, 2–3 and 3–4.
 */
package com.lorronix.outerapp.deskicon.rocketskin.animation;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;

public class AdOkLevelListDrawable extends LevelListDrawable {

    public AdOkLevelListDrawable(Context context) {
        super();
        // Ranges overlap at their ends and LevelListDrawable takes the first match, so level 0 or
        // 1 shows OK1 and levels 2, 3 and 4 show OK2, OK3 and OK4.
        addLevel(0, 1, ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.AD_TITLE_OK1));
        addLevel(1, 2, ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.AD_TITLE_OK2));
        addLevel(2, 3, ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.AD_TITLE_OK3));
        addLevel(3, 4, ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.AD_TITLE_OK4));
    }
}
