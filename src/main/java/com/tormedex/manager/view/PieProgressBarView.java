/*
 * Draws a round pie-style progress indicator in three layers: a filled disc in the progress
 * colour, a ring in the background colour around its edge, and a background-coloured wedge. The
 * wedge grows clockwise from twelve o'clock as progress rises. Colours and the maximum come from
 * XML attributes read in the three-argument constructor, which the two-argument one delegates to.
 * setProgress clamps its input to 0..maxProgress and redraws.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tormedex.manager.R;

public class PieProgressBarView extends View {
	
	/**
	 * Defaults to 100 when the attribute is absent; setMaxProgress accepts only positive values.
	 */
	private int maxProgress;
	private int progress = 0;
	private int progressColor;
	private int backgroundColor;
	private Paint paint = new Paint();

	public PieProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centre and radius both come from the width alone, so the circle is sized for a square
		// view. With width 120 the centre is 60, the radius is 60 - 10 = 50 and the ring stroke is
		// 6 px.
		int mCenterXY = getWidth() / 2;
		float mRadius = mCenterXY - mCenterXY / 6f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(progressColor);
		paint.setAntiAlias(true);
		canvas.drawCircle(mCenterXY, mCenterXY, mRadius,paint);
		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mCenterXY / 10f);
		canvas.drawCircle(mCenterXY, mCenterXY, mRadius, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		// The wedge's rectangle is inset 15 px from the disc on each side, so a rim of progress
		// colour stays visible outside it.
		RectF mRectF = new RectF(mCenterXY - mRadius + 15, mCenterXY - mRadius + 15, mCenterXY
				+ mRadius - 15, mCenterXY + mRadius - 15);
		// The sweep is computed in int arithmetic, so it truncates: progress 25 of 100 gives 90
		// degrees, and progress 1 of 7 gives 51 rather than 51.4.
		canvas.drawArc(mRectF, -90f, 360 * progress / maxProgress, true, paint);
	}

	/**
	 * This neither re-clamps the current progress nor redraws; a following setProgress call does
	 * both.
	 */
	public void setMaxProgress(int maxProgress) {
		if (maxProgress > 0) {
			this.maxProgress = maxProgress;
		}
	}

	public void setProgress(int pro) {
		if (pro > maxProgress) {
			pro = maxProgress;
		}
		
		if (pro < 0) {
			pro = 0;
		}
		progress = pro;
		invalidate();
	}

	public PieProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PieProgressBarView);
		progressColor = typedArray.getColor(R.styleable.PieProgressBarView_progressColor, getResources().getColor(R.color.maincolor));
		backgroundColor = typedArray.getColor(R.styleable.PieProgressBarView_pieBackgroundColor, getResources().getColor(R.color.water));
		maxProgress= typedArray.getInt(R.styleable.PieProgressBarView_maxProgress, 100);
		typedArray.recycle();
	}
}
