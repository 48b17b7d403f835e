/*
 * Builds one Intent at construction that names the host activity and the target fragment class.
 * The add methods put extras on that same Intent, and go starts it for a result. onClick calls go
 * directly, or, when a listener is given, runs before and then callBack.
 */
package rtsf.root.com.rtmaster.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

import rtsf.root.com.rtmaster.activity.MenuActivity;
import rtsf.root.com.rtmaster.listen.MenuClickListener;

/**
 * 点击后在 MenuActivity 中打开指定的 Fragment 页面
 */
public class MenuClick implements View.OnClickListener {

    public static final String FRAGMENT = "fragment";
    public static final String BUTTON_TITLE = "buttonTitle";
    public static final int REQUEST_CODE = 1001;

    protected final Activity activity;
    protected final Intent intent;
    private final MenuClickListener listener;

    public MenuClick(Activity activity, Class fragment) {
        this(activity, fragment, null);
    }

    public MenuClick(Activity activity, Class fragment, MenuClickListener listener) {
        this(activity, MenuActivity.class, fragment, listener);
    }

    protected MenuClick(Activity activity, Class host, Class fragment, MenuClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        intent = new Intent(activity, host);
        // Stores the class name, not the class itself; a null fragment throws here.
        intent.putExtra(FRAGMENT, fragment.getName());
    }

    @Override
    public void onClick(View v) {
        // With a listener, onClick never calls go itself, so nothing opens unless before does.
        if (listener == null) {
            go();
            return;
        }
        listener.before(this);
        listener.callBack();
    }

    public void addIntent(String key, String value) {
        intent.putExtra(key, value);
    }

    public void addSerializable(String key, Serializable value) {
        intent.putExtra(key, value);
    }

    public void setButtonTitle(String title) {
        intent.putExtra(BUTTON_TITLE, title);
    }

    public void go() {
        // The result returns to the calling activity under REQUEST_CODE 1001. Because the Intent
        // is reused, extras added for an earlier go also ride on the next one.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
