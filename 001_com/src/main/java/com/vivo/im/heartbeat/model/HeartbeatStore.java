/*
 * Saves and loads the cached NetworkInfoIdentity heartbeat probe result.
 */
package com.vivo.im.heartbeat.model;

public interface HeartbeatStore {
    // 保存智能心跳探测结果
    int save(NetworkInfoIdentity info);

    // 读取缓存的结果
    NetworkInfoIdentity load();
}
