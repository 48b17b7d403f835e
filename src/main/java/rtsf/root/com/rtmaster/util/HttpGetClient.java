/*
 * Uses the same task flow as the POST client, but its open sends a GET to a full address given by
 * the caller.
 */
package rtsf.root.com.rtmaster.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import rtsf.root.com.rtmaster.listen.AsyncTaskResult;

/**
 * GET 请求：参数拼在给定地址的查询串里
 */
public class HttpGetClient extends HttpPostClient {

    public HttpGetClient(String url, AsyncTaskResult result) {
        super(url, result);
    }

    @Override
    protected HttpURLConnection open(String url, Map map) throws IOException {
        String query = query(map);
        // '?' is added only when at least one non-null parameter exists: {id=5} gives url?id=5.
        return connect(query.isEmpty() ? url : url + "?" + query);
    }
}
