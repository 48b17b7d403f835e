/*
 * Feedback page whose send action is the title bar's right button; the typed text goes with the
 * token to the feedback endpoint.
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
 * 意见反馈，标题栏“提交”发送
 */
public class UserBackFragment extends BaseFragment {

    /**
     * Assigned in initPage, which must run before titleRightClick.
     */
    private EditText content;

    public UserBackFragment() {
        super(R.layout.fragment_user_back);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        content = (EditText) view.findViewById(R.id.feedback_content);
    }

    @Override
    public void titleRightClick() {
        String text = content.getText().toString();
        // Whitespace-only text is refused, but other text is sent untrimmed.
        if (text.trim().isEmpty()) {
            Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token());
        map.put("content", text);
        submit("/mobile/user/feedback", map, null);
    }
}
