package org.brivirel.common.utils;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the quick-app engine's ViewIdUtils (the engine is not in the tree and no registry
 * serves it): one Android view id for each page element ref, made on first ask.
 */
public class ViewIdUtils {
    private static final Map<Integer, Integer> VIEW_IDS = new ConcurrentHashMap<>();

    private ViewIdUtils() {
    }

    public static int getViewId(int ref) {
        Integer id = VIEW_IDS.get(ref);
        if (id == null) {
            id = View.generateViewId();
            Integer old = VIEW_IDS.putIfAbsent(ref, id);
            if (old != null) {
                id = old;
            }
        }
        return id;
    }
}
