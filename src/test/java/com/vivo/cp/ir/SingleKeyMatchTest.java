package com.vivo.cp.ir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hzy.tvmao.KookongSDK;
import com.seldeno.app.data.RcTestRemoteKeyV3;
import com.vivo.cp.ir.controller.KeyManager;
import com.vivo.cp.ir.model.BaseTestKey;
import com.vivo.cp.ir.model.KuKongIrDeviceInfo;
import com.vivo.cp.ir.model.KuKongTestKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Job 7: single-key matching of an IR remote, from the candidate remotes to the matched one. */
@RunWith(RobolectricTestRunner.class)
public class SingleKeyMatchTest {
    private final List<String> calls = new ArrayList<>();

    private final KeyManager keys = new KeyManager() {
        public Map<Integer, KuKongTestKey> getKeyMap() {
            return null;
        }

        public void clear() {
            calls.add("clear");
        }

        public void loadKeys(String remoteIds) {
            calls.add("load " + remoteIds);
        }

        public void putRemoteName(Integer key, String remoteName) {
            calls.add("error " + key);
        }

        public void setKeyEnabled(KuKongTestKey key, boolean showToast) {
            calls.add("test " + key.getKeyName());
        }

        public void putKey(int keyCode, BaseTestKey rbt) {
        }

        public void removeKey(int keyCode) {
        }
    };

    private KuKongMatchStrategy match(String remoteIds) throws InterruptedException {
        KuKongIrDeviceInfo info = new KuKongIrDeviceInfo();
        info.setDeviceType(2);
        info.setSpType(1);
        info.setRemoteIds(remoteIds);
        KuKongMatchStrategy strategy = new KuKongMatchStrategy(keys);
        calls.clear();
        strategy.setDeviceInfo(info);
        for (int i = 0; i < 250 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return strategy;
    }

    @Test
    public void candidatesNarrowToTheMatchedRemote() throws InterruptedException {
        KookongSDK.init(RuntimeEnvironment.getApplication(), "key");
        // One candidate is the match at once.
        match("12");
        assertEquals(Arrays.asList("load 12"), calls);

        // Several candidates ask the code library for keys to test; without its database that fails.
        KuKongMatchStrategy strategy = match("12,34");
        assertEquals(Arrays.asList("error 1002"), calls);

        // A key that works and belongs to one remote only identifies that remote.
        RcTestRemoteKeyV3 power = new RcTestRemoteKeyV3();
        power.displayName = "power";
        power.remoteIds = "34";
        calls.clear();
        strategy.matchListener.onNextGroupKey(new ArrayList<>(Arrays.asList(power)));
        strategy.start();
        assertEquals(Arrays.asList("test power", "load 34"), calls);
    }
}
