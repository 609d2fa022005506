// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), written for this project: the library is
// served by no registry. It keeps only what the app calls: a view that holds the activity's content and a
// side menu, and shows or hides the menu over the content.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity's content and, on top of it, the menu view. The menu is hidden until shown by
 * toggle() or, in TOUCHMODE_FULLSCREEN, by a swipe across the content (towards the menu's side closes it).
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout content;
    private View menu;
    private int touchModeAbove;
    private int shadowWidth;
    private int behindOffset;
    private float fadeDegree;
    private int mode = LEFT;
    private float downX;

    public SlidingMenu(Activity activity) {
        super(activity);
        content = new FrameLayout(activity);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        if (menu != null) menu.setElevation(shadowWidth);
    }

    /** The width of content left visible beside the open menu. */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        if (menu != null) placeMenu();
    }

    /** How much the content is dimmed while the menu shows, 0 (not at all) to 1. */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) placeMenu();
    }

    /** Moves the activity's content views into this view and puts this view in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeView(child);
            content.addView(child);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu from a layout resource; it starts hidden. */
    public void setMenu(int layoutId) {
        if (menu != null) removeView(menu);
        menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        menu.setVisibility(View.GONE);
        menu.setClickable(true);
        menu.setElevation(shadowWidth);
        addView(menu);
        placeMenu();
    }

    private void placeMenu() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
        if (mode == LEFT) params.rightMargin = behindOffset; else params.leftMargin = behindOffset;
        menu.setLayoutParams(params);
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (menu == null) return;
        boolean show = !isMenuShowing();
        menu.setVisibility(show ? View.VISIBLE : View.GONE);
        content.setAlpha(show ? 1f - fadeDegree : 1f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchModeAbove != TOUCHMODE_FULLSCREEN || menu == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = (event.getX() - downX) * (mode == LEFT ? 1 : -1);
            float slop = 16 * getResources().getDisplayMetrics().density;
            if ((dx > slop && !isMenuShowing()) || (dx < -slop && isMenuShowing())) {
                toggle();
                return true;
            }
        }
        return false;
    }
}
