/*
 * Takes the old password and the new one twice, and checks them on the device. It then sends the
 * old and new passwords with the token to the edit-password endpoint through the base class's
 * submit.
 */
package rtsf.root.com.rtmaster.fragment.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 修改密码：原密码、新密码和重复新密码
 */
public class EditPasswordFragment extends BaseFragment {

    public EditPasswordFragment() {
        super(R.layout.fragment_edit_password);
    }

    @Override
    protected void initPage(final View view, Bundle savedInstanceState) {
        view.findViewById(R.id.password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read fresh on each click.
                String oldPassword = ((EditText) view.findViewById(R.id.old_password)).getText().toString();
                String password = ((EditText) view.findViewById(R.id.new_password)).getText().toString();
                String repeat = ((EditText) view.findViewById(R.id.repeat_password)).getText().toString();
                // Emptiness is checked without trimming, so a field holding only spaces passes
                // this check.
                if (oldPassword.isEmpty() || password.isEmpty() || repeat.isEmpty()) {
                    Toast.makeText(activity, "请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The match is exact and case-sensitive; the repeat field is only checked here and
                // is not sent.
                if (!password.equals(repeat)) {
                    Toast.makeText(activity, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", token());
                map.put("old_password", oldPassword);
                map.put("password", password);
                // null goes where the warranty pages pass a NotifyEvent.
                submit("/mobile/user/editPassword", map, null);
            }
        });
    }
}
