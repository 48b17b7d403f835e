/*
 * Home order list whose type, chosen by the home buttons, is sent with each request. Tapping a row
 * opens the order detail page with the row id and a refusal title button. setButtonCode changes
 * the type and reloads, and a returned result code of 10001 also reloads. getHomeButtonListen
 * hands this fragment to whoever owns the buttons.
 */
package rtsf.root.com.rtmaster.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseListFragment;
import rtsf.root.com.rtmaster.listen.HomeButtonListen;
import rtsf.root.com.rtmaster.util.MenuClick;

/**
 * 首页订单列表：type 1 安装、2 更新、3 退回，点击进入订单详情
 */
public class InstallInfoFragment extends BaseListFragment implements HomeButtonListen {

    /**
     * Starts at 1, so the first load, run from initPage, asks for the first order type.
     */
    private int type = 1;

    public InstallInfoFragment() {
        super("/mobile/setup/index", R.layout.item_order,
                new String[]{"model", "name", "address", "setup_time"},
                new int[]{R.id.item_model, R.id.item_name, R.id.item_address, R.id.item_time});
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        // Must run first, because super binds listView and starts the first load.
        super.initPage(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                MenuClick click = new MenuClick(activity, InstallDetailCheckFragment.class);
                // position indexes rows, the array behind the current adapter; both are replaced
                // together on each load, so the two stay in step.
                click.addIntent("itemId", rows.optJSONObject(position).optString("id"));
                click.setButtonTitle("拒单");
                click.go();
            }
        });
    }

    @Override
    protected void addParams(HashMap<String, Object> map) {
        map.put("type", type);
    }

    @Override
    protected String emptyText() {
        return "暂无订单";
    }

    public HomeButtonListen getHomeButtonListen() {
        return this;
    }

    @Override
    public void setButtonCode(TextView button) {
        switch (button.getId()) {
            case R.id.btn_update_info:
                type = 2;
                break;
            case R.id.btn_back_info:
                type = 3;
                break;
            // Any other button id resets the type to 1.
            default:
                type = 1;
                break;
        }
        // Reloads at once; the old rows stay on screen until the response replaces them.
        loadData();
    }

    /**
     * 订单详情保存成功（10001）后刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code and data are ignored.
        if (resultCode == 10001) {
            loadData();
        }
    }
}
