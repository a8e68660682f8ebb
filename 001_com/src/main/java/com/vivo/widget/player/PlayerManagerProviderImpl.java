/*
 * Supplies the video widget library with its player manager by returning whatever
 * PlayerManagerFactory.getInstance yields on each call.
 */
package com.vivo.widget.player;

import org.brivirel.widgets.video.manager.PlayerManager;
import org.brivirel.widgets.video.manager.PlayerManagerProvider;

public class PlayerManagerProviderImpl implements PlayerManagerProvider {

    @Override
    public PlayerManager getPlayerManager() {
        return PlayerManagerFactory.getInstance();
    }
}
