package com.pelrivex.matchit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Lies over Play2's board and takes its touches: a finger down grabs a left tile (pressOnLeft), a
 * finger up drops on a right tile (dropOnRight), and while drawing is on a line follows the finger.
 * A line that ends in a match stays until clear(); a discarded one goes.
 */
public class FingerLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<float[]> lines = new ArrayList<>();
    private float[] line;
    private boolean drawing = false;
    private boolean discard = false;
    Activity screen;

    public FingerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** colour is "#AARRGGBB". */
    public void setup(Activity activity, String colour) {
        screen = activity;
        paint.setColor(Color.parseColor(colour));
    }

    protected void grab(float x, float y) {
        ((Play2) screen).pressOnLeft(x, y);
    }

    protected void drop(float x, float y) {
        ((Play2) screen).dropOnRight(x, y);
    }

    public void setDrawing(boolean on) {
        drawing = on;
    }

    public void setDiscard(boolean on) {
        discard = on;
    }

    public void clear() {
        lines.clear();
        line = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                line = new float[]{x, y, x, y};
                grab(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                line[2] = x;
                line[3] = y;
                break;
            case MotionEvent.ACTION_UP:
                line[2] = x;
                line[3] = y;
                drop(x, y);
                if (drawing && !discard)
                    lines.add(line);
                line = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] kept : lines)
            canvas.drawLine(kept[0], kept[1], kept[2], kept[3], paint);
        if (line != null && drawing)
            canvas.drawLine(line[0], line[1], line[2], line[3], paint);
    }
}
