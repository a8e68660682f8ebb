package com.vivo.vcodeimpl.job;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the data-report SDK's job scheduler (its run-time dex, not in the tree): it holds
 * the jobs added to it and runs none.
 */
public class JobManager {
    private static final JobManager INSTANCE = new JobManager();
    private final Map<Integer, Job> mJobs = new ConcurrentHashMap<>();

    public static JobManager getInstance() {
        return INSTANCE;
    }

    public void addJob(Job job) {
        mJobs.put(job.getId(), job);
    }

    public boolean hasJob(int id) {
        return mJobs.containsKey(id);
    }

    public void removeJob(int id, boolean cancel) {
        mJobs.remove(id);
    }
}
