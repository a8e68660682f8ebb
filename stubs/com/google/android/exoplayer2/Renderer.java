package com.google.android.exoplayer2;

// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: a renderer, as far as a
// load control asks it.

public interface Renderer {
    /** One of the C.TRACK_TYPE_* values. */
    int getTrackType();
}
