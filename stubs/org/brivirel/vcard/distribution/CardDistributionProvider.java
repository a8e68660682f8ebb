package org.brivirel.vcard.distribution;

import java.io.InputStream;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.support.InstallItem;
import org.brivirel.vcard.distribution.AppDistributionMeta;
import org.brivirel.vcard.distribution.PreviewInfo;
import org.brivirel.vcard.distribution.ServerSettings;

/**
 * Stand-in for the quick-app engine's CardDistributionProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface CardDistributionProvider {
    ServerSettings getServerSettings(String pkg);

    boolean needSubpackageUpdate(String pkg, String subpkg);

    AppDistributionMeta getAppDistributionMeta(String pkg);

    boolean needUpdate(String pkg);

    InputStream fetch(AppDistributionMeta appMeta, String pkg);

    void fetch(String pkg, String destFile, InstallItem item, InstallListener listener);

    int fetch(AppDistributionMeta appMeta, String pkg, String destFile);

    PreviewInfo getPreviewInfo(String pkg);
}
