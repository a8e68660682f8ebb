package org.brivirel.widgets.video.manager;

/**
 * Stand-in for the quick-app engine's provider of its player manager (the engine is not part of
 * this tree and no registry serves it), registered as "PlayerManagerProvider".
 */
public interface PlayerManagerProvider {
    PlayerManager getPlayerManager();
}
