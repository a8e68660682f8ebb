package org.brivirel.card.api;

/**
 * Stand-in for the card engine API's CardListener (the engine is not in the tree and no registry
 * serves it): the host's callbacks for one card it asked to create.
 */
public interface CardListener {
    void onCreated(Card card);

    boolean onUpdate();

    void onFailed(int errorCode);

    void onReloadStart();

    void onReloadEnd();
}
