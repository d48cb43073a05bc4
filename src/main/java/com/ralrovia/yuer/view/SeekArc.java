/*
 * Renders a progress ring with two stroke paints built once in init. Each onDraw recomputes a
 * centred square from the current view size, strokes the background arc, then strokes the progress
 * share of the same sweep over it. The setters change state that onDraw reads, and only
 * setProgress asks for a redraw.
 */
package com.ralrovia.yuer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a grey arc with the progress arc (0..100) drawn over it. The arc starts at startAngle
 * plus rotation, measured clockwise from 12 o'clock.
 */
public class SeekArc extends View {
	private int mProgress = 0;
	private int mStartAngle = 0;
	private int mSweepAngle = 360;
	private int mRotation = 0;
	private Paint mArcPaint;
	private Paint mProgressPaint;
	private RectF mArcRect = new RectF();

	public SeekArc(Context context) {
		super(context);
		init();
	}

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setColor(Color.LTGRAY);
		mArcPaint.setStrokeWidth(2);
		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setColor(0xFFFF7F9F);
		mProgressPaint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring fits the shorter side, and half the wider stroke is inset so neither stroke is
		// clipped at the edge: strokes 2 and 4 on a 100x200 view give the rectangle 2,52 to
		// 98,148.
		float size = Math.min(getWidth(), getHeight());
		float inset = Math.max(mArcPaint.getStrokeWidth(),
				mProgressPaint.getStrokeWidth()) / 2;
		float left = (getWidth() - size) / 2 + inset;
		float top = (getHeight() - size) / 2 + inset;
		mArcRect.set(left, top, left + size - inset * 2, top + size - inset * 2);
		// Canvas angles start at 3 o'clock, so subtracting 90 puts angle 0 at 12 o'clock: with
		// start and rotation both 0 the arc begins at -90.
		float start = mStartAngle + mRotation - 90;
		canvas.drawArc(mArcRect, start, mSweepAngle, false, mArcPaint);
		// Progress 25 of a 360-degree sweep draws 90 degrees, a quarter ring.
		canvas.drawArc(mArcRect, start, mSweepAngle * mProgress / 100f, false,
				mProgressPaint);
	}

	/**
	 * The width setters only change a paint, which takes effect the next time the view draws.
	 */
	public void setArcWidth(int width) {
		mArcPaint.setStrokeWidth(width);
	}

	public void setProgressWidth(int width) {
		mProgressPaint.setStrokeWidth(width);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setArcRotation(int rotation) {
		mRotation = rotation;
	}

	public void setStartAngle(int startAngle) {
		mStartAngle = startAngle;
	}
}
