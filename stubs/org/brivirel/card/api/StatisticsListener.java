package org.brivirel.card.api;

/**
 * Stand-in for the quick-app engine's StatisticsListener (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class StatisticsListener {
    /** A click on a card: its url, the action and the activity id it carries. */
    public void onClickEvent(String url, String action, String activityId) {
    }
}
