package org.brivirel.features.channel.listener;

/**
 * Stand-in for the quick-app engine's send result callback (org.brivirel.features.channel; not
 * served by any registry).
 */
public interface EventCallBack {

    void onSuccess();

    void onFail();
}
