package com.taobao.gcanvas.a.a.a.a;

/**
 * Stand-in for GCanvas's default image loader (Alibaba's native canvas renderer; no registry serves
 * it): handed to a bridge module; it loads nothing.
 */
public class a {
}
