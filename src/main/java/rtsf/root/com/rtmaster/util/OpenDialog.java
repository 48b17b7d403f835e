/*
 * Reuses MenuClick but targets DialogActivity, adds the gravity extra, and adapts the
 * DialogClickLinten into the parent's listener.
 */
package rtsf.root.com.rtmaster.util;

import android.app.Activity;
import android.view.Gravity;

import rtsf.root.com.rtmaster.activity.DialogActivity;
import rtsf.root.com.rtmaster.listen.DialogClickLinten;
import rtsf.root.com.rtmaster.listen.MenuClickListener;

/**
 * 点击后在弹窗样式的 DialogActivity 中打开指定的 Fragment，默认显示在底部
 */
public class OpenDialog extends MenuClick {

    public static final String GRAVITY = "gravity";

    public OpenDialog(Activity activity, Class fragment, DialogClickLinten linten) {
        this(activity, fragment, Gravity.BOTTOM, linten);
    }

    public OpenDialog(Activity activity, Class fragment, int gravity, final DialogClickLinten linten) {
        super(activity, DialogActivity.class, fragment, new MenuClickListener() {
            @Override
            public void before(MenuClick m) {
                // The cast holds because this adapter is only ever passed this OpenDialog. Since
                // the wrapper is never null, every click goes through before and callBack.
                linten.before((OpenDialog) m);
            }

            @Override
            public void callBack() {
                linten.callBack();
            }
        });
        intent.putExtra(GRAVITY, gravity);
    }

    /**
     * 不经点击直接打开弹窗
     */
    public void run() {
        // onClick ignores its view, so passing null is accepted.
        onClick(null);
    }
}
