/*
 * Exposes insert, query and delete for HealthRecord data by handing each call straight to the
 * BaseController implementation, while narrowing the callback types to Void or List<HealthRecord>.
 * It overrides packingFingerprints so that, after the base step, every HealthRecord in an insert
 * gets its fingerprint packed.
 */
package com.vivo.healthservice.kit.controller;

import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.data.HealthRecord;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;
import com.vivo.healthservice.kit.bean.dbOperation.HealthDelete;
import com.vivo.healthservice.kit.bean.dbOperation.HealthInsert;
import com.vivo.healthservice.kit.bean.dbOperation.HealthQuery;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;

import java.util.List;

public final class HealthRecordController extends BaseController {
    private static final String TAG = "HealthRecordController";

    public HealthRecordController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    public void insert(HealthInsert healthInsert, OnCallback<Void> callback) {
        super.insert(healthInsert, callback);
    }

    public void query(HealthQuery healthQuery, OnCallback<List<HealthRecord>> callback) {
        super.query(healthQuery, callback);
    }

    public void delete(HealthDelete healthDelete, OnCallback<Void> callback) {
        super.delete(healthDelete, callback);
    }

    @Override
    protected void packingFingerprints(BaseOperation operation) {
        super.packingFingerprints(operation);

        HealthInsert healthInsert = (HealthInsert) operation;
        for (HealthRecord healthRecord : healthInsert.getHealthRecords()) {
            healthRecord.packingFingerprint();
        }

        VLog.d("ValueFingerprint", "operation type is " + operation.getClass());
    }

}
