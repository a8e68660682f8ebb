package org.brivirel.model;

import org.json.JSONObject;

/**
 * Stand-in for the quick-app engine's RouterInfo (the engine is not in the tree and no registry
 * serves it): the "router" part of an app's manifest, whose "pages" are keyed by page name and
 * opened at "/" + name.
 */
public class RouterInfo {
    private final JSONObject mPages;
    private final JSONObject mCards;

    public RouterInfo(JSONObject router) {
        mPages = router == null ? null : router.optJSONObject("pages");
        mCards = router == null ? null : router.optJSONObject("widgets");
    }

    /**
     * The card declared at the path in "widgets" (keyed by name; "path" defaults to "/" + name,
     * "permissions" an array of names); null when the app has none there.
     */
    public CardInfo getCardInfoByPath(String path) {
        if (mCards == null || path == null) {
            return null;
        }
        for (java.util.Iterator<String> it = mCards.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject card = mCards.optJSONObject(name);
            if (card != null && path.equals(card.optString("path", "/" + name))) {
                java.util.List<String> permissions = new java.util.ArrayList<>();
                org.json.JSONArray array = card.optJSONArray("permissions");
                for (int i = 0; array != null && i < array.length(); i++) {
                    permissions.add(array.optString(i));
                }
                return new CardInfo(card.optString("name", name), card.optString("description"),
                        card.optInt("minPlatformVersion", 1), permissions);
            }
        }
        return null;
    }

    /** The page opened at the path, such as "/Detail"; null when the app has none there. */
    public PageInfo getPageInfoByPath(String path) {
        if (mPages == null || path == null) {
            return null;
        }
        String name = path.startsWith("/") ? path.substring(1) : path;
        JSONObject page = mPages.optJSONObject(name);
        return page == null ? null : new PageInfo(name, page.optString("component", null));
    }
}
