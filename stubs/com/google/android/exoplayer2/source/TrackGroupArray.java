package com.google.android.exoplayer2.source;

// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: the track groups handed to
// a load control, which the player SDK's load control does not read.

public final class TrackGroupArray {
}
