package org.brivirel.vcard.statistics;

import org.brivirel.card.api.StatisticsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of card click statistics: the host's own and those of the card views shown.
 */
public class CardStatisticsManager {
    private static final List<StatisticsListener> sListeners = new CopyOnWriteArrayList<>();

    private CardStatisticsManager() {
    }

    public static void setListener(StatisticsListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(StatisticsListener listener) {
        sListeners.remove(listener);
    }
}
