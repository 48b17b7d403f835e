/*
 * Announcement list; BaseListFragment does all the loading. This class supplies the path, the row
 * layout and three fields mapped in order onto the title, content and time views.
 */
package rtsf.root.com.rtmaster.fragment;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseListFragment;

/**
 * 公告
 */
public class InformationFragment extends BaseListFragment {

    public InformationFragment() {
        super("/mobile/index/information", R.layout.item_message,
                new String[]{"title", "content", "create_time"},
                new int[]{R.id.item_title, R.id.item_content, R.id.item_time});
    }
}
