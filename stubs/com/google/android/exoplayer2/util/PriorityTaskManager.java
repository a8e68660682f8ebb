package com.google.android.exoplayer2.util;

// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: the manager that lets only
// the tasks of the highest added priority proceed.

import java.util.Collections;
import java.util.PriorityQueue;

public final class PriorityTaskManager {
    private final PriorityQueue<Integer> queue = new PriorityQueue<>(10, Collections.reverseOrder());

    public synchronized void add(int priority) {
        queue.add(priority);
    }

    public synchronized void remove(int priority) {
        queue.remove(priority);
    }
}
