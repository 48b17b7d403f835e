/*
 * List page. initPage binds the list and its empty view, then calls loadData. loadData posts the
 * token plus the subclass parameters from addParams to path, and on success turns the response's
 * data array into a SimpleAdapter. rows keeps the last array so subclasses can map a clicked
 * position back to its JSON object, and each reload replaces both rows and the adapter. from and
 * to are parallel: the i-th key fills the i-th view id.
 */
package rtsf.root.com.rtmaster.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.listen.StatusResult;
import rtsf.root.com.rtmaster.util.HttpPostClient;

/**
 * 列表页：带登录 token 请求 path，把返回的 data 数组按 from 字段显示到行布局的 to 视图里
 */
public abstract class BaseListFragment extends BaseFragment {

    private final String path;
    private final int itemLayout;
    private final String[] from;
    private final int[] to;
    protected ListView listView;
    /**
     * Starts as an empty array, so it is never null.
     */
    protected JSONArray rows = new JSONArray();
    private TextView empty;

    public BaseListFragment(String path, int itemLayout, String[] from, int[] to) {
        super(R.layout.fragment_list);
        this.path = path;
        this.itemLayout = itemLayout;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.list);
        empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(emptyText());
        // The empty view shows while the list has no adapter or an empty one, including before the
        // first response arrives.
        listView.setEmptyView(empty);
        loadData();
    }

    /**
     * 请求里 token 之外的参数
     */
    protected void addParams(HashMap<String, Object> map) {
    }

    protected String emptyText() {
        return "暂无数据";
    }

    protected void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        // token() is null when no one is logged in; the key is still put with that null value.
        map.put("token", token());
        // Runs after the token is put, so a subclass can add keys and could overwrite token.
        addParams(map);
        new HttpPostClient(activity, path, new StatusResult(activity) {
            @Override
            protected void onSuccess(JSONObject obj) {
                // A response without a data array clears the list instead of keeping the old rows.
                rows = obj.optJSONArray("data") == null ? new JSONArray() : obj.optJSONArray("data");
                listView.setAdapter(adapter(activity, rows, itemLayout, from, to));
            }
        }).execute(map);
    }

    /**
     * 把 JSON 数组的 from 字段显示到行布局 itemLayout 的 to 视图里
     */
    public static SimpleAdapter adapter(Context context, JSONArray rows, int itemLayout, String[] from, int[] to) {
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            Map<String, String> row = new HashMap<>();
            for (String key : from) {
                // Each element must be a JSON object, and a missing key shows as an empty string.
                // For example, rows [{"title":"A"}] with from {"title","content"} gives the row
                // {title=A, content=""}.
                row.put(key, rows.optJSONObject(i).optString(key));
            }
            data.add(row);
        }
        // SimpleAdapter binds each map value to the view at the same index in to.
        return new SimpleAdapter(context, data, itemLayout, from, to);
    }
}
