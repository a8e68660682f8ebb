package com.vivo.playersdk.model;

/**
 * One selectable video track of the played source.
 */
public class VideoTrackInfo {
}
