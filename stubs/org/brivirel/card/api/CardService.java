/*
 * Declares only the card-service calls the program uses, such as init, card creation, install,
 * binding and teardown; nothing here shows their behavior.
 */
package org.brivirel.card.api;

import android.app.Activity;
import android.content.Context;
import org.brivirel.card.api.Inset;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.card.support.impl.debug.CardDebugControllerImpl;

/**
 * Stand-in for the quick-app engine's CardService (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface CardService {
    void init(Context context, String virtualPackageName);

    void createCard(String cardData, String urlParam, String theme, VirtualCardListener listener);

    void install(String pkg, int flags, String path, InstallListener listener);

    boolean bindService();

    boolean unbindService();

    boolean destroy();

    void destroyForUpdate();

    void setTheme(String themeUri);

    void setHostAppId(String hostId);

    void setHostVersion(int versionCode);

    CardDebugControllerImpl getCardDebugController();

    CardDebugService getCardDebugService();

    void setKeyguardListener(Object listener);

    void notifyKeyguardResult(int result);

    Inset createInset(Activity activity);

    Inset createInset(Activity activity, String entryUrl);

    void uninstall(String pkg , String versionName);

    void useProxyV8(boolean useProxyV8);

    void setStatisticsListener(StatisticsListener listener);
}
