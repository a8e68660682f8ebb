/*
 * Creates one discover page for the requested model, attaches it to a parent view, and passes
 * lifecycle, camera and message calls on to it. Alongside the page it runs an orientation detector
 * whose idle callback calls the page's release. Album requests from the page go to the
 * OnChoosePhotoListener given at construction.
 */
package com.vivo.vhome.discover;

import android.view.ViewGroup;

import com.vivo.vhome.camera.CameraHolder;
import com.vivo.vhome.utils.AppContext;

public class DiscoverManager {
    private DiscoverPage page = null;
    private OrientationDetector sensorDetector;

    private OnChoosePhotoListener callback;

    DiscoverManager(OnChoosePhotoListener callback) {
        this.callback = callback;
    }

    public void show(ViewGroup parentView, int model) {
        // A model of 1 or 3 chooses the QR page, which also receives the value; any other value
        // gives the AI page.
        if (model == 1 || model == 3) {
            page = new QrCodeView(model);
        } else {
            page = new AiModelView();
        }
        page.attach(parentView, this);
        sensorDetector = new OrientationDetector(AppContext.context);
        // This only stores the idle listener and a 2000 ms timeout; the sensors begin listening on
        // resume or setCamera.
        sensorDetector.start(new TimeoutHandler(), 2000);
        page.setActive(true);
    }

    void pause() {
        if (page != null) {
            page.onPause();
            if (sensorDetector != null) {
                sensorDetector.stop();
            }
        }
    }

    void resume() {
        if (page != null) {
            page.onResume();
            if (sensorDetector != null) {
                sensorDetector.start();
            }
        }
    }

    void setCamera(CameraHolder camera) {
        if (page != null) {
            // Permission is always passed as true, so on the QR page decoding starts at once.
            page.setCamera(camera, true);
        }
        if (sensorDetector != null) {
            sensorDetector.start();
        }
    }

    void showToast(String msg) {
        if (page != null) {
            page.showToast(msg);
        }
    }

    void onChoosePhotoClicked() {
        if (callback!=null) {
            callback.onChoosePhotoClicked();
        }
    }

    public int getScanMode() {
        if (page != null && page instanceof AiModelView) {
            return ((AiModelView) page).getScanMode();
        }
        // Returns -1 when no page is shown or the page is not the AI page.
        return -1;
    }

    private class TimeoutHandler implements OrientationDetector.IdleListener {
        @Override
        public void onIdle() {
            if (page != null) {
                page.release();
            }
        }
    }
}
