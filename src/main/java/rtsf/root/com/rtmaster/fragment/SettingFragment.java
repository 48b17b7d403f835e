/*
 * Builds the settings page: links to the about, feedback and change-password fragments, a
 * cache-size label that clears the cache on tap, and a logout button. Logout posts the stored
 * token to the logout endpoint. In the same click it then deletes the local LOGIN_INFO record and
 * calls ActivityCache.finishAll. The server reply is shown only when its status isn't 1, as a
 * toast of its msg.
 */
package rtsf.root.com.rtmaster.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.fragment.setting.AboutUsFragment;
import rtsf.root.com.rtmaster.fragment.setting.EditPasswordFragment;
import rtsf.root.com.rtmaster.fragment.setting.UserBackFragment;
import rtsf.root.com.rtmaster.listen.AsyncTaskResult;
import rtsf.root.com.rtmaster.util.ActivityCache;
import rtsf.root.com.rtmaster.util.BackgroundDarkPopupWindow;
import rtsf.root.com.rtmaster.util.DBUtil;
import rtsf.root.com.rtmaster.util.DataCleanManager;
import rtsf.root.com.rtmaster.util.DialogUtil;
import rtsf.root.com.rtmaster.util.HttpPostClient;
import rtsf.root.com.rtmaster.util.MenuClick;

/**
 * 功能描述：设置
 */
public class SettingFragment extends BaseFragment {

    /**
     * Reassigned on each logout click and used only there.
     */
    private DBUtil dbUtil;

    public SettingFragment() {
        super(R.layout.setting);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        View about_us = view.findViewById(R.id.setting_about_us);
        View user_back = view.findViewById(R.id.setting_user_back);
        final TextView clearcache = (TextView) view.findViewById(R.id.setting_clear_cache);
        View edit_password = view.findViewById(R.id.setting_edit_password);

        TextView version = (TextView) view.findViewById(R.id.version);


        // The version label is a fixed string, not read from the package.
        version.setText("版本  2.0.16");
        about_us.setOnClickListener(new MenuClick(activity, AboutUsFragment.class));


        // The feedback page opens with its button title set to "提交" through this MenuClick.
        MenuClick click = new MenuClick(activity, UserBackFragment.class);
        click.setButtonTitle("提交");
        user_back.setOnClickListener(click);
        edit_password.setOnClickListener(new MenuClick(activity, EditPasswordFragment.class));
        view.findViewById(R.id.login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 向服务器注销登录
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Any exception in this block, such as one from a missing login record or token,
                // is printed and skips the request. The local logout below still runs.
                try {
                    map.put("token", activity.getLoginInfo().getString("token"));
                    final BackgroundDarkPopupWindow popupWindow = DialogUtil.openLoading(activity,view);
                    HttpPostClient client = new HttpPostClient(getActivity(), "/mobile/user/logout", new AsyncTaskResult() {
                        @Override
                        public void httpServiceResult(String result) {
                            try {
                                popupWindow.dismiss();
                                JSONObject json = new JSONObject(result);
                                // Status 1 is silent; any other status toasts the server's
                                // message.
                                if (json.getInt("status") != 1) {
                                    Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    client.execute(map);
                    // The pages close right away below, so the loading popup closes with them.
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //删除登录信息
                dbUtil = new DBUtil(activity, 1);
                dbUtil.delete("LOGIN_INFO");
                ActivityCache.finishAll();
            }
        });

        // Shows the cache size when the page opens. If computing it throws, the label keeps its
        // layout text.
        try {
            String count = DataCleanManager.getTotalCacheSize(activity);
            clearcache.setText(count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache, toasts, then recomputes the size so the label shows the new
                // total.
                DataCleanManager.clearAllCache(activity);
                Toast.makeText(activity, "清理完成", Toast.LENGTH_LONG).show();
                try {
                    String count = DataCleanManager.getTotalCacheSize(activity);
                    clearcache.setText(count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
