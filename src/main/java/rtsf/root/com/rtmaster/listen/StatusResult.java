/*
 * Parses the response text, then calls onSuccess with the parsed object when status is 1, and
 * otherwise toasts the server's msg.
 */
package rtsf.root.com.rtmaster.listen;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 status 分发的请求结果：1 交给 onSuccess，其他提示服务器的 msg
 */
public abstract class StatusResult implements AsyncTaskResult {

    private final Context context;

    public StatusResult(Context context) {
        this.context = context;
    }

    @Override
    public void httpServiceResult(String result) {
        // Malformed JSON, a missing status or msg, and any JSONException thrown by onSuccess all
        // end here with only a stack trace and no toast.
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("status") == 1) {
                onSuccess(obj);
            } else {
                Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract void onSuccess(JSONObject obj) throws JSONException;
}
