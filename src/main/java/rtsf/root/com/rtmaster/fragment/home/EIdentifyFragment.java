/*
 * Identity verification display that copies the id, name and time extras of the host intent into
 * three text views. Nothing is fetched, and a missing extra shows as empty text.
 */
package rtsf.root.com.rtmaster.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 实名认证信息
 */
public class EIdentifyFragment extends BaseFragment {

    public EIdentifyFragment() {
        super(R.layout.fragment_eidentify);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.eid_id)).setText(activity.getIntent().getStringExtra("id"));
        ((TextView) view.findViewById(R.id.eid_name)).setText(activity.getIntent().getStringExtra("name"));
        ((TextView) view.findViewById(R.id.eid_time)).setText(activity.getIntent().getStringExtra("time"));
    }
}
