package com.vivo.vhome.matter.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.NodeState;

import com.vivo.vhome.matter.bean.endpoint.MatterEndpoint;
import com.vivo.vhome.matter.bean.function.ClusterIdentity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Job 8: an endpoint's clusters are kept only where the device type lists them and their feature
 * map enables them, and each keeps only the attributes its features enable.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterEndPointUtilsTest {
    private static final int ENDPOINT = 1;
    private static final long FEATURE_MAP = 0xFFFCL;

    private static void put(NodeState node, long clusterId, long attributeId, Object value, String type)
            throws JSONException {
        node.setAttribute(ENDPOINT, clusterId, attributeId,
                new AttributeState(value, new JSONObject().put(attributeId + ":" + type, value)));
    }

    private static Map<Long, ClusterIdentity> covert(NodeState node) {
        MatterEndpoint endpoint = MatterEndPointUtils.covert(node.getEndpointState(ENDPOINT), ENDPOINT);
        Map<Long, ClusterIdentity> identities = new HashMap<>();
        for (ClusterIdentity identity : endpoint.getClusterIdentityList()) {
            identities.put(identity.getId(), identity);
        }
        return identities;
    }

    private static NodeState onOffLight(int onOffFeatures, int colorFeatures) throws JSONException {
        NodeState node = new NodeState();
        JSONArray deviceTypes = new JSONArray().put(new JSONObject().put("0:UINT", 256));
        put(node, 0x1DL, 0L, deviceTypes, "ARRAY-STRUCT");
        put(node, 6L, 0L, true, "BOOL");
        put(node, 6L, 0x4001L, 10, "UINT");
        put(node, 6L, FEATURE_MAP, onOffFeatures, "UINT");
        put(node, 0x300L, 7L, 250, "UINT");
        put(node, 0x300L, FEATURE_MAP, colorFeatures, "UINT");
        put(node, 0x402L, 0L, 2150, "INT");
        return node;
    }

    @Test
    public void clustersAndAttributesFollowDeviceTypeAndFeatures() throws JSONException {
        Map<Long, ClusterIdentity> identities = covert(onOffLight(0, 0x10));

        // Temperature measurement is no light cluster.
        assertEquals(2, identities.size());
        // Without the lighting feature only OnOff stays.
        assertEquals(Collections.singletonList(0L), identities.get(6L).getAttributeIdList());
        assertEquals(0x10, identities.get(0x300L).getFeatureMap());
    }

    @Test
    public void lightingFeatureKeepsTimedAttributesAndColorWithoutModeIsDropped() throws JSONException {
        Map<Long, ClusterIdentity> identities = covert(onOffLight(1, 0));

        assertEquals(Collections.singleton(6L), identities.keySet());
        assertEquals(2, identities.get(6L).getAttributeIdList().size());
    }
}
