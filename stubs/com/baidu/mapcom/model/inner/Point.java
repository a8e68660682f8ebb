package com.baidu.mapcom.model.inner;

// Stand-in for the Baidu map SDK's Point (com.baidu.mapcom.model.inner), which no registry serves: a point in Mercator metres.

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
