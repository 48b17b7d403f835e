/*
 * Completed orders list. BaseListFragment loads myOrderList with the token and binds model, name,
 * address and setup time to the same row layout as the home order list.
 */
package rtsf.root.com.rtmaster.fragment.home;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseListFragment;

/**
 * 已完成的订单列表
 */
public class MyOrderInfoListFragment extends BaseListFragment {

    public MyOrderInfoListFragment() {
        super("/mobile/setup/myOrderList", R.layout.item_order,
                new String[]{"model", "name", "address", "setup_time"},
                new int[]{R.id.item_model, R.id.item_name, R.id.item_address, R.id.item_time});
    }
}
