/*
 * Callback for a tap on a ClearEditView's end icon; the view passed in is that ClearEditView.
 */
package com.best.six.man.definedview.listen;

import android.view.View;

/**
 * ClearEditView 右侧图标被点击
 */
public interface ClearEditRightClick {
    void rightClick(View view);
}
