/*
 * My orders summary. initPage posts the token and fills the count and total views from the
 * response's data object. The title bar's right button, when the opener gave it a title, calls
 * titleRightClick, which opens MyOrderInfoListFragment through MenuClick.
 */
package rtsf.root.com.rtmaster.fragment.home;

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
import rtsf.root.com.rtmaster.util.MenuClick;

/**
 * 我的订单：已完成的单数和金额，标题栏“更多”打开订单列表
 */
public class MyOrderFragment extends BaseFragment {

    public MyOrderFragment() {
        super(R.layout.fragment_my_order);
    }

    @Override
    protected void initPage(final View view, Bundle savedInstanceState) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token());
        new HttpPostClient(activity, "/mobile/setup/myOrder", new StatusResult(activity) {
            @Override
            protected void onSuccess(JSONObject obj) throws JSONException {
                // getJSONObject and getString throw on a missing key, so any field after the
                // missing one stays as laid out.
                JSONObject data = obj.getJSONObject("data");
                ((TextView) view.findViewById(R.id.order_count)).setText(data.getString("count"));
                ((TextView) view.findViewById(R.id.order_total)).setText(data.getString("total"));
            }
        }).execute(map);
    }

    @Override
    public void titleRightClick() {
        new MenuClick(activity, MyOrderInfoListFragment.class).go();
    }
}
