/*
 * Balance page. initPage posts the login token once and writes data.remain from the response into
 * the remain text view. The value is shown exactly as the server sends it, and it is fetched only
 * when the view is created.
 */
package rtsf.root.com.rtmaster.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.listen.StatusResult;
import rtsf.root.com.rtmaster.util.HttpPostClient;

/**
 * 我的余额
 */
public class MyRemainFragment extends BaseFragment {

    public MyRemainFragment() {
        super(R.layout.fragment_my_remain);
    }

    @Override
    protected void initPage(final View view, Bundle savedInstanceState) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token());
        // If data or remain is missing, JSONException is thrown inside onSuccess and the text
        // keeps its layout value.
        new HttpPostClient(activity, "/mobile/user/remain", new StatusResult(activity) {
            @Override
            protected void onSuccess(JSONObject obj) throws JSONException {
                ((TextView) view.findViewById(R.id.remain)).setText(obj.getJSONObject("data").getString("remain"));
            }
        }).execute(map);
    }
}
