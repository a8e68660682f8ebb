/*
 * Callback a page uses, through DiscoverManager, to request choosing a photo.
 */
package com.vivo.vhome.discover;

public interface OnChoosePhotoListener {
    void onChoosePhotoClicked();
}
