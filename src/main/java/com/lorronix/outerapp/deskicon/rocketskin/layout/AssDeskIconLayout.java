/*
 * A wrap-content frame that holds every visual state of the desk icon at once: a pressed image,
 * images attached to the left and right screen edges, left and right running images, and a crying
 * layout for each edge. All seven children are built in the constructor and added without gravity,
 * so they stack at the frame's top-left corner and later ones draw over earlier ones. Nothing here
 * hides any of them, so callers choose the visible state through the getters. The setters only
 * replace stored references and do not change the frame's children.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;
import com.lorronix.outerapp.deskicon.rocketskin.animation.AssRunLeftLevelListDrawable;
import com.lorronix.outerapp.deskicon.rocketskin.animation.AssRunRightLevelListDrawable;

public class AssDeskIconLayout extends FrameLayout {
    // 图标视图
    private ImageView imgUnderPressing;        // Ass图片
    private ImageView imgAttachingLeft;        // 吸着屏幕左边的Ass图片
    private ImageView imgAttachingRight;    // 吸着屏幕右边的Ass图片
    private ImageView imgRunLeft;            // 在左边跑来跑去的Ass
    private ImageView imgRunRight;            // 在右边跑来跑去的Ass
    private AssCryLayout assLeftCryLayout;    // 哭泣叨叨的Ass组合，在左边
    private AssCryLayout assRightCryLayout;    // 哭泣叨叨的Ass组合，在右边

    
    public AssDeskIconLayout(Context context) {
        super(context);
        createView(context);
    }
    
    private void createView(Context context) {
        // 设置自己的布局属性
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // All seven children share this one wrap-content params object, so editing it through any
        // child changes the layout of the others too.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        // 初始化按下时显示的Ass图片
        imgUnderPressing = new ImageView(context);
        imgUnderPressing.setLayoutParams(params);
        imgUnderPressing.setImageBitmap(ImagesResourceLoader.getBitMap(context,
                                ImagesResourceEnum.ASS));
        // Added first, so it sits at the bottom of the drawing order beneath the other six
        // children.
        addView(imgUnderPressing);

        // 初始化吸着屏幕右边的Ass图片
        imgAttachingRight = new ImageView(context);
        imgAttachingRight.setLayoutParams(params);
        imgAttachingRight.setImageBitmap(ImagesResourceLoader.getBitMap(context, 
                                ImagesResourceEnum.ASS_RIGHT));
        addView(imgAttachingRight);
        
        // 初始化吸着屏幕左边的Ass图片
        imgAttachingLeft = new ImageView(context);
        imgAttachingLeft.setLayoutParams(params);
        imgAttachingLeft.setImageBitmap(ImagesResourceLoader.getBitMap(context,
                                ImagesResourceEnum.ASS_LEFT));
        addView(imgAttachingLeft);
        
        // 初始化在左边跑来跑去的Ass
        imgRunLeft = new ImageView(context);
        imgRunLeft.setLayoutParams(params);
        // Unlike the three fixed bitmaps above, each running image gets its own new level-list
        // drawable instance, so changing the level on one does not affect the other.
        imgRunLeft.setImageDrawable(new AssRunLeftLevelListDrawable(context));
        addView(imgRunLeft);
        
        // 初始化在右边跑来跑去的Ass
        imgRunRight = new ImageView(context);
        imgRunRight.setLayoutParams(params);
        imgRunRight.setImageDrawable(new AssRunRightLevelListDrawable(context));
        addView(imgRunRight);
        
        // 初始化哭泣叨叨的Ass组合，这是屏幕左边的布局
        assLeftCryLayout = new AssCryLayout(context, true);
        assLeftCryLayout.setLayoutParams(params);
        addView(assLeftCryLayout);
        
        // 初始化哭泣叨叨的Ass组合，这是屏幕右边的布局
        assRightCryLayout = new AssCryLayout(context, false);
        assRightCryLayout.setLayoutParams(params);
        // Added last, so the right crying layout draws above every other child wherever they
        // overlap.
        addView(assRightCryLayout);
    }

	public AssCryLayout getAssLeftCryLayout() {
		return assLeftCryLayout;
	}

	public AssCryLayout getAssRightCryLayout() {
		return assRightCryLayout;
	}

	public ImageView getImgAttachingLeft() {
		return imgAttachingLeft;
	}

	public ImageView getImgAttachingRight() {
		return imgAttachingRight;
	}

	public ImageView getImgRunLeft() {
		return imgRunLeft;
	}

	public ImageView getImgRunRight() {
		return imgRunRight;
	}

	public ImageView getImgUnderPressing() {
		return imgUnderPressing;
	}

	public void setAssLeftCryLayout(AssCryLayout assLeftCryLayout) {
		this.assLeftCryLayout = assLeftCryLayout;
	}

	public void setAssRightCryLayout(AssCryLayout assRightCryLayout) {
		this.assRightCryLayout = assRightCryLayout;
	}

	public void setImgAttachingLeft(ImageView imgAttachingLeft) {
		this.imgAttachingLeft = imgAttachingLeft;
	}

	public void setImgAttachingRight(ImageView imgAttachingRight) {
		this.imgAttachingRight = imgAttachingRight;
	}

	public void setImgRunLeft(ImageView imgRunLeft) {
		this.imgRunLeft = imgRunLeft;
	}

	public void setImgRunRight(ImageView imgRunRight) {
		this.imgRunRight = imgRunRight;
	}

	public void setImgUnderPressing(ImageView imgUnderPressing) {
		this.imgUnderPressing = imgUnderPressing;
	}
}
