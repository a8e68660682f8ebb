package com.vivo.vcodeimpl.core;

import com.vivo.vcodeimpl.job.Job;

/**
 * Stand-in for the data-report SDK's quality-report job (its run-time dex, not in the tree): the
 * report itself is the engine's; here the run does nothing.
 */
public class QualityJobCallback implements Job.Callback {
    private final String mAction;

    public QualityJobCallback(String action) {
        mAction = action;
    }

    @Override
    public void onRun(Job job) {
    }
}
