/*
 * Shows the privacy policy in an embedded WebView, loading a fixed remote page and keeping any
 * followed links inside the same view.
 */
package rtsf.root.com.rtmaster.fragment.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;

/**
 * 隐私政策
 */
public class ProfileFragment extends BaseFragment {
    public ProfileFragment() {
        super(R.layout.fragment_profile);

    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        WebView webView = (WebView) view.findViewById(R.id.wv_profile);
        /*
         * 设置在webView点击打开的新网页继续用当前浏览器打开,不要用系统浏览器
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("http://privacy.example/admin.php?s=/admin/public/privacy_master.html");
    }
}
