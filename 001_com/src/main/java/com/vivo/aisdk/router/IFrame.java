package com.vivo.aisdk.router;

/**
 * A module's entry point, created by its IRouter and handed out by FrameRouter.
 */
public interface IFrame {
    void clearTasks();
}
