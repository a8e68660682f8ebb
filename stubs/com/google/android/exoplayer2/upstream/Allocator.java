package com.google.android.exoplayer2.upstream;

// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: the media buffer allocator, as
// far as a load control reads it.

public interface Allocator {
    int getTotalBytesAllocated();
}
