/*
 * Exposes the destination coordinates and the map key to page script. It also exposes a current
 * position that all instances share through static fields updated by putLocation.
 */
package rtsf.root.com.rtmaster.util;

import android.webkit.JavascriptInterface;

/**
 * 给地图网页读取的数据：目的地坐标、地图 key，以及定位得到的当前位置
 */
public class JsInteface {

    /**
     * These fields are static, so one putLocation call is seen by every instance.
     */
    private static double currentLat;
    private static double currentLng;
    private final String latitude;
    private final String longitude;
    private final String key;

    public JsInteface(String latitude, String longitude, String key) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.key = key;
    }

    public static void putLocation(double lat, double lng) {
        currentLat = lat;
        currentLng = lng;
    }

    @JavascriptInterface
    public String getLatitude() {
        return latitude;
    }

    @JavascriptInterface
    public String getLongitude() {
        return longitude;
    }

    @JavascriptInterface
    public String getKey() {
        return key;
    }

    /**
     * 当前位置 "纬度,经度"，还没有定位时为空
     */
    @JavascriptInterface
    public String getLocation() {
        // Both coordinates at exactly 0 count as no fix yet; after putLocation(31.2, 121.5), this
        // returns 31.2,121.5.
        return currentLat == 0 && currentLng == 0 ? "" : currentLat + "," + currentLng;
    }
}
