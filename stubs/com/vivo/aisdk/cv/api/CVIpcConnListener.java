package com.vivo.aisdk.cv.api;

/**
 * Stand-in for the CV engine API layer's IPC connection listener (the layer is not in the tree and
 * no registry serves it). The SDK only hands listeners to CvApiManager; it calls none of their
 * methods.
 */
public interface CVIpcConnListener {
}
