/*
 * Puts a red rounded text badge over a corner of another view. The setters change this instance's
 * TextView, background drawable and layout params, and each returns this so calls can be chained.
 * setBindView wraps the target in a BadgeFrame the first time and adds the badge above the target
 * with those params, so the layout setters belong before binding.
 */
package rtsf.root.com.rtmaster.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 绑定在某个 View 角上的红色数字角标
 */
public class RedInfoImagView {

    private final Context context;
    /**
     * Binding this same view to a second target while it still sits in another frame makes addView
     * throw, because a view can have only one parent; removebindView detaches it first.
     */
    private final TextView badge;
    private final FrameLayout.LayoutParams badgeParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private final GradientDrawable background = new GradientDrawable();

    public RedInfoImagView(Context context) {
        this.context = context;
        badge = new TextView(context);
        background.setColor(Color.RED);
        badge.setBackground(background);
        badge.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 3);
        badge.setPadding(padding, 0, padding, 0);
    }

    /**
     * 角标离所在角的距离（dp）
     */
    public RedInfoImagView setBadgeLayoutParams(int horizontal, int vertical) {
        // Each margin is set on both sides of its axis so it counts for whichever corner the
        // gravity picks; setBadgeLayoutParams(4, 2) keeps the badge 4dp from the left or right
        // edge and 2dp from the top or bottom.
        int x = DisplayUtil.dip2px(context, horizontal);
        int y = DisplayUtil.dip2px(context, vertical);
        badgeParams.setMargins(x, y, x, y);
        return this;
    }

    public RedInfoImagView setTextSize(int sp) {
        badge.setTextSize(sp);
        return this;
    }

    public RedInfoImagView setBadgeGravity(int gravity) {
        badgeParams.gravity = gravity;
        return this;
    }

    /**
     * 背景圆角半径（dp）
     */
    public RedInfoImagView setBackgroundShape(int radius) {
        background.setCornerRadius(DisplayUtil.dip2px(context, radius));
        return this;
    }

    /**
     * 显示数字，达到 max 时显示 overflow
     */
    public RedInfoImagView setBadgeText(int number, int max, String overflow) {
        // The overflow text wins once number reaches max, equality included: with max 99, the
        // number 98 shows "98" and 99 shows the overflow text.
        badge.setText(number >= max ? overflow : String.valueOf(number));
        return this;
    }

    public RedInfoImagView setTextColor(int color) {
        badge.setTextColor(color);
        return this;
    }

    /**
     * 把角标放到 target 上：target 外包一层 FrameLayout，之前绑定的角标先移除
     */
    public RedInfoImagView setBindView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame;
        if (parent instanceof BadgeFrame) {
            frame = (BadgeFrame) parent;
            // Keeps child 0, which is the target, and drops every earlier badge, so binding again
            // never stacks badges.
            frame.removeViews(1, frame.getChildCount() - 1);
        } else {
            frame = new BadgeFrame(context);
            // The frame takes the target's index and original layout params, so sibling order and
            // the parent's sizing rules stay as they were, while the target fills the frame.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        frame.addView(badge, badgeParams);
        return this;
    }

    public void removebindView() {
        if (badge.getParent() != null) {
            ((ViewGroup) badge.getParent()).removeView(badge);
        }
    }

    /**
     * 角标所在的外层，第一个子 View 是被绑定的 View，其后是角标
     */
    private static class BadgeFrame extends FrameLayout {
        /**
         * Adds nothing to FrameLayout; its type lets setBindView reuse a frame it made instead of
         * wrapping again, while any other FrameLayout parent still gets wrapped.
         */
        BadgeFrame(Context context) {
            super(context);
        }
    }
}
