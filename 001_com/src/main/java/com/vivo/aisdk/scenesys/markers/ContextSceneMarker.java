/*
 * Declares no methods; SceneFrame implements it only as a type marker.
 */
package com.vivo.aisdk.scenesys.markers;

public interface ContextSceneMarker {

}
