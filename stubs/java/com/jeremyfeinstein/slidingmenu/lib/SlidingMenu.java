/*
 * Stand-in for the SlidingMenu library (not served by any registry); only the members this app
 * calls. attachToActivity moves the activity's content into this frame, setMenu lays the menu
 * beside it, hidden, and toggle() shows or hides the menu, calling the OnOpenListener on opening.
 * Shadow, fade and touch settings are accepted and not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private View menu;
    private int behindOffset;
    private OnOpenListener onOpenListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setFadeDegree(float degree) {
    }

    /** Width of the content left visible beside the open menu, in pixels. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    private boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            menu.setVisibility(GONE);
        } else {
            menu.setVisibility(VISIBLE);
            if (onOpenListener != null) {
                onOpenListener.onOpen();
            }
        }
    }

    public interface OnOpenListener {
        void onOpen();
    }
}
