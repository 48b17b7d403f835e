package rtsf.root.com.rtmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rtsf.root.com.rtmaster.util.DBUtil;
import rtsf.root.com.rtmaster.util.ListViewPage;

/**
 * MockWebServer stands for the backend; requests run in place so that each answer is handled
 * when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        ListViewPage.MessageUrl = server.url("").toString().replaceAll("/$", "");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** The next request's path and its form fields (or query). */
    protected Map<String, String> request(String path) throws Exception {
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("no request for " + path);
        }
        String target = request.getPath();
        String fields = target.contains("?") ? target.substring(target.indexOf('?') + 1) : request.getBody().readUtf8();
        org.junit.Assert.assertEquals(path, target.split("\\?")[0]);
        Map<String, String> map = new HashMap<>();
        for (String pair : fields.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()));
            }
        }
        return map;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A login as LoginActivity leaves it. */
    protected static void saveLogin(String workNumber) throws Exception {
        JSONObject row = new JSONObject().put("token", "tk").put("id", "7").put("user_type", "1")
                .put("username", "张师傅").put("mobile", "13800000000").put("avatar_url", "");
        if (workNumber != null) {
            row.put("work_number", workNumber);
        }
        DBUtil db = new DBUtil(RuntimeEnvironment.getApplication(), 1);
        db.delete("LOGIN_INFO");
        db.insert("LOGIN_INFO", row);
    }

    /** Starts, as the system would, the activity that {@code from} asked for last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
