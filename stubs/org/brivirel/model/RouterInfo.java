package org.brivirel.model;

import org.json.JSONObject;

/**
 * Stand-in for the quick-app engine's RouterInfo (the engine is not in the tree and no registry
 * serves it): the "router" part of an app's manifest, whose "pages" are keyed by page name and
 * opened at "/" + name.
 */
public class RouterInfo {
    private final JSONObject mPages;

    public RouterInfo(JSONObject router) {
        mPages = router == null ? null : router.optJSONObject("pages");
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
