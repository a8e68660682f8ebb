/*
 * Removes a list of fabrics from one Matter node, one at a time, through the Operational
 * Credentials cluster, then reports the fabric indexes that were removed. execute sends one
 * removeFabric request for the current position. Its success callback advances the shared position
 * counter, records the returned fabric index and calls execute again, so each next request is sent
 * only from the previous success callback. The first failure ends the chain: partial progress is
 * still reported as success, and only a failure with nothing removed reaches onError.
 */
package com.vivo.vhome.matter.quick.helper;

import android.content.Context;

import chip.devicecontroller.ChipClusters;

import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.R;
import com.vivo.vhome.matter.quick.bean.RemoveConnectedApp;
import com.vivo.vhome.matter.quick.listener.QuickCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

public class FabricRemoveTask {

    private static final String TAG = "FabricRemoveTask";
    private final ChipClusters.OperationalCredentialsCluster mCluster;
    /**
     * Fabric indexes to remove, copied so later changes to the caller's list do not affect the
     * run.
     */
    private final List<Integer>   mRemoveTask;
    private final QuickCallback<RemoveConnectedApp>  mRemoveCallback;
    private final long mNodeId;

    /**
     * execute treats reaching this count as completion, so an empty task list reports success with
     * no ids straight away.
     */
    private final int mMaxTaskCount;

    /**
     * Filled only from the response's fabricIndex, so a success response without one advances the
     * position but records nothing.
     */
    private final List<String> mRemoveSuccessTask;

    /**
     * Position of the next entry in mRemoveTask, advanced only after a zero or null status. It is
     * never reset, so an instance runs one chain.
     */
    private final AtomicInteger   mCurrentTaskIndex;
    private Context mContext;


    public FabricRemoveTask(Context context, long nodeId, ChipClusters.OperationalCredentialsCluster cluster, List<Integer> removeTask, QuickCallback<RemoveConnectedApp> callback) {
        mContext = context;
        mNodeId = nodeId;
        mCluster = cluster;
        mCurrentTaskIndex = new AtomicInteger(0);
        mMaxTaskCount = removeTask.size();
        mRemoveTask = new ArrayList<>(removeTask);
        mRemoveCallback = callback;
        mRemoveSuccessTask = new ArrayList<>();
    }

    /**
     * Example: tasks [3, 5] send removeFabric(3). A zero status with fabricIndex 3 moves the
     * position to 1 and records "3", then removeFabric(5) is sent; if that fails, onError still
     * reports success with ["3"].
     */
    public void execute(){
        if(mCurrentTaskIndex.get() == mMaxTaskCount){
            RemoveConnectedApp removeConnectedApp = new RemoveConnectedApp();
            removeConnectedApp.setIds(mRemoveSuccessTask);
            mRemoveCallback.onSuccess(mNodeId, removeConnectedApp);
            return;
        }

        int index = mRemoveTask.get(mCurrentTaskIndex.get());
        mCluster.removeFabric(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
            @Override
            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                MatterLog.d(TAG, "removeFabric " + debugText.orElse("statusCode") + " " + statusCode);
                // A null status counts as success. Any nonzero status is routed into this
                // callback's own onError, so it ends the chain like a transport error.
                if (statusCode != null && statusCode != 0) {
                    onError(new Exception("removeFabric status " + statusCode));
                    return;
                }
                mCurrentTaskIndex.getAndIncrement();
                fabricIndex.ifPresent(fid -> mRemoveSuccessTask.add(String.valueOf(fid)));
                execute();
            }

            @Override
            public void onError(Exception error) {
                MatterLog.i(TAG, "removeFabric failure " + error.getMessage());
                if(mRemoveSuccessTask != null && mRemoveSuccessTask.size() != 0){
                    RemoveConnectedApp removeConnectedApp = new RemoveConnectedApp();
                    removeConnectedApp.setIds(mRemoveSuccessTask);
                    mRemoveCallback.onSuccess(mNodeId, removeConnectedApp);
                } else {
                    // Code 7001 is used only when no fabric was removed before the failure.
                    mRemoveCallback.onError(7001, mContext.getString(R.string.str_operation_failure));
                }
            }
        }, index);

    }

}
