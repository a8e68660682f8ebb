package com.baidu.mapapi;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

public enum CoordType {
    BD09LL,
    GCJ02
}
