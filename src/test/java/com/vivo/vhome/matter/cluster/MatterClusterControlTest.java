package com.vivo.vhome.matter.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import chip.devicecontroller.ControllerParams;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipPathId;

import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 8: a Matter light is switched through its On/Off cluster, and a read of the node reports it. */
@RunWith(RobolectricTestRunner.class)
public class MatterClusterControlTest {

    private OnOffCluster readOnOff(Context context, long nodeId) throws InterruptedException {
        BlockingQueue<List<MatterBaseCluster>> answer = new ArrayBlockingQueue<>(1);
        List<ChipAttributePath> paths = Collections.singletonList(ChipAttributePath.newInstance(
                ChipPathId.forId(ChipClient.APP_ENDPOINT_INDEX), ChipPathId.forId(6L), ChipPathId.forWildcard()));
        MatterPathInterface.requestClusters(context, nodeId, ChipClient.APP_ENDPOINT_INDEX, paths,
                new ClusterRequestCallback<List<MatterBaseCluster>>() {
                    @Override
                    public void onSuccess(List<MatterBaseCluster> clusters, long devicePointer) {
                        answer.add(clusters);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
        List<MatterBaseCluster> clusters = answer.poll(10, TimeUnit.SECONDS);
        assertEquals(1, clusters.size());
        return (OnOffCluster) clusters.get(0);
    }

    private boolean switchTo(OnOffCluster cluster, long devicePtr, boolean on) throws InterruptedException {
        BlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
        cluster.handleOnOff(devicePtr, on, new AttributeCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                answer.add(value);
            }

            @Override
            public void onError(Exception ex) {
                answer.add(false);
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void onOffCommandIsReportedByTheNextRead() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ChipClient.init(ControllerParams.newBuilder().setFabricId(1L).build(), context);
        long nodeId = 0x1234L;

        OnOffCluster light = new OnOffCluster();
        light.setEndpointId(ChipClient.APP_ENDPOINT_INDEX);

        assertTrue(switchTo(light, nodeId, true));
        assertTrue(light.isOn());
        assertTrue(readOnOff(context, nodeId).isOn());

        assertTrue(switchTo(light, nodeId, false));
        OnOffCluster reported = readOnOff(context, nodeId);
        assertFalse(reported.isOn());
        assertEquals(ChipClient.APP_ENDPOINT_INDEX, reported.endpointId);
    }
}
