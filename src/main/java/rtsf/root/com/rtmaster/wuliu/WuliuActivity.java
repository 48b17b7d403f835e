/*
 * Shows the tracking trail of one shipment. The company name and number from the Intent appear at
 * once, then a POST with the login token asks /mobile/setup/logistics for trace rows. Status 1
 * binds the data array to the list through BaseListFragment.adapter, and any other status puts the
 * server's msg into the empty view.
 */
package rtsf.root.com.rtmaster.wuliu;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseActivity;
import rtsf.root.com.rtmaster.base.BaseListFragment;
import rtsf.root.com.rtmaster.listen.AsyncTaskResult;
import rtsf.root.com.rtmaster.util.HttpPostClient;

/**
 * 物流跟踪：物流公司、单号和物流记录
 */
public class WuliuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);
        ((TextView) findViewById(R.id.wuliu_company)).setText(getIntent().getStringExtra("log_company"));
        ((TextView) findViewById(R.id.wuliu_no)).setText(getIntent().getStringExtra("logistics_no"));
        final ListView listView = (ListView) findViewById(R.id.list);
        final TextView empty = (TextView) findViewById(R.id.empty);
        // While no adapter is set, the list shows this view, so the same text carries both the
        // waiting state and a server message.
        listView.setEmptyView(empty);
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", getLoginInfo().optString("token"));
        map.put("logistics_no", getIntent().getStringExtra("logistics_no"));
        // The request carries the logistics_company extra, not the log_company extra shown on
        // screen.
        map.put("logistics_company", getIntent().getStringExtra("logistics_company"));
        new HttpPostClient(this, "/mobile/setup/logistics", new AsyncTaskResult() {
            @Override
            public void httpServiceResult(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("status") != 1) {
                        empty.setText(obj.getString("msg"));
                        return;
                    }
                    // Each row maps its context and time keys onto the item_message layout.
                    listView.setAdapter(BaseListFragment.adapter(WuliuActivity.this, obj.getJSONArray("data"),
                            R.layout.item_message, new String[]{"context", "time"}, new int[]{R.id.item_content, R.id.item_time}));
                } catch (JSONException e) {
                    // A reply without status, msg or data lands here and leaves the empty view
                    // with its layout text.
                    e.printStackTrace();
                }
            }
        }).execute(map);
    }
}
