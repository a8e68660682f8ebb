package org.brivirel.vcard.bridge;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for the card engine's request (the engine is not in the tree and no registry
 * serves it): a uri to open; a "hap://app/<package>/<path>" or "hap://card/<package>/<path>" uri,
 * or a path with a package given, is a request for a quick app's page (HapRequest).
 */
public class HybridRequest {
    public static final String HAP_SCHEME = "hap";
    private static final String HAP_HOST_APP = "app";
    private static final String HAP_HOST_CARD = "card";

    private final String mPackage;
    private final String mUri;
    private final boolean mFromExternal;
    private final boolean mDeepLink;
    private final boolean mAllowThirdPartyCookies;
    private final String mLaunchFlags;

    private HybridRequest(Builder builder, String pkg) {
        mPackage = pkg;
        mUri = builder.uri;
        mFromExternal = builder.fromExternal;
        mDeepLink = builder.deepLink;
        mAllowThirdPartyCookies = builder.allowThirdPartyCookies;
        mLaunchFlags = builder.launchFlags;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getUri() {
        return mUri;
    }

    public boolean isFromExternal() {
        return mFromExternal;
    }

    public boolean isDeepLink() {
        return mDeepLink;
    }

    /** The launch flags the request asks for ("standard", ...), or null. */
    public String getLaunchFlags() {
        return mLaunchFlags;
    }

    public boolean isAllowThirdPartyCookies() {
        return mAllowThirdPartyCookies;
    }

    /** A request for a page of a quick app. */
    public static class HapRequest extends HybridRequest {
        private final String mPagePath;

        private HapRequest(Builder builder, String pkg, String pagePath) {
            super(builder, pkg);
            mPagePath = pagePath;
        }

        /** The page's path inside the app, "/" for its entry page. */
        public String getPagePath() {
            return mPagePath;
        }
    }

    public static class Builder {
        private String pkg;
        private String uri;
        private boolean fromExternal;
        private boolean deepLink;
        private boolean allowThirdPartyCookies;
        private String launchFlags;

        public Builder pkg(String pkg) {
            this.pkg = pkg;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromExternal(boolean fromExternal) {
            this.fromExternal = fromExternal;
            return this;
        }

        public Builder isDeepLink(boolean deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder allowThirdPartyCookies(boolean allow) {
            this.allowThirdPartyCookies = allow;
            return this;
        }

        public Builder launchFlags(String launchFlags) {
            this.launchFlags = launchFlags;
            return this;
        }

        public HybridRequest build() {
            if (uri != null && uri.startsWith(HAP_SCHEME + "://")) {
                Uri parsed = Uri.parse(uri);
                if ((HAP_HOST_APP.equals(parsed.getHost()) || HAP_HOST_CARD.equals(parsed.getHost()))
                        && parsed.getPathSegments().size() > 0) {
                    String hapPkg = parsed.getPathSegments().get(0);
                    String path = parsed.getPath().substring(hapPkg.length() + 1);
                    return new HapRequest(this, hapPkg, TextUtils.isEmpty(path) ? "/" : path);
                }
                return new HybridRequest(this, pkg);
            }
            if (!TextUtils.isEmpty(pkg) && (TextUtils.isEmpty(uri) || uri.startsWith("/"))) {
                return new HapRequest(this, pkg, TextUtils.isEmpty(uri) ? "/" : uri);
            }
            return new HybridRequest(this, pkg);
        }
    }
}
