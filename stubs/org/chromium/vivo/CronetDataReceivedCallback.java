package org.chromium.vivo;

/**
 * Stand-in for the maker's callback of its modified Cronet (org.chromium.vivo, not in the tree and
 * served by no registry), handed to the three-argument CronetHttpURLConnection. Its callers override
 * nothing, so it has no members.
 */
public interface CronetDataReceivedCallback {
}
