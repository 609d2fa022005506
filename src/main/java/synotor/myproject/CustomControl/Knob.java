/*
 * Draws a circle with a pointer for the current state and turns touches into states. The angle of
 * a touch around the centre, measured clockwise from straight up, is split into 100 equal steps.
 * setState stores the state, redraws and tells the listener, so changes made by touch and by code
 * reach the listener the same way.
 */
package synotor.myproject.CustomControl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rotary knob with a fixed number of states (100).
 * Turning it by touch, or setState, moves it to a state and tells the listener.
 */
public class Knob extends View {

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    /**
     * Shared by the circle and the pointer; onDraw sets the style and colour again before each
     * shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int numberOfStates = 100;
    private int state;
    private OnStateChangedListener listener;

    public Knob(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public int getNumberOfStates() {
        return numberOfStates;
    }

    /**
     * Stores any int as given and notifies on every call, even when the state is unchanged. Touch
     * only passes values from 0 to 99, and only when they differ from the current state.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void setOnStateChanged(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp in pixels, e.g. 96 px at density 2; resolveSize lets an exact or smaller parent
        // size win.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking 4 off the radius keeps the 4-pixel stroke inside the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) - 4f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        // State 0 points straight up; the states share the full turn clockwise.
        double angle = 2 * Math.PI * state / numberOfStates;
        paint.setColor(Color.BLACK);
        // sin gives x and minus cos gives y because screen y grows downward, so state 25 points
        // right and state 50 points down.
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // atan2(dx, -dy) measures clockwise from up and lies in (-π, π]. A touch straight left
            // of centre gives -π/2, which becomes 3π/2 below, that is state 75.
            double angle = Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY());
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            // The modulo turns a sum that rounds to exactly 2π, which would be 100, into state 0.
            int touched = (int) (angle / (2 * Math.PI) * numberOfStates) % numberOfStates;
            if (touched != state) {
                setState(touched);
            }
        }
        // Consumes every event so that MOVE events keep arriving after DOWN.
        return true;
    }
}
