/*
 * Base for the app's activities. Each instance is registered in ActivityCache from onCreate until
 * onDestroy. The class holds one static login record shared by all activities and reads the
 * installed version name.
 */
package rtsf.root.com.rtmaster.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

import rtsf.root.com.rtmaster.util.ActivityCache;

public class BaseActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();
    /**
     * 登录信息，所有页面共用一份
     */
    private static JSONObject loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding here and removing in onDestroy keeps ActivityCache in step with the live
        // activities.
        ActivityCache.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCache.remove(this);
    }

    /**
     * Writes the static field, so a value set from any activity is what every other activity's
     * getLoginInfo returns. This class does not persist it.
     */
    public void setLoginInfo(JSONObject loginInfo) {
        BaseActivity.loginInfo = loginInfo;
    }

    public JSONObject getLoginInfo() {
        return loginInfo;
    }

    /**
     * 当前应用的版本名称
     */
    public String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }
}
