/*
 * Connects the CV module to the SDK router by creating CVFrame objects, initialising the API
 * manager and then the initializer, and releasing the manager.
 */
package com.vivo.aisdk.cv;

import com.vivo.aisdk.cv.api.manager.CvApiManager;
import com.vivo.aisdk.cv.core.CvInitializer;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.router.IRouter;
import com.vivo.aisdk.support.LogUtils;

public class CVRouter implements IRouter {
    @Override
    public IFrame createFrame() {
        return new CVFrame();
    }

    @Override
    public void initFrame() {
        LogUtils.i("init cv version = 1.5.1.0");
        CvApiManager.getInstance().init();
        CvInitializer.init();
    }

    @Override
    public void releaseFrame() {
        // Only the manager is released here; CvInitializer gets no matching release call.
        CvApiManager.getInstance().release();
    }
}
