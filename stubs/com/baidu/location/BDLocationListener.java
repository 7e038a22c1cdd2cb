// Stand-in for the Baidu location SDK: the location listener the app implements.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
