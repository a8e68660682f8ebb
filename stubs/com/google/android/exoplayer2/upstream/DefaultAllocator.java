package com.google.android.exoplayer2.upstream;

// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: the allocator of fixed-size
// buffer segments; the player's sample queues that take segments from it are not here.

public final class DefaultAllocator implements Allocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;
    private int targetBufferSize;
    private int allocatedCount;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }

    public synchronized void reset() {
        if (trimOnReset) {
            setTargetBufferSize(0);
        }
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * individualAllocationSize;
    }
}
