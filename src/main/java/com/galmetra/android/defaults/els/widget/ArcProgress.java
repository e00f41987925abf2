package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc filled to a percentage, with a number in its middle and a line of text below.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private float mTextProgress;
    private String mBottomText = "";
    private int mFinishedStrokeColor = Color.rgb(66, 145, 241);
    private int mUnfinishedStrokeColor = Color.rgb(221, 221, 221);

    public ArcProgress(Context context) {
        super(context);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The filled share, 0 to 100. */
    public void setProgress(float progress) {
        // Values outside 0..100 are clamped, so the fill never passes the arc's end.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /** The number shown in the middle. */
    public void setTextProgress(float textProgress) {
        mTextProgress = textProgress;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        mBottomText = bottomText == null ? "" : bottomText;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        mFinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One fifteenth of the shorter side, at least 4 px: a 300 px square gets 20 px. Insetting
        // by it keeps the stroke and round caps inside the view.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 15f);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Angles run clockwise from three o'clock; starting at 135 degrees and sweeping 270 ends
        // at 45, leaving the gap at the bottom.
        float startAngle = 270 - ARC_ANGLE / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mUnfinishedStrokeColor);
        canvas.drawArc(mRect, startAngle, ARC_ANGLE, false, mPaint);
        mPaint.setColor(mFinishedStrokeColor);
        // Progress 50 sweeps 135 degrees.
        canvas.drawArc(mRect, startAngle, ARC_ANGLE * mProgress / 100f, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getHeight() / 4f);
        // Whole numbers drop the ".0": 75.0 shows as "75", 75.5 as "75.5".
        String text = mTextProgress == Math.floor(mTextProgress)
                ? String.valueOf((long) mTextProgress) : String.valueOf(mTextProgress);
        // Lowering the baseline by a third of the text size roughly centres the digits.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + mPaint.getTextSize() / 3f, mPaint);
        mPaint.setTextSize(getHeight() / 10f);
        // The bottom text's baseline sits one stroke above the bottom edge.
        canvas.drawText(mBottomText, getWidth() / 2f, getHeight() - stroke, mPaint);
    }
}
