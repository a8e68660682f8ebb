/*
 * Base class for a scan mode driven by ScanPanel: attach stores the container, its context and the
 * panel, setDevice stores the camera manager, and setRunning maps true to start and false to stop.
 * Subclasses read these package-private fields directly, so attach and setDevice must run before
 * they are used.
 */
package com.vivo.vhome.discover;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.vhome.camera.CameraScanManager;

public abstract class ScanModel {

    CameraScanManager device;
    ViewGroup container;
    Context context;
    ScanPanel parent;

    void attach(ViewGroup container, ScanPanel panel) {
        this.container = container;
        this.context = container.getContext();
        this.parent = panel;
    }

    void setRunning(boolean isRunning) {
        if (isRunning) {
            start();
        } else {
            stop();
        }
    }

    abstract void start();

    abstract void stop();

    abstract void submit(String result);

    public void setDevice(CameraScanManager device, boolean partialShown) {
        this.device = device;
    }

    abstract void restart();

    abstract void onSlideClick();

    abstract void pickPhoto();
}
