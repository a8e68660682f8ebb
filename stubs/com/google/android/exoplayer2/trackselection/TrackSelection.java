package com.google.android.exoplayer2.trackselection;

// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: one renderer's selected tracks.

public interface TrackSelection {
}
