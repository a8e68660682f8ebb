/*
 * Offers insert, query and delete of records by passing each call to BaseController's method of
 * the same name. It overrides packingFingerprints so that, after the base step, packingFingerprint
 * is called on each Record of an Insert.
 */
package com.vivo.healthservice.kit.controller;

import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.data.Record;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;
import com.vivo.healthservice.kit.bean.dbOperation.Delete;
import com.vivo.healthservice.kit.bean.dbOperation.Insert;
import com.vivo.healthservice.kit.bean.dbOperation.Query;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;

import java.util.List;

/**
 * 记录数据模块，提供记录的插入、查询和删除
 */
@SuppressWarnings("unchecked")
public final class RecordController extends BaseController {
    private static final String TAG = "RecordController";

    public RecordController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    /**
     * 插入数据
     *
     * @param insert   包含待插入的数据
     * @param callback 回调方法
     */
    public void insert(final Insert insert, final OnCallback<Void> callback) {
        super.insert(insert, callback);
    }

    /**
     * 根据条件查询数据
     *
     * @param query    查询条件
     * @param callback 回调方法，返回查询到的数据
     */
    public void query(final Query query, OnCallback<List<Record>> callback) {
        super.query(query, callback);
    }

    /**
     * 根据删除条件删除数据
     *
     * @param delete   删除条件
     * @param callback 回调方法
     */
    public void delete(final Delete delete, OnCallback<Void> callback) {
        super.delete(delete, callback);
    }

    /**
     * 为待插入的每条记录打包指纹
     *
     * @param baseOperation 操作对象，须为Insert
     */
    @Override
    protected void packingFingerprints(BaseOperation baseOperation) {
        super.packingFingerprints(baseOperation);
        // The cast requires that baseOperation is an Insert; any other BaseOperation passed here
        // throws ClassCastException.
        final List<Record> records = ((Insert) baseOperation).getRecords();
        // Each record is packed in list order; an empty list skips the loop but still reaches the
        // log line.
        for (Record record : records) {
            record.packingFingerprint();
        }
        // This logs under the tag ValueFingerprint rather than the class TAG.
        VLog.d("ValueFingerprint", "packing type is " + baseOperation.getClass());
    }
}
