/*
 * Callback that delivers a map from string keys to integer counts.
 */
package com.vivo.pointsdk.listener;

import java.util.Map;

public interface CountsListener {

    void onCounts(Map<String, Integer> records);
}
