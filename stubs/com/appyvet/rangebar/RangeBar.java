/*
 * Stand-in for com.appyvet.rangebar.RangeBar (the materialrangebar library), which no registry
 * reachable here serves. Only what this app uses: a bar of ticks from tickStart to tickEnd (step 1)
 * with a left and a right pin, set by value or by index (index = value - tickStart), drawn as a
 * line with two pins.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RangeBar extends View {

    private float mTickStart = 0;
    private float mTickEnd = 5;
    private int mLeftIndex = 0;
    private int mRightIndex = 5;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.GRAY);
        mBarPaint.setStrokeWidth(2 * density);
        mPinPaint.setColor(Color.rgb(0, 150, 136));
    }

    private int tickCount(float start, float end) {
        return (int) (end - start) + 1;
    }

    public void setTickStart(float tickStart) {
        setTicks(tickStart, mTickEnd);
    }

    public void setTickEnd(float tickEnd) {
        setTicks(mTickStart, tickEnd);
    }

    // Like the library: fewer than two ticks is refused, and new ticks put the pins at both ends.
    private void setTicks(float tickStart, float tickEnd) {
        int count = tickCount(tickStart, tickEnd);
        if (count < 2) {
            throw new IllegalArgumentException("tickCount less than 2; invalid tickCount.");
        }
        mTickStart = tickStart;
        mTickEnd = tickEnd;
        mLeftIndex = 0;
        mRightIndex = count - 1;
        invalidate();
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setRangePinsByIndices((int) (leftPinValue - mTickStart), (int) (rightPinValue - mTickStart));
    }

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        int count = tickCount(mTickStart, mTickEnd);
        if (leftPinIndex < 0 || leftPinIndex >= count || rightPinIndex < 0 || rightPinIndex >= count) {
            throw new IllegalArgumentException("Pin index left " + leftPinIndex + ", or right " + rightPinIndex
                    + " is out of bounds. Check that it is between 0 and " + (count - 1));
        }
        mLeftIndex = leftPinIndex;
        mRightIndex = rightPinIndex;
        invalidate();
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() / 2f;
        canvas.drawLine(left, y, right, y, mBarPaint);

        int steps = tickCount(mTickStart, mTickEnd) - 1;
        float step = (right - left) / steps;
        canvas.drawCircle(left + mLeftIndex * step, y, radius, mPinPaint);
        canvas.drawCircle(left + mRightIndex * step, y, radius, mPinPaint);
    }
}
