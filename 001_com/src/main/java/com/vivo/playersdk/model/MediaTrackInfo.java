package com.vivo.playersdk.model;

/**
 * One media track (audio, video or text) of the played source.
 */
public class MediaTrackInfo {
}
