/*
 * Contract for a frame callback told when pages are created, shown or hidden and when scrolling
 * happens; the integer constants are distinct message codes numbered zero to five.
 */
package org.brivirel.statistics;

import android.view.Choreographer;

public interface HybridPerfMemFluencyProvider extends Choreographer.FrameCallback {
    String NAME = "mem_fluency_statistics";
    int MSG_GET_MEMORY = 0;
    int MSG_PAUSE_RECORDING_FLUENCY_DELAYED = 1;
    int MSG_STOP_RECORDING_FLUENCY = 2;
    int MSG_GET_MAIN_PROCESS_ID = 3;
    int MSG_START_SHOW = 4;
    int MSG_STOP_RECORD = 5;

    void onPageShow(String appName, String appVersion, String route);
    void onPageHide(String appName, String appVersion, String route);
    void onCreatePage(String appName, String appVersion, String route);
    void onScroll();
}
