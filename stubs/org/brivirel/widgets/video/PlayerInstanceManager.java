package org.brivirel.widgets.video;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.brivirel.widgets.video.manager.PlayerManagerProvider;

/**
 * Stand-in for the quick-app engine's player pool (the engine is not in the tree and no registry
 * serves it): makes a video widget's player with the manager the host registered as
 * "PlayerManagerProvider".
 */
public class PlayerInstanceManager {
    private static final PlayerInstanceManager INSTANCE = new PlayerInstanceManager();

    public static PlayerInstanceManager getInstance() {
        return INSTANCE;
    }

    public <P extends IMediaPlayer> P createMediaPlayer(Class<P> type) {
        PlayerManagerProvider provider = ProviderManager.getDefault().getProvider("PlayerManagerProvider");
        return type.cast(provider.getPlayerManager().createPlayer(Runtime.getInstance().getContext()));
    }
}
