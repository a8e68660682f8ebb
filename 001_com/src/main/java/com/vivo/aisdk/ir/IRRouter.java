package com.vivo.aisdk.ir;

import com.vivo.aisdk.ir.offline.OfflineIrManager;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.router.IRouter;

/**
 * Router for the "ir/" namespace, built by FrameRouter by name. The offline engine's connections
 * are set up with the frame and dropped with it.
 */
public class IRRouter implements IRouter {
    @Override
    public IFrame createFrame() {
        return new IRFrame();
    }

    @Override
    public void initFrame() {
        OfflineIrManager.getInstance().init();
    }

    @Override
    public void releaseFrame() {
        OfflineIrManager.getInstance().release();
    }
}
