/*
 * Base class for the pages DiscoverManager shows. attach and setCamera fill the shared fields that
 * subclasses read directly, and setActive maps to onResume or onPause.
 */
package com.vivo.vhome.discover;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.vhome.camera.CameraHolder;

public abstract class DiscoverPage {

    ViewGroup container;
    CameraHolder camera;
    DiscoverManager controller;
    /**
     * Taken from the container in attach, so it is null until attach runs.
     */
    Context context;

    abstract void onResume();

    abstract void onPause();

    /**
     * AiModelView answers false and QrCodeView answers true.
     */
    abstract boolean needsCamera();

    abstract void showToast(String msg);

    // Called when the device has been held still past the detector's timeout.
    abstract void release();

    public void setCamera(CameraHolder camera, boolean hasPermission) {
        this.camera = camera;
    }

    void attach(ViewGroup container, DiscoverManager controller)  {
        this.container = container;
        this.context = container.getContext();
        this.controller = controller;
    }

    void setActive(boolean active) {
        if (active) {
            onResume();
        } else {
            onPause();
        }
    }
}
