/*
 * A horizontal row that pairs a looping two-frame crying animation with a speech-bubble text
 * showing memory usage, laid out for either the left or the right screen edge. The constructor
 * creates the image and text views once. refreshAssLocation then builds the animation and bubble
 * for the chosen side and adds the two views in that side's order. setAssLocation reruns this only
 * when the side actually changes. Callers set the text with setMemoryOccupiedText and control the
 * animation with startAssCryAnim and stopAssCryAnim, which act on whatever AnimationDrawable is
 * currently the image background.
 */
package com.lorronix.outerapp.deskicon.rocketskin.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronix.outerapp.deskicon.resource.ImagesResourceEnum;
import com.lorronix.outerapp.deskicon.resource.ImagesResourceLoader;
import com.lorronix.outerapp.deskicon.util.LanguageUtil;
import com.lorronix.outerapp.deskicon.util.ResourceUtil;

public class AssCryLayout extends LinearLayout {
    private ImageView mImgAss;
    private TextView mTxtAssTalk;
    /**
     * Defaults to true, so the one-argument constructor lays the row out for the left edge.
     */
    private boolean mIsAssOnLeft = true;

    
    public AssCryLayout(Context context) {
        super(context);
        initializeSelf();
    }
    
    public AssCryLayout(Context context, boolean isAssOnLeft) {
        super(context);
        mIsAssOnLeft = isAssOnLeft;
        initializeSelf();
    }
    
    private void initializeSelf() {
        Context context = getContext();
        // Caps the bubble text width at 200dp, converted to pixels for the current screen density.
        int maxWidth = ResourceUtil.dip2px(context, 200);
        // 设置布局属性
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        
        // 初始化哭泣的Ass动画
        mImgAss = new ImageView(context);
        mImgAss.setLayoutParams(ResourceUtil.createLinearLayoutParams(false, false));
        
        // 初始化包含哭泣内容的文本
        mTxtAssTalk = new TextView(context);
        mTxtAssTalk.setMaxWidth(maxWidth);
        mTxtAssTalk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTxtAssTalk.setTextColor(Color.WHITE);
        mTxtAssTalk.setEllipsize(TextUtils.TruncateAt.END);
        mTxtAssTalk.setLayoutParams(ResourceUtil.createLinearLayoutParams(false, false));
        
        refreshAssLocation();
    }
    
    private void refreshAssLocation() {
        // Removing all children first lets the same two views be re-added in a new order; adding a
        // view that still has a parent would throw.
        removeAllViews();
        
        Context context = getContext();
        // 初始化哭泣动画
        AnimationDrawable assCryAnim = new AnimationDrawable();
        // 加入动画帧1
        assCryAnim.addFrame(mIsAssOnLeft ? 
                ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.ASS_CRY_LEFT_OF_DESKTOP_01)
                : ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.ASS_CRY_RIGHT_OF_DESKTOP_01), 300);
        // 加入动画帧2
        assCryAnim.addFrame(mIsAssOnLeft ? 
                ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.ASS_CRY_LEFT_OF_DESKTOP_02)
                : ImagesResourceLoader.getDrawable(context, ImagesResourceEnum.ASS_CRY_RIGHT_OF_DESKTOP_02), 300);
        // The animation loops between the two 300ms frames until it is stopped. Each side change
        // builds a new drawable that starts idle, so callers must call startAssCryAnim again
        // afterwards to keep it moving.
        assCryAnim.setOneShot(false);
        mImgAss.setBackgroundDrawable(assCryAnim);
        
        mTxtAssTalk.setBackgroundDrawable(mIsAssOnLeft ? 
                ResourceUtil.createNinePatchDrawable(getResources(),
                ImagesResourceLoader.getBitMap(context, ImagesResourceEnum.TALK_LEFT)) 
                : ResourceUtil.createNinePatchDrawable(getResources(),
                ImagesResourceLoader.getBitMap(context, ImagesResourceEnum.TALK_RIGHT)));
        // On the left edge the image comes first with the bubble to its right; on the right edge
        // the order is reversed, so the image sits on the right.
        addView(mIsAssOnLeft ? mImgAss : mTxtAssTalk);
        addView(mIsAssOnLeft ? mTxtAssTalk : mImgAss);
    }
    
    /**
     * 让哭泣的Ass消失
     */
    public void gone() {
        // Hides only the two children; this row itself keeps its own visibility.
        mImgAss.setVisibility(GONE);
        mTxtAssTalk.setVisibility(GONE);
    }
    
    /**
     * 设置哭泣Ass和叨叨的位置，true象征着Ass在左边，false，象征着Ass在右边
     * 
     * @param isAssOnLeft true象征着Ass在左边，false，象征着Ass在右边
     */
    public void setAssLocation(boolean isAssOnLeft) {
        if (mIsAssOnLeft != isAssOnLeft) {
            mIsAssOnLeft = isAssOnLeft;
            refreshAssLocation();
        }
    }
    
    /**
     * 设置Ass说话叨叨的内容
     * 
     * @param memoryOccupiedPercent 占有内存的百分比
     */
    public void setMemoryOccupiedText(int memoryOccupiedPercent) {
        // For 75, the percent string is "75%", which String.format inserts into the localized
        // template.
        String percentString = String.valueOf(memoryOccupiedPercent) + "%";
        String txt = String.format(LanguageUtil.getInstance().
                getString("LAUNCH_THE_ROCKET_TO_CLEAN_UP_MEMORY"), percentString);
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        // Colors the first percentString.length() characters red (0 to 3 for "75%") and the rest
        // white, so the red falls on the number only when the template begins with its
        // placeholder.
        style.setSpan(new ForegroundColorSpan(Color.RED), 0, percentString.length(), 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.WHITE), percentString.length(), txt.length(), 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtAssTalk.setText(style);
    }
    
    /**
     * 显示哭泣的Ass
     */
    public void show() {
        mImgAss.setVisibility(VISIBLE);
        mTxtAssTalk.setVisibility(VISIBLE);
    }
    
    /**
     * 开始哭泣Ass动画
     */
    public void startAssCryAnim() {
        // The cast relies on refreshAssLocation having set an AnimationDrawable as the background;
        // the isRunning check makes repeated start calls do nothing.
        AnimationDrawable assCryAnim = (AnimationDrawable) mImgAss.getBackground();
        if (assCryAnim != null && !assCryAnim.isRunning()) {
            assCryAnim.start();
        }
    }
    
    /**
     * 停止哭泣Ass动画
     */
    public void stopAssCryAnim() {
        AnimationDrawable assCryAnim = (AnimationDrawable) mImgAss.getBackground();
        // Mirrors startAssCryAnim: it stops only a running animation, so calling it when idle has
        // no effect.
        if (assCryAnim != null && assCryAnim.isRunning()) {
            assCryAnim.stop();
        }
    }
}
