/*
 * Keeps at most one listener per card, keyed by createVirtualPackage(package, host) plus the path,
 * and fires it once when a request for that card is reported blocked.
 */
package org.brivirel.vcard.common.net;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

public class RequestBlockManager {
    private static ConcurrentHashMap<String, RequestBlockListener> sRequestBlockMap =
            new ConcurrentHashMap<>();

    /**
     * A later registration for the same key replaces the earlier listener; a null CardInfo is
     * ignored.
     */
    public static synchronized void registerRequestListener(CardInfo cardInfo,
                                                            RequestBlockListener listener) {
        String key = createCardKey(cardInfo);
        if (key == null) {
            return;
        }
        sRequestBlockMap.put(key, listener);
    }

    public static void removeListener(CardInfo cardInfo) {
        String key = createCardKey(cardInfo);
        if (key == null) {
            return;
        }
        sRequestBlockMap.remove(key);
    }

    /**
     * One-shot: the listener is removed before it is called, so it must register again to hear
     * another block. An empty map skips building the key.
     */
    public static synchronized void noticeRequestBlock(CardInfo cardInfo) {
        if (sRequestBlockMap.size() <= 0) {
            return;
        }
        String key = createCardKey(cardInfo);
        if (key == null) {
            return;
        }
        RequestBlockListener listener = sRequestBlockMap.remove(key);
        if (listener != null) {
            listener.onRequestBlocked();
        }
    }

    /**
     * Returns null for null input, which every caller treats as a no-op.
     */
    private static String createCardKey(CardInfo cardInfo) {
        if (cardInfo == null) {
            return null;
        }
        return VivoPackageUtils.createVirtualPackage(cardInfo.getPackageName(),
                cardInfo.getHost()) + cardInfo.getPath();
    }

    public interface RequestBlockListener {
        void onRequestBlocked();
    }
}
