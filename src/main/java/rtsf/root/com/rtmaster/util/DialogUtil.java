/*
 * Builds and shows a full-window loading overlay and hands it back to the caller.
 */
package rtsf.root.com.rtmaster.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DialogUtil {

    /**
     * 在 parent 所在窗口上显示加载中弹窗，请求结束后由调用方关闭
     */
    public static BackgroundDarkPopupWindow openLoading(Activity activity, View parent) {
        FrameLayout content = new FrameLayout(activity);
        content.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        BackgroundDarkPopupWindow popupWindow = new BackgroundDarkPopupWindow(activity, content);
        // parent must already be attached to a window, because the popup is shown in the window
        // that parent belongs to.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
