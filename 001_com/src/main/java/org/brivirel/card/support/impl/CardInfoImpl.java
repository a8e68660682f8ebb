/*
 * Builds a card's metadata (title, description, minimum platform version, permissions) by turning
 * a URL into a hap request, switching that package's engine to card mode and reading the card
 * entry for the page path from the app's router info. Permission descriptions are looked up on
 * each call through the runtime permission manager and the application context. A break anywhere
 * in the lookup chain makes fromPackage return null.
 */
package org.brivirel.card.support.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.permission.RuntimePermissionManager;
import org.brivirel.card.api.CardInfo;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.brivirel.vivo.common.utils.VivoPackageUtils;

class CardInfoImpl implements CardInfo {

    private String title;
    private String description;
    private int minPlatformVersion;
    private Collection<String> permissions;

    private CardInfoImpl(String tilte, String description,
            int minPlatformVersion, Collection<String> permissions) {
        this.title = tilte;
        this.description = description;
        this.minPlatformVersion = minPlatformVersion;
        this.permissions = permissions;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    @Override
    public Collection<String> getPermissionDescriptions() {
        // A card with no permission collection yields null here rather than an empty list.
        if (permissions == null) {
            return null;
        }
        // One description per permission, in the collection's iteration order, duplicates
        // included.
        List<String> list = new ArrayList<String>(permissions.size());
        RuntimePermissionManager runtimePermissionManager = RuntimePermissionManager.getDefault();
        Context context = RuntimeApplicationDelegate.getInstance().getContext();
        for (String permission : permissions) {
            list.add(runtimePermissionManager.getPermissionDescription(context, permission));
        }
        return list;
    }

    Collection<String> getPermissions() {
        return permissions;
    }

    /**
     * Null when the URL is not a hap request or the app or its router info is missing for the page
     * path.
     */
    static CardInfoImpl fromPackage(String url) {
        org.brivirel.model.CardInfo cardInfo = queryCardInfo(url);
        return cardInfo != null ? new CardInfoImpl(cardInfo.getName(), cardInfo.getDescription(),
                cardInfo.getMinPlatformVersion(), cardInfo.getPermissions()) : null;
    }

    private static org.brivirel.model.CardInfo queryCardInfo(String url) {
        String virtualUrl = VivoPackageUtils.urlToVirtualUrl(url);
        HybridRequest request = new HybridRequest.Builder().uri(virtualUrl).build();
        // Only hap requests carry a package and page path; any other request kind falls through to
        // null.
        if (request instanceof HybridRequest.HapRequest) {
            HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request;
            HapEngine engine = HapEngine.getInstance(hapRequest.getPackage());
            // The engine's mode is set to card before its application context is read.
            engine.setMode(HapEngine.Mode.CARD);
            AppInfo appInfo = engine.getApplicationContext().getAppInfo(hapRequest.getPagePath());
            // Guards against an app with no entry for the page path or no router section.
            if (appInfo != null && appInfo.getRouterInfo() != null) {
                return appInfo.getRouterInfo().getCardInfoByPath(hapRequest.getPagePath());
            }
        }
        return null;
    }
}
