/*
 * Holds every card the engine has created, in a static copy-on-write list. Changes are made under
 * the class lock, and CardClient.removeAllCards takes the same lock while it destroys the cards.
 */
package org.brivirel.card.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.card.api.Card;

public class CardManager {
    private static CopyOnWriteArrayList<Card> mCards = new CopyOnWriteArrayList<>();

    public static void addCard(Card card) {
        synchronized (CardManager.class) {
            mCards.add(card);
        }
    }

    public static void removeCard(Card card) {
        synchronized (CardManager.class) {
            mCards.remove(card);
        }
    }

    public static CopyOnWriteArrayList<Card> getAllCards() {
        return mCards;
    }

    public static void clear() {
        synchronized (CardManager.class) {
            mCards.clear();
        }
    }
}
