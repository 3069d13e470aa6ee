/*
 * Horizontal pager: children sit side by side at full width, and the view scrolls between them.
 * Touches go to the children until a horizontal drag passes the touch slop; from then on the drag
 * scrolls the pages. On release, the Scroller snaps to a page, and computeScroll applies its steps
 * frame by frame. curScreen is the page shown or being snapped to, and the listener hears only
 * snaps that change it.
 */
package com.lorronix.appwall;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children out as full-width pages side by side; a swipe moves to the next or previous
 * page and snaps.
 */
class PagerView extends ViewGroup {
	private final Scroller scroller;
	private final int touchSlop;
	private PageSelectCallback listener;
	private int curScreen;
	private float downX;
	private float lastX;

	PagerView(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	void setOnViewChangeListener(PageSelectCallback listener) {
		this.listener = listener;
	}

	int getCurScreen() {
		return curScreen;
	}

	/**
	 * Jumps to the page without telling the listener.
	 */
	void setToScreen(int index) {
		// With no children the result is 0, since min(index, -1) is -1 and max(0, -1) is 0.
		curScreen = Math.max(0, Math.min(index, getChildCount() - 1));
		scroller.forceFinished(true);
		scrollTo(curScreen * getWidth(), 0);
		invalidate();
	}

	private void snapToScreen(int index) {
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		boolean changed = index != curScreen;
		curScreen = index;
		// Animates from the current scroll to the page's offset over 300 ms: with width 1080,
		// scrollX 1300 and page 1, the move is -220 px.
		scroller.startScroll(getScrollX(), 0, index * getWidth() - getScrollX(), 0, 300);
		invalidate();
		if (changed && listener != null) {
			listener.onPageSelected(index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Takes the full width offered and the tallest child's height, limited by the height spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-aligns to the current page after a size change, but not during a snap, where it would
		// cut the animation short.
		if (scroller.isFinished()) {
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded here because an intercepted gesture never delivers its down event to
			// onTouchEvent.
			downX = lastX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left lowers x, so the pages scroll forward by the same distance.
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = event.getX() - downX;
			// A release past a quarter of the width picks the page: at width 1080, a 300 px move
			// left goes one page on, while 200 px snaps back.
			if (moved < -getWidth() / 4f) {
				snapToScreen(curScreen + 1);
			} else if (moved > getWidth() / 4f) {
				snapToScreen(curScreen - 1);
			} else {
				snapToScreen(curScreen);
			}
			break;
		}
		return true;
	}
}
