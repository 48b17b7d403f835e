/*
 * Fetches the signed-in user's details shortly after the page is built and fills in the name,
 * number, service area, address, mobile and verification fields. initPage keeps the root view in a
 * field because the response callback looks up its text views from it. For a verified account,
 * tapping the ID row opens EIdentifyFragment with the id, name and verification time passed as
 * extras.
 */
package rtsf.root.com.rtmaster.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.fragment.home.EIdentifyFragment;
import rtsf.root.com.rtmaster.listen.AsyncTaskResult;
import rtsf.root.com.rtmaster.listen.MenuClickListener;
import rtsf.root.com.rtmaster.util.BackgroundDarkPopupWindow;
import rtsf.root.com.rtmaster.util.DialogUtil;
import rtsf.root.com.rtmaster.util.HttpPostClient;
import rtsf.root.com.rtmaster.util.MenuClick;

public class MyProfileFragment extends BaseFragment {

    private LinearLayout iEID;
    /**
     * Root view kept for the response callback; set in initPage before loadData is posted.
     */
    private View view;

    public MyProfileFragment() {
        super(R.layout.myprofile);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        this.view = view;
        // Posted to the view's queue with a 10 ms delay, so the request starts only after initPage
        // has returned.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 10);

    }

    protected void loadData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Without a saved login or a readable token the request is still sent, just with no
        // token field.
        try {
            if (activity.getLoginInfo() != null) {
                map.put("token", activity.getLoginInfo().getString("token"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Loading popup anchored on the stored root view; the callback dismisses it before
        // parsing.
        final BackgroundDarkPopupWindow popupWindow = DialogUtil.openLoading(activity,view);
        HttpPostClient httpPostClient = new HttpPostClient(getActivity(), "/mobile/user/getInfo", new AsyncTaskResult() {
            @Override
            public void httpServiceResult(String result) {
                try {
                    popupWindow.dismiss();
                    final JSONObject jObject = new JSONObject(result);
                    Log.d("用户信息", jObject.toString());
                    // Any other status leaves the fields as they are. A missing field throws, is
                    // printed, and stops filling at that point.
                    if (jObject.getInt("status") == 1) {
                        JSONObject data = jObject.getJSONObject("data");
                        TextView name = (TextView) MyProfileFragment.this.view.findViewById(R.id.home_self_name);
                        final String username = data.getString("username");
                        name.setText(data.getString("username"));
                        TextView workNumber = (TextView) MyProfileFragment.this.view.findViewById(R.id.work_number);
                        // The number label shows the id with a prefix, and the same prefixed
                        // string is later passed on as the "id" extra.
                        final String id = "工号：" + data.getString("id");
                        workNumber.setText(id);
                        TextView area = (TextView) MyProfileFragment.this.view.findViewById(R.id.service_area);
                        // Built lazily, so an empty array leaves the area text unchanged. Each
                        // entry adds province, city and a space; for example, province 广东 and city
                        // 深圳 give "广东深圳 ", with the trailing space kept.
                        StringBuilder areaSB = null;
                        JSONArray serviceArea = data.getJSONArray("service_area");
                        if (serviceArea != null && serviceArea.length() > 0) {
                            for (int i = 0; i < serviceArea.length(); i++) {
                                if (areaSB == null) {
                                    areaSB = new StringBuilder();
                                }
                                JSONObject each = serviceArea.getJSONObject(i);
                                areaSB.append(each.getString("province")).append(each.getString("city")).append(" ");
                            }
                        }
                        if (areaSB != null) {
                            area.setText(areaSB.toString());
                        }
                        TextView address = (TextView) MyProfileFragment.this.view.findViewById(R.id.address);
                        address.setText(data.getString("address"));
                        TextView mobile = (TextView) MyProfileFragment.this.view.findViewById(R.id.mobile);
                        mobile.setText(data.getString("mobile"));
                        TextView authentication = (TextView) MyProfileFragment.this.view.findViewById(R.id.authentication);
                        final String auth = data.getString("authentication");
                        // Only "0" reads as unverified; every other value shows as verified.
                        if ("0".equals(auth)) {
                            authentication.setText("未认证");
                        } else {
                            authentication.setText("已认证");
                        }
                        final String time = data.getString("authentication_date");
                        // before() adds the three extras and then calls go(); callBack does
                        // nothing.
                        MenuClick menuClick = new MenuClick(activity, EIdentifyFragment.class, new MenuClickListener() {
                            @Override
                            public void before(MenuClick m) {
                                m.addIntent("id", id);
                                m.addIntent("name", "姓名：" + username);
                                m.addIntent("time", "认证时间：" + time);
                                m.go();
                            }

                            @Override
                            public void callBack() {

                            }
                        });
                        iEID = (LinearLayout) MyProfileFragment.this.view.findViewById(R.id.et_id);
                        // The click handler is attached only when authentication is exactly "1".
                        // Other values that show as verified get no handler.
                        if (auth.equals("1")) {
                            iEID.setOnClickListener(menuClick);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        httpPostClient.execute(map);
    }
}
