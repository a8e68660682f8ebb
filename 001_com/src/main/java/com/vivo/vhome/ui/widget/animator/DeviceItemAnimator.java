package com.vivo.vhome.ui.widget.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator of the found-device thumbnails: fades cards in and out as they come and go. */
public class DeviceItemAnimator extends DefaultItemAnimator {
    public DeviceItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
