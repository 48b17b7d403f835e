/*
 * Shows the settings About page and fills its version label with a fixed version string.
 */
package rtsf.root.com.rtmaster.fragment.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

public class AboutUsFragment extends BaseFragment{

	public AboutUsFragment() {
		super(R.layout.setting_about_us);
	}

	@Override
	protected void initPage(final View view, Bundle savedInstanceState) {
		TextView tv_version = (TextView) view.findViewById(R.id.version);
		tv_version.setText("2.0.16");
	}
}
