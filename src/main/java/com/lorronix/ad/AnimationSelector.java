/*
 * Picks one entry animation at random for a view and runs it for 2000 ms with deceleration. A
 * selector holds either one type code or an array of codes, and startAnimation uses the array when
 * one was given. The codes map to five animations sized from the view's layout params: 1 scales
 * up, 4 flips, 5 fades in, 6 slides in from the right and 7 slides in from the left.
 */
package com.lorronix.ad;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AnimationSelector
{

    private int[] customTypes;

    /**
     * Stays 0 with the no-argument constructor, which matches no case below, so startAnimation
     * then runs nothing.
     */
    private int animationType;

    public AnimationSelector()
    {
    }

    public AnimationSelector(int type)
    {
        this.animationType = type;
    }

    public AnimationSelector(int[] types)
    {
        customTypes = types;
    }

    private List getAnimationsForType(View view)
    {
        Map map = createAnimations(view);
        List list = new ArrayList<>();

        switch (animationType)
        {
            case 1:
                list.add(map.get("1"));
                break;

            case 4:
                list.add(map.get("4"));
                break;

            case 5:
                list.add(map.get("5"));
                break;

            case 6:
                list.add(map.get("6"));
                break;

            case 7:
                list.add(map.get("7"));
                break;

            // -2 offers both slide-ins. Any code not listed here gives an empty list.
            case -2:
                list.add(map.get("6"));
                list.add(map.get("7"));
                break;
        }

        return list;
    }

    private List getAnimationsForTypes(View view)
    {
        Map map = createAnimations(view);
        List list = new ArrayList<>();
        String showType = "";

        // The codes are joined into one string, so {-1, -2} becomes "-1-2", and the contains
        // checks below test that string.
        for (int animType : customTypes)
        {
            showType += animType;
        }

        // The checks run in this order: a 0 anywhere picks all five, then -2 picks the two slides,
        // then -1 picks nothing. For "-1-2" the -2 branch matches first.
        if (showType.contains("0"))
        {
            list.add(map.get("1"));
            list.add(map.get("4"));
            list.add(map.get("5"));
            list.add(map.get("6"));
            list.add(map.get("7"));
        } else if (showType.contains("-2"))
        {
            list.add(map.get("6"));
            list.add(map.get("7"));
        } else if (showType.contains("-1"))
        {
            return list;
        } else
        {
            for (int i = 0; i < customTypes.length; i++)
            {
                // Taken at the first code of 9 or more, or at once when there are more than seven
                // codes.
                if (customTypes[i] >= 9 || customTypes.length > 7)
                {
                    list.add(map.get("1"));
                    list.add(map.get("4"));
                    list.add(map.get("5"));
                    list.add(map.get("6"));
                    list.add(map.get("7"));
                    break;
                }

                // A type without an animation, such as 2, 3 or 8, adds nothing.
                if (map.containsKey("" + customTypes[i]))
                    list.add(map.get("" + customTypes[i]));
            }
        }

        return list;
    }

    private static Map createAnimations(View view)
    {
        // The centres come from the layout params, not the measured size, so the view needs layout
        // params with pixel sizes; AdIconView sets these in showAd before animating.
        float centerX = view.getLayoutParams().width / 2f;
        float centerY = view.getLayoutParams().height / 2f;

        Map result = new HashMap<>();
        result.put("1", new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, centerX, centerY));
        result.put("4", new Flip3DAnimation(270.0f, 360.0f, centerX, centerY, 0.0f, true));
        result.put("5", new AlphaAnimation(0.0f, 1.0f));
        result.put("6", new TranslateAnimation(view.getLayoutParams().width, 0, 0, 0));
        result.put("7", new TranslateAnimation(-view.getLayoutParams().width, 0, 0, 0));

        return result;
    }

    public void startAnimation(View view)
    {
        List list;

        if (customTypes == null)
        {
            list = getAnimationsForType(view);
        } else
        {
            list = getAnimationsForTypes(view);
        }

        Random random = new Random();

        if (list.size() != 0)
        {
            // Picks one animation uniformly at random; an empty list leaves the view without an
            // animation.
            Animation anim = (Animation) (list.get(random.nextInt(list.size())));
            anim.setDuration(2000);
            anim.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(anim);
        }
    }
}
