// Stand-in for MaterialLockView (com.amnix.materiallockview), written for this project: the library
// is served by no registry.
package com.amnix.materiallockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MaterialLockView library (com.amnix.materiallockview), which no registry
 * serves. It is not that library: a plain View with a 3 x 3 grid of dots that records the dots
 * dragged over, in order, and hands them to its listener when the finger lifts. The pattern string
 * holds one digit per dot (1 to 9, row by row), so "1235" is four dots.
 */
public class MaterialLockView extends View {

    /** One dot of the grid. */
    public static class Cell {
        final int row, column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /** How the current pattern is shown: as drawn, or marked wrong. */
    public enum DisplayMode {
        Correct, Wrong
    }

    /** Told of each finished pattern. */
    public static abstract class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
            case MotionEvent.ACTION_MOVE:
                int column = (int) (event.getX() * 3 / Math.max(getWidth(), 1));
                int row = (int) (event.getY() * 3 / Math.max(getHeight(), 1));
                if (row >= 0 && row < 3 && column >= 0 && column < 3) {
                    add(row, column);
                }
                return true;
            case MotionEvent.ACTION_UP:
                finish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void add(int row, int column) {
        for (Cell cell : pattern) {
            if (cell.row == row && cell.column == column) {
                return;
            }
        }
        pattern.add(new Cell(row, column));
        invalidate();
    }

    private void finish() {
        if (pattern.isEmpty() || listener == null) {
            return;
        }
        StringBuilder simple = new StringBuilder();
        for (Cell cell : pattern) {
            simple.append(cell.row * 3 + cell.column + 1);
        }
        listener.onPatternDetected(new ArrayList<>(pattern), simple.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f, h = getHeight() / 3f, r = Math.min(w, h) / 8;
        int on = displayMode == DisplayMode.Wrong ? Color.RED : Color.BLUE;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(Color.GRAY);
                for (Cell cell : pattern) {
                    if (cell.row == row && cell.column == column) paint.setColor(on);
                }
                canvas.drawCircle((column + 0.5f) * w, (row + 0.5f) * h, r, paint);
            }
        }
        paint.setColor(on);
        paint.setStrokeWidth(r / 2);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * w, (a.row + 0.5f) * h, (b.column + 0.5f) * w, (b.row + 0.5f) * h, paint);
        }
    }
}
