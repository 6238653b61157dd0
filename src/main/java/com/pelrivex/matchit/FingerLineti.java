package com.pelrivex.matchit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FingerLine for Playts's board: a finger down grabs a label (pressOnLeft), a finger up drops on
 * a swatch (dropOnRight).
 */
public class FingerLineti extends FingerLine {
    public FingerLineti(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void grab(float x, float y) {
        ((Playts) screen).pressOnLeft(x, y);
    }

    @Override
    protected void drop(float x, float y) {
        ((Playts) screen).dropOnRight(x, y);
    }

    public void setLineActive(boolean on) {
        setDrawing(on);
    }

    public void setLineRejected(boolean on) {
        setDiscard(on);
    }

    public void clearLines() {
        clear();
    }
}
