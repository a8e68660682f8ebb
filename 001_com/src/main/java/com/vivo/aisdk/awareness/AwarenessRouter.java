package com.vivo.aisdk.awareness;

import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.router.IRouter;

/**
 * Loaded by name from FrameRouter under the "awareness/" prefix. The awareness client connects on
 * its first request.
 */
public class AwarenessRouter implements IRouter {
    @Override
    public IFrame createFrame() {
        return new AwarenessFrame();
    }

    @Override
    public void initFrame() {
    }

    @Override
    public void releaseFrame() {
    }
}
