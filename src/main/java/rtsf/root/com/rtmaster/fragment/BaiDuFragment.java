/*
 * Shows a map page in a WebView. The bundled baidumap.html is loaded with JavaScript, DOM storage,
 * database and geolocation turned on, and the page's script reaches the coordinates and API key
 * through an object registered as JsInteface. Latitude, longitude and address come from extras on
 * the hosting activity's intent, and the key comes from the app manifest's meta-data.
 */
package rtsf.root.com.rtmaster.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.util.JsInteface;

public class BaiDuFragment extends BaseFragment {

    public BaiDuFragment() {
        super(R.layout.baidumap);
    }

    @Override
    protected void initPage(View view, Bundle savedInstanceState) {
        WebView webView = (WebView) view.findViewById(R.id.baidumap);
        WebSettings ws = webView.getSettings();
        // setData points the geolocation database at an app-private directory before the other
        // settings are applied; database and geolocation are also enabled again below.
        setData(ws);
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        // Loading each requested URL into the same view and returning true keeps every link inside
        // this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        String latitude = activity.getIntent().getStringExtra("latitude");
        String longitude = activity.getIntent().getStringExtra("longitude");
        String baidu_key = "";
        try {
            String packageName = activity.getPackageName();
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // If the package lookup throws, the key keeps its initial value and the page still
            // loads.
            baidu_key = appInfo.metaData.getString("baidu.web.API_KEY");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registered before loadUrl so the object is in place when the page's script runs.
        webView.addJavascriptInterface(new JsInteface(latitude, longitude, baidu_key), "JsInteface");
        webView.loadUrl("file:///android_asset/baidumap.html");


        TextView secret = (TextView) view.findViewById(R.id.toAddress);
        secret.setText(activity.getIntent().getStringExtra("address"));

    }


    private void setData(WebSettings ws) {
        ws.setDatabaseEnabled(true);
        // The "database" directory under the app's private storage; getDir creates it if it is
        // missing.
        String dir = this.getActivity().getApplicationContext().getDir("database", this.getActivity().MODE_PRIVATE).getPath();
        ws.setGeolocationDatabasePath(dir);
        ws.setGeolocationEnabled(true);
    }

    /**
     * 检查手机是否安装了指定包名的应用
     */
    private boolean isAvailable(Context context, String packageName) {
        // Gathers the names of installed packages and tests whether the given one is among them; a
        // null list yields false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
