package com.vivo.playersdk.player.base;

/**
 * Listener of the view a player renders into.
 */
public interface IPlayerViewListener {
}
