/*
 * Runs a single-key match: match() hands its arguments, this matcher, the callback and TASK_NAME
 * to a new MatchTask and executes it at once.
 */
package com.hzy.tvmao.b;

/**
 * 匹配任务Helper类
 *
 */
public class SingleKeyMatcher extends BaseTask2 {
    public static String TASK_NAME = "MATCH_TASK_SINGLEKEYV3";

    public void match(String brandIds, String keyName, String tid, boolean isLocalOrBase, TaskCallback callback) {
            MatchTask task = new MatchTask(this, callback,TASK_NAME, brandIds, keyName, tid, isLocalOrBase);
            task.execute();
    }
}
