package com.torviria.widget.address.dialog.base;

/**
 * Marker的实现类
 */
public class MarkerBase implements Marker {
}
