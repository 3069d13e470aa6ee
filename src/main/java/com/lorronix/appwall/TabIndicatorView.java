/*
 * Draws a solid accent-colored bar one tab wide under the tab row, shifted by the pager's current
 * screen. It shares pageWidth and indicatorHeight with the wall and rebuilds its bitmap whenever
 * its own size changes.
 */
package com.lorronix.appwall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.lorronix.BitmapLoader;

/**
 * Tab选项卡下面的滚动条View
 */
class TabIndicatorView extends View {
	
	final AppWallView wall;
	
	private Matrix matrix;
	private Paint paint;
	private Bitmap bitmap;
	
	public TabIndicatorView(AppWallView wall, Context context) {
		super(context);
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		matrix = new Matrix();
		this.wall = wall;
		paint.setColor(AppWallView.ACCENT_COLOR);
		
		// Fills a pageWidth × indicatorHeight pixel array with the accent color; both sizes must
		// be positive here, since createBitmap rejects zero.
		int[] colors = new int[this.wall.pageWidth * this.wall.indicatorHeight];
		for(int i = 0; i< colors.length; i++) {
			colors[i] = AppWallView.ACCENT_COLOR;
		}
		
		bitmap = Bitmap.createBitmap(colors, this.wall.pageWidth, this.wall.indicatorHeight, Bitmap.Config.ARGB_8888);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int screen = wall.pager.getCurScreen();
		matrix.reset();
		// Screen n is offset by n × pageWidth, e.g. screen 2 with pageWidth 360 draws at x 720;
		// any other screen draws nothing.
		switch (screen) {
		case 0:
			matrix.postTranslate(0, 0);
			canvas.drawBitmap(bitmap, matrix, paint);
			break;
		case 1:
			matrix.postTranslate(wall.pageWidth, 0);
			canvas.drawBitmap(bitmap, matrix, paint);
			break;
		case 2:
			matrix.postTranslate(wall.pageWidth * 2, 0);
			canvas.drawBitmap(bitmap, matrix, paint);
			break;
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// This also updates the wall's pageWidth, so both the bar width and its offset track
		// changes in screen width.
		wall.pageWidth = BitmapLoader.getScreenWidth(getContext()) / 3;
		int[] colors = new int[wall.pageWidth * wall.indicatorHeight];
		for(int i = 0; i< colors.length; i++) {
			colors[i] = AppWallView.ACCENT_COLOR;
		}
		bitmap = Bitmap.createBitmap(colors, wall.pageWidth, wall.indicatorHeight, Bitmap.Config.ARGB_8888);
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
