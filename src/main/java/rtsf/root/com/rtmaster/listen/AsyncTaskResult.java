package rtsf.root.com.rtmaster.listen;

/**
 * 网络请求结果回调，收到服务器返回的 JSON 文本
 */
public interface AsyncTaskResult {
    void httpServiceResult(String result);
}
