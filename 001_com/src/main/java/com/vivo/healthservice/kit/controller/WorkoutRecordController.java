/*
 * Exposes insert, query and delete of workout records by passing each operation and its callback
 * to the base controller built on the shared HealthKitIPC. It also overrides the fingerprint step
 * so that each Workout in an insert packs its own fingerprint after the base step has run.
 */
package com.vivo.healthservice.kit.controller;

import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.data.Workout;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;
import com.vivo.healthservice.kit.bean.dbOperation.WorkoutDelete;
import com.vivo.healthservice.kit.bean.dbOperation.WorkoutInsert;
import com.vivo.healthservice.kit.bean.dbOperation.WorkoutQuery;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;

import java.util.List;

/**
 * define interface to operate WorkoutRecord data
 */
public final class WorkoutRecordController extends BaseController {

    private static final String TAG = "WorkoutRecordController";

    public WorkoutRecordController(HealthKitIPC healthKitIPC) {
        super(healthKitIPC);
    }

    /**
     * insert WorkoutRecord data
     */
    public void insert(WorkoutInsert workoutInsert, OnCallback<Void> OnCallback) {
        super.insert(workoutInsert, OnCallback);
    }

    /**
     * Inquire WorkoutRecord data based on queries
     */
    public void query(WorkoutQuery workoutQuery, OnCallback<List<Workout>> OnCallback) {
        super.query(workoutQuery, OnCallback);
    }

    /**
     * To delete WorkoutRecord data based on queries
     */
    public void delete(WorkoutDelete workoutDelete, OnCallback<Void> OnCallback) {
        super.delete(workoutDelete, OnCallback);
    }

    /**
     * Runs the base fingerprint step first, then asks each workout in the insert to pack its own.
     * Only a WorkoutInsert may be passed here, because the cast throws ClassCastException for any
     * other operation type.
     */
    @Override
    protected void packingFingerprints(BaseOperation t) {
        super.packingFingerprints(t);
        WorkoutInsert insert = (WorkoutInsert) t;
        List<Workout> workouts = insert.getWorkoutRecords();
        for (Workout workout : workouts) {
            workout.packingFingerprint();
        }
        VLog.d("ValueFingerprint", "operation type is " + t.getClass());
    }
}
