/*
 * An EditText that treats a tap released over its end drawable as a click sent to a registered
 * ClearEditRightClick. It can also show an error message with a custom icon. The icon is set with
 * setRightClearDrawable, and taps are only taken over once setRightClick has supplied a callback.
 */
package com.best.six.man.definedview.editview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.best.six.man.definedview.listen.ClearEditRightClick;

/**
 * 右侧带图标的输入框（图标在布局的 drawableEnd 里给出），点击图标交给 ClearEditRightClick
 */
public class ClearEditView extends EditText {

    /**
     * While this is null, every touch goes to the normal EditText handling.
     */
    private ClearEditRightClick rightClick;

    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightClick(ClearEditRightClick rightClick) {
        this.rightClick = rightClick;
    }

    public void setRightClearDrawable(int resId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(resId), null);
    }

    /**
     * 在输入框上显示错误提示和图标
     */
    public void showError(Drawable icon, String message) {
        // setError draws the icon inside its bounds, so they are set to the intrinsic size first.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        requestFocus();
        setError(message, icon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getWidth() - getTotalPaddingRight() is the x where the end padding and drawable begin.
        // For example, with width 600 and total right padding 80, a release at any x >= 520
        // counts. Only ACTION_UP is matched, so down and move events still reach the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && rightClick != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            rightClick.rightClick(this);
            // Returning true consumes this release, so the EditText's own handling of it is
            // skipped.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
