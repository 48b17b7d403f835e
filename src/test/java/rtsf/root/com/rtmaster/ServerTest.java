/*
 * Base class for the app's Robolectric tests. Each test gets a fresh MockWebServer whose
 * dispatcher answers a request path with the JSON queued for it by answer(), or with 404. The
 * app's base URL is redirected to that server and AsyncTask work runs on the calling thread. Tests
 * therefore act, idle the main looper, and then read the recorded request with request(), toasts
 * with toast() and screens with text(). Helpers also seed the stored login and start the activity
 * a screen asked for.
 */
package rtsf.root.com.rtmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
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
import org.robolectric.shadows.ShadowToast;

import rtsf.root.com.rtmaster.util.DBUtil;
import rtsf.root.com.rtmaster.util.ListViewPage;

/**
 * MockWebServer stands for the backend, answering each path with the JSON given for it.
 * Requests run in place; their answers are handled when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected MockWebServer server;
    /**
     * Written by the test thread and read by the server's dispatch threads, hence a concurrent
     * map. A later answer() for the same path replaces the earlier one.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is dropped, so requests with parameters still match the path
                // key. A path with no answer gets 404.
                String body = answers.get(request.getPath().split("\\?")[0]);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // server.url("") ends in a slash. Stripping it leaves scheme, host and port, so paths that
        // start with a slash can be appended.
        ListViewPage.MessageUrl = server.url("").toString().replaceAll("/$", "");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(String path, String json) {
        answers.put(path, json);
    }

    /** The form fields (or query) of the next request to path; requests to other paths are passed over. */
    protected Map<String, String> request(String path) throws Exception {
        while (true) {
            // Waits at most one second for each request. Requests to other paths are consumed and
            // lost to later calls, so ask for paths in the order they were sent.
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            if (request == null) {
                throw new AssertionError("no request to " + path);
            }
            String[] target = request.getPath().split("\\?", 2);
            if (target[0].equals(path)) {
                String type = request.getHeader("Content-Type");
                // Multipart bodies are read as ISO-8859-1, so every byte maps to one char and file
                // bytes cannot break decoding. Other fields come from the query string if there is
                // one, else from the UTF-8 body.
                return type != null && type.startsWith("multipart/")
                        ? multipart(request.getBody().readString(StandardCharsets.ISO_8859_1), type)
                        : form(target.length > 1 ? target[1] : request.getBody().readUtf8());
            }
        }
    }

    /**
     * Splits on & and then on the first =, so a value containing = stays whole, and each value is
     * URL-decoded. For example, mobile=138&name=a%2Bb gives mobile 138 and name a+b.
     */
    private static Map<String, String> form(String fields) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : fields.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    /** Multipart fields; a file field's value is its file name. */
    private static Map<String, String> multipart(String body, String type) {
        Map<String, String> map = new HashMap<>();
        // Splitting on -- plus the boundary yields the preamble, one piece per part, and the
        // closing --. Only pieces with a blank line between headers and content are kept.
        for (String part : body.split("--" + type.split("boundary=")[1])) {
            String[] headAndValue = part.split("\r\n\r\n", 2);
            if (headAndValue.length == 2) {
                String name = headAndValue[0].split("name=\"")[1].split("\"")[0];
                String[] file = headAndValue[0].split("filename=\"");
                // For a part whose headers hold name="token" and whose content is tk followed by
                // CRLF, trim drops the CRLF and token maps to tk.
                map.put(name, file.length > 1 ? file[1].split("\"")[0] : headAndValue[1].trim());
            }
        }
        return map;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so that queued answers, dialogs and toasts are handled before the test
     * checks them.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text without idling; text watchers run synchronously inside setText.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A login as LoginActivity leaves it. */
    protected static void saveLogin(String workNumber) throws Exception {
        JSONObject row = new JSONObject().put("token", "tk").put("id", "7").put("user_type", "1")
                .put("username", "张师傅").put("mobile", "13800000000").put("avatar_url", "");
        // A null work number leaves the key out of the row altogether.
        if (workNumber != null) {
            row.put("work_number", workNumber);
        }
        DBUtil db = new DBUtil(RuntimeEnvironment.getApplication(), 1);
        // Existing rows are deleted first, so the table holds exactly this one login.
        db.delete("LOGIN_INFO");
        db.insert("LOGIN_INFO", row);
    }

    /** Starts, as the system would, the activity that {@code from} asked for last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once. Building with that intent hands its extras to the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }
}
