package com.vivo.playersdk.model;

/**
 * Options a player is opened with.
 */
public class PlayerParams {
    private boolean cacheMedia;

    /** Whether the played media is kept in the media cache. */
    public void setCacheMedia(boolean cacheMedia) {
        this.cacheMedia = cacheMedia;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }
}
