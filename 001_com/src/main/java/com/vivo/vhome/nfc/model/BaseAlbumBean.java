package com.vivo.vhome.nfc.model;

/**
 * Base of the album app's JSON replies; each reply type adds its own data field.
 */
public class BaseAlbumBean {
}
