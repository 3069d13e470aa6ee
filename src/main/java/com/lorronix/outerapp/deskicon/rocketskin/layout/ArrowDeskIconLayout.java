/*
 * A full-size frame that stacks the ARROW_LEFT and ARROW_RIGHT images on top of each other at its
 * center, with the right arrow drawn above because it is added last. Callers reach the arrows
 * through the getters to show, hide or move them. The setters only replace the stored references
 * and leave the frame's children unchanged.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;

public class ArrowDeskIconLayout extends FrameLayout {
    private ImageView leftArrow;
    private ImageView rightArrow;
    
    public ArrowDeskIconLayout(Context context) {
        super(context);
        createView(context);
    }
    
    private void createView(Context context) {
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both arrows share this one centered wrap-content params object, so they overlap exactly
        // unless a caller gives one of them new params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        
        leftArrow = new ImageView(getContext());
        leftArrow.setLayoutParams(params);
        leftArrow.setImageDrawable(ImagesResourceLoader.getDrawable(getContext(), ImagesResourceEnum.ARROW_LEFT));
        // The CENTER scale type draws each image at its own pixel size without scaling it to the
        // view.
        leftArrow.setScaleType(ScaleType.CENTER);
        
        rightArrow = new ImageView(getContext());
        rightArrow.setLayoutParams(params);
        rightArrow.setImageDrawable(ImagesResourceLoader.getDrawable(getContext(), ImagesResourceEnum.ARROW_RIGHT));
        rightArrow.setScaleType(ScaleType.CENTER);
        
        addView(leftArrow);
        addView(rightArrow);
    }
    
    public ImageView getLeftArrow() {
        return leftArrow;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }

    /**
     * Makes the frame's background fully transparent; the frame keeps its size and both arrow
     * children.
     */
    public void removeMask() {
        setBackgroundColor(Color.TRANSPARENT);
    }
    
    public void setLeftArrow(ImageView leftArrow) {
        this.leftArrow = leftArrow;
    }

    public void setRightArrow(ImageView rightArrow) {
        this.rightArrow = rightArrow;
    }
}
