/*
 * Scene-system router behind "scenesys/" namespaces: builds a new SceneFrame on each call,
 * initialises the shared SceneServiceClient with the SDK context, and resets it on release.
 */
package com.vivo.aisdk.scenesys;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.router.IRouter;
import com.vivo.aisdk.scenesys.connection.SceneServiceClient;

public class SceneRouter implements IRouter {
    @Override
    public IFrame createFrame() {
        return new SceneFrame();
    }

    @Override
    public void initFrame() {
        SceneServiceClient.getInstance().init(SdkGlobalHolder.getInstance().getContext());
    }

    @Override
    public void releaseFrame() {
        SceneServiceClient.getInstance().reset();
    }
}
