/*
 * Static explanation page: the layout alone supplies the content, and initPage attaches no data or
 * listeners.
 */
package rtsf.root.com.rtmaster.fragment.services;

import android.os.Bundle;
import android.view.View;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 延保说明
 */
public class InsuranceExplainFragment extends BaseFragment {

    public InsuranceExplainFragment() {
        super(R.layout.fragment_insurance_explain);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
    }
}
