package com.baidu.location;

// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: only the members this app calls.

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
