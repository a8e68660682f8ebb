package com.vivo.speechsdk.core.vivospeech.asr;

import java.util.ArrayList;
import java.util.List;

/**
 * The recognitions running on one engine; callers add and remove jobs holding {@link #lock}.
 */
public class JobManager {

    public final Object lock = new Object();

    public final List<BaseAsrService> jobList = new ArrayList<>();

    public boolean isIdle() {
        synchronized (lock) {
            return jobList.isEmpty();
        }
    }

    /**
     * Cancels every listed job, as an engine does when it is destroyed.
     */
    public void destroyAllJobs() {
        List<BaseAsrService> jobs;
        synchronized (lock) {
            jobs = new ArrayList<>(jobList);
            jobList.clear();
        }
        for (BaseAsrService job : jobs) {
            job.destroyJob();
        }
    }
}
