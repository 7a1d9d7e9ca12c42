// Stand-in for the Baidu Location SDK: the newer abstract form of the location listener.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
