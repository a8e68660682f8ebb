package org.brivirel.vcard.component.bridge;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): an element told of its hosting activity's lifecycle.
 */
public interface ActivityStateListener {
    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
