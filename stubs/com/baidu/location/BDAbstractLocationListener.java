/* Stand-in for the Baidu location SDK (com.baidu.location, not served; a device and a map service): receives the location fixes. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
