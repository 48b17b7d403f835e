/*
 * doInBackground calls open, then turns a 200 response into UTF-8 text and anything else into
 * failure JSON; onPostExecute hands either result to the callback. open picks form or multipart
 * encoding from whether addFile has set an image, and subclasses replace open to change the
 * request.
 */
package rtsf.root.com.rtmaster.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rtsf.root.com.rtmaster.listen.AsyncTaskResult;

/**
 * POST 请求：参数以表单字段发送到 ListViewPage.MessageUrl + path，addFile 加入图片时以 multipart 发送。
 * 结果在主线程交给 AsyncTaskResult；请求失败时交给它 status 为 0 的 JSON。
 */
public class HttpPostClient extends AsyncTask<HashMap, Void, String> {

    private static final String BOUNDARY = "----RtMasterFormBoundary";
    private final String url;
    private final AsyncTaskResult result;
    private String fileName;
    private Bitmap file;

    public HttpPostClient(Context context, String path, AsyncTaskResult result) {
        this(ListViewPage.MessageUrl + path, result);
    }

    /**
     * Takes a full address with no base prefix; the public constructor and HttpGetClient both come
     * through here.
     */
    HttpPostClient(String url, AsyncTaskResult result) {
        this.url = url;
        this.result = result;
    }

    /**
     * 以 JPEG 上传的图片
     */
    public void addFile(String name, Bitmap bitmap) {
        // Call this before execute, because doInBackground reads file on the worker thread to pick
        // the encoding.
        this.fileName = name;
        this.file = bitmap;
    }

    @Override
    protected String doInBackground(HashMap... maps) {
        // A missing or null parameter map becomes empty, so the request still goes out.
        HashMap map = maps.length > 0 && maps[0] != null ? maps[0] : new HashMap();
        try {
            HttpURLConnection connection = open(url, map);
            int code = connection.getResponseCode();
            // Any code other than 200, for example 404, becomes {"status":0,"msg":"...(404)"}, so
            // a StatusResult callback shows the msg as a toast.
            if (code != HttpURLConnection.HTTP_OK) {
                return failure("网络请求失败(" + code + ")");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return failure("网络请求失败，请检查网络");
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread, so the callback can update views directly.
        result.httpServiceResult(s);
    }

    static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 10 s and each read up to 30 s; an IOException then ends in the
        // network failure message.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        return connection;
    }

    protected HttpURLConnection open(String url, Map map) throws IOException {
        HttpURLConnection connection = connect(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        byte[] body;
        if (file == null) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            body = query(map).getBytes(StandardCharsets.UTF_8);
        } else {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            body = multipart(map);
        }
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        return connection;
    }

    /**
     * 表单编码的参数，值为 null 的参数不发送
     */
    static String query(Map map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values pass through toString and UTF-8 URL encoding. For example, {sn="a
            // b", id=7} yields sn=a+b&id=7, in HashMap iteration order, which is not fixed.
            sb.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return sb.toString();
    }

    private byte[] multipart(Map map) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            if (value != null) {
                // Plain fields come first as separate parts, with their values written raw and
                // unescaped; null values are skipped, as in query.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                        + value + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileName
                + "\"; filename=\"" + fileName + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // The image is JPEG-encoded at quality 90 straight into the body, followed by the closing
        // boundary with its trailing --.
        file.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String failure(String msg) {
        try {
            // The fallback without msg is used only if building the object fails.
            return new JSONObject().put("status", 0).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{\"status\":0}";
        }
    }
}
