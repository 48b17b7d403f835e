/*
 * System message list loaded from the message path by BaseListFragment. It uses the same row
 * layout and field mapping as the announcement list.
 */
package rtsf.root.com.rtmaster.fragment;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseListFragment;

/**
 * 系统消息，打开即标为已读
 */
public class SystemFragment extends BaseListFragment {

    public SystemFragment() {
        super("/mobile/index/message", R.layout.item_message,
                new String[]{"title", "content", "create_time"},
                new int[]{R.id.item_title, R.id.item_content, R.id.item_time});
    }
}
