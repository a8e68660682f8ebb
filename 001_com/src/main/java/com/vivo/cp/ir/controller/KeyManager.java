/*
 * Declares a store of test keys: a map from integer codes to KuKongTestKey, bulk loading from one
 * string, per-key enabling, adding, removing and clearing keys.
 */
package com.vivo.cp.ir.controller;

import com.vivo.cp.ir.model.BaseTestKey;
import com.vivo.cp.ir.model.KuKongTestKey;

import java.util.Map;

public interface KeyManager {
    Map<Integer, KuKongTestKey> getKeyMap();

    void clear();

    void loadKeys(String rcTestRemoteKeyV3List);

    void putRemoteName(Integer key, String remoteName);

    void setKeyEnabled(KuKongTestKey key, boolean showToast);

    void putKey(int keyCode, BaseTestKey rbt);

    void removeKey(int keyCode);
}
