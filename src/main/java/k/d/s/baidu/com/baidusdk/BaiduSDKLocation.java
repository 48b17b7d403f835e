/*
 * Builds a Baidu LocationClient with one listener already registered. This method never calls
 * start on the client.
 */
package k.d.s.baidu.com.baidusdk;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位客户端的创建
 */
public class BaiduSDKLocation {

    public static LocationClient createClient(Context context, BDLocationListener listener) {
        LocationClient client = new LocationClient(context);
        client.registerLocationListener(listener);
        return client;
    }
}
