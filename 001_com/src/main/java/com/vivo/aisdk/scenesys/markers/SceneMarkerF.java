package com.vivo.aisdk.scenesys.markers;

/**
 * Declares no members; a scene API implements it as a type tag.
 */
public interface SceneMarkerF {
}
