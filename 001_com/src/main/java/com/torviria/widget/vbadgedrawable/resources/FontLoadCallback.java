package com.torviria.widget.vbadgedrawable.resources;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Told when the badge text's font has loaded or failed to load.
 */
public abstract class FontLoadCallback extends TextAppearanceFontCallback {
}
