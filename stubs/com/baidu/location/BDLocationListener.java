// Stand-in for the Baidu Location SDK: the listener that LocationClient delivers fixes to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation location) {
    }
}
