/*
 * Registration form. The submit click reads mobile, name and password and requires all three to be
 * non-empty. It sends them as mobile, username and password through BaseFragment.submit, which
 * closes the page on success. No token is included and no event is posted.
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
 * 注册：手机号、姓名、密码
 */
public class RegisterFragment extends BaseFragment {

    public RegisterFragment() {
        super(R.layout.fragment_register);
    }

    @Override
    protected void initPage(final View view, Bundle savedInstanceState) {
        view.findViewById(R.id.register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = ((EditText) view.findViewById(R.id.register_mobile)).getText().toString();
                String username = ((EditText) view.findViewById(R.id.register_name)).getText().toString();
                String password = ((EditText) view.findViewById(R.id.register_password)).getText().toString();
                // Any single empty field blocks submission with one shared message. Values are not
                // trimmed, so a field of only spaces passes.
                if (mobile.isEmpty() || username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(activity, "请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("username", username);
                map.put("password", password);
                submit("/mobile/user/register", map, null);
            }
        });
    }
}
