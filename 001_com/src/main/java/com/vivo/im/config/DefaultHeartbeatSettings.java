/*
 * Fixed heartbeat tuning values: lower and upper bounds, update and step intervals, and success
 * and failure thresholds of 3 each.
 */
package com.vivo.im.config;

import com.vivo.im.heartbeat.model.HeartbeatConfig;

public class DefaultHeartbeatSettings implements HeartbeatConfig {
    @Override // com.vivo.im.heartbeat.model.HeartbeatConfig
    public long getMinHeartbeat() {
        // Read as milliseconds, the four durations here are 118 s, 15 min, 48 h and 30 s.
        return 118000L;
    }

    @Override // com.vivo.im.heartbeat.model.HeartbeatConfig
    public long getMaxHeartbeat() {
        return 900000L;
    }

    @Override // com.vivo.im.heartbeat.model.HeartbeatConfig
    public long getUpdateInterval() {
        return 172800000L;
    }

    @Override // com.vivo.im.heartbeat.model.HeartbeatConfig
    public long getStepInterval() {
        return 30000L;
    }

    @Override // com.vivo.im.heartbeat.model.HeartbeatConfig
    public int getSuccessThreshold() {
        return 3;
    }

    @Override // com.vivo.im.heartbeat.model.HeartbeatConfig
    public int getFailureThreshold() {
        return 3;
    }
}
