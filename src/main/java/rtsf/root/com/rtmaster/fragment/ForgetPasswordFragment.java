/*
 * Forgot-password form. On submit it reads the mobile field and rejects an empty value with a
 * toast. Otherwise it posts the number through BaseFragment.submit, which shows the server message
 * and closes the page on success. No token is sent, so the form works before login.
 */
package rtsf.root.com.rtmaster.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 忘记密码：新密码由短信发到手机号
 */
public class ForgetPasswordFragment extends BaseFragment {

    public ForgetPasswordFragment() {
        super(R.layout.fragment_forget_password);
    }

    @Override
    protected void initPage(final View view, Bundle savedInstanceState) {
        view.findViewById(R.id.forget_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = ((EditText) view.findViewById(R.id.forget_mobile)).getText().toString();
                // Only emptiness is checked; spaces or malformed numbers go to the server
                // unchanged.
                if (mobile.isEmpty()) {
                    Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                // The null event means nothing is posted on EventBus after a success.
                submit("/mobile/user/forgetPassword", map, null);
            }
        });
    }
}
