/*
 * Order refusal form. The reason must contain non-space text, and the token, itemId and postUrl
 * all come from the host intent rather than the login record. On success, submit posts
 * NotifyEvent(false, true) so subscribers reload, and then closes the page.
 */
package rtsf.root.com.rtmaster.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.beans.NotifyEvent;

/**
 * 拒单：填写原因后提交到 postUrl
 */
public class CancelInstallFragment extends BaseFragment {

    public CancelInstallFragment() {
        super(R.layout.fragment_cancel_install);
    }

    @Override
    protected void initPage(final View view, Bundle savedInstanceState) {
        view.findViewById(R.id.cancel_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = ((EditText) view.findViewById(R.id.cancel_reason)).getText().toString();
                // Trimming is used only for this check: "  " is rejected, but a valid reason is
                // sent with its spaces.
                if (reason.trim().isEmpty()) {
                    Toast.makeText(activity, "请填写拒单原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // Taken from the intent rather than token(), so the opener decides which token is
                // sent.
                map.put("token", activity.getIntent().getStringExtra("token"));
                map.put("id", activity.getIntent().getStringExtra("itemId"));
                map.put("reason", reason);
                submit(activity.getIntent().getStringExtra("postUrl"), map, new NotifyEvent(false, true));
            }
        });
    }
}
