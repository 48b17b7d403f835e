/*
 * Stand-in for Baidu's location SDK (not served by any registry): the listener that the
 * positioning client reports to. Only the members this app calls.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
