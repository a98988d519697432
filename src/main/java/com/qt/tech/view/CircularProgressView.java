/*
 * Draws the record button. onDraw takes a ring width from the view's shorter side, then paints a
 * translucent full circle, a red arc from the top covering process/total of the ring, and a filled
 * red disc inside it. setTotal and setProcess store their values and invalidate the view to redraw
 * it.
 */
package com.qt.tech.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制按钮：中间一个圆，外圈的圆环按 进度/总数 画出已录的部分
 */
public class CircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int total = 100;
    private int process;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

    public void setProcess(int process) {
        // Clamped to the range 0 to total: 120 with a total of 100 draws a full ring, and -5 draws
        // none.
        this.process = Math.max(0, Math.min(process, total));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side. The radius is pulled in by half the stroke so
        // that the stroke stays inside the view: a 200 px view gives a ring of 20 and a radius of
        // 90, and the stroke spans 80 to 100.
        float ring = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - ring / 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#FFE53935"));
        // Starts at 12 o'clock and runs clockwise: 25 of 100 sweeps 90 degrees. A total of 0 draws
        // no arc and avoids dividing by zero.
        canvas.drawArc(oval, -90, total > 0 ? 360f * process / total : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // With a radius of 90 and a ring of 20, the disc has a radius of 60, which leaves a 20 px
        // gap inside the ring's inner edge at 80.
        canvas.drawCircle(cx, cy, radius - ring * 1.5f, paint);
    }
}
