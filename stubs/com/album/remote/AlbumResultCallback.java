package com.album.remote;

import com.album.IAlbumCallback;

/**
 * Stand-in for the gallery app's result callback helper (served by no registry): a callback the
 * app implements to receive the album's answers.
 */
public abstract class AlbumResultCallback extends IAlbumCallback.Stub {
}
