package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls.

/**
 * Something drawn over the map.
 */
public abstract class OverlayOptions {
    int zIndex;
}
