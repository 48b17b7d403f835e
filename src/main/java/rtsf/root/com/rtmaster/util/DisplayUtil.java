/*
 * Converts between dp and px using the context's current density.
 */
package rtsf.root.com.rtmaster.util;

import android.content.Context;

/**
 * 屏幕参数与 dp、px 换算
 */
public class DisplayUtil {
    /**
     * The conversions below do not read these fields; they take density from the context on each
     * call.
     */
    public static float density;
    public static int densityDPI;
    public static int screenWidthPx;
    public static int screenhightPx;
    public static int screenWidthDip;
    public static int screenHightDip;

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive values: 15 dip at density 1.5 is 22.5, and
        // adding 0.5 gives 23 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
