package org.brivirel.bridge.provider.webview;

import java.util.List;
import org.brivirel.bridge.provider.webview.HttpErrorWhiteListModel;
import org.brivirel.bridge.provider.webview.SchemeWhiteListModel;
import org.brivirel.bridge.provider.webview.WhiteListMatchModel;

/**
 * Stand-in for the quick-app engine's WebviewSettingProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface WebviewSettingProvider {
    List<SchemeWhiteListModel> getSchemeWhiteList();

    List<WhiteListMatchModel> getSslErrorWhiteList();

    List<HttpErrorWhiteListModel> getHttpErrorWhiteList();

    boolean isSupportWebRTC();

    boolean isSupportForcePauseTimer(String pkg);
}
