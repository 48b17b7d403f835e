/*
 * Base for pages hosted in a BaseActivity. The subclass passes a layout id, and onCreateView
 * inflates it and hands the view to initPage. The helpers build on the host's login record and on
 * HttpPostClient. submit posts a form; on a success reported through StatusResult it shows the
 * server's msg, optionally posts an EventBus event and closes the host activity.
 */
package rtsf.root.com.rtmaster.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.listen.StatusResult;
import rtsf.root.com.rtmaster.util.HttpPostClient;

public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onCreateView, so it is null until the view is created; initPage and later callbacks
     * can use it.
     */
    protected BaseActivity activity;
    private final int layoutId;

    /**
     * Subclasses call this from their own no-argument constructor, which MenuActivity's reflective
     * creation needs.
     */
    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails if the host is not a BaseActivity, so these pages only run inside one.
        activity = (BaseActivity) getActivity();
        View view = inflater.inflate(layoutId, container, false);
        initPage(view, savedInstanceState);
        return view;
    }

    protected abstract void initPage(View view, Bundle savedInstanceState);

    /**
     * 标题栏右侧按钮点击，需要的页面重写
     */
    public void titleRightClick() {
    }

    /**
     * 登录信息里的 token，未登录时为 null（不发送）
     */
    protected String token() {
        // When the record has no token, optString gives an empty string, not null.
        return activity.getLoginInfo() == null ? null : activity.getLoginInfo().optString("token");
    }

    /**
     * 提交表单：成功时提示 msg，发出 event（不为 null 时）并关闭页面；失败时提示 msg
     */
    protected void submit(String path, HashMap<String, Object> map, final Object event) {
        new HttpPostClient(activity, path, new StatusResult(activity) {
            @Override
            protected void onSuccess(JSONObject obj) throws JSONException {
                // getString throws JSONException when msg is missing, which stops the method
                // before the event is posted and before finish.
                Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
                activity.finish();
            }
        }).execute(map);
    }
}
