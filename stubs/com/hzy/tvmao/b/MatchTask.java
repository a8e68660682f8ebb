package com.hzy.tvmao.b;

/**
 * Stand-in for the IR code library's single-key match task (its key groups come from the IR code
 * server, which is not reachable here, and no registry serves the library): executing it sends no
 * request, so the callback receives nothing.
 */
public class MatchTask {

    public MatchTask(BaseTask2 owner, TaskCallback callback, String taskName, String brandIds,
            String keyName, String tid, boolean isLocalOrBase) {
    }

    public void execute() {
    }
}
