package org.brivirel.features.audio.service;

/**
 * Stand-in for the quick-app engine's AudioService (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class AudioService {
}
