/*
 * Custom view that draws a grey full ring and overlays a colored arc for a countdown value from 0
 * to 59. setCurrentValue and setColorValue store their input and call invalidate. onDraw
 * recomputes the stroke and bounds from the current size on every pass.
 */
package com.ky.smartmacna.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 定时圆环：按当前值（满值 59）画出圆弧，颜色随加热档位
 */
public class MyPaintView extends View {
    private static final int MAX_VALUE = 59;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int currentValue = 0;
    private int color = Color.WHITE;

    public MyPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCurrentValue(int currentValue) {
        // Clamps to 0..59, so 75 becomes 59 and -3 becomes 0.
        this.currentValue = Math.max(0, Math.min(MAX_VALUE, currentValue));
        invalidate();
    }

    public void setColorValue(String colorValue) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        color = Color.parseColor(colorValue);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, for example 20 px for a 200 by 300 view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Insets the oval by one stroke width so the thick stroke stays inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(color);
        // The arc starts at 12 o'clock and runs clockwise, shrinking as the value grows. Value 0
        // draws 360 degrees and 59 draws nothing; 30 gives 360 * 29 / 59, about 177 degrees.
        canvas.drawArc(oval, -90, 360f * (MAX_VALUE - currentValue) / MAX_VALUE, false, paint);
    }
}
