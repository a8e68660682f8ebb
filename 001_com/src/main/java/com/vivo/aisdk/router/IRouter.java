package com.vivo.aisdk.router;

/**
 * A module's router, loaded by name in FrameRouter under the module's namespace prefix.
 */
public interface IRouter {
    IFrame createFrame();

    void initFrame();

    void releaseFrame();
}
