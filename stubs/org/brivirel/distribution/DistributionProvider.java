package org.brivirel.distribution;

import java.io.InputStream;
import org.brivirel.cache.CacheException;
import org.brivirel.distribution.AppDistributionMeta;
import org.brivirel.distribution.PreviewInfo;
import org.brivirel.distribution.ServerSettings;

/**
 * Stand-in for the quick-app engine's DistributionProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface DistributionProvider {
    int download(String s, int i);

    int fetch(AppDistributionMeta appDistributionMeta, String s, String s1);

    InputStream fetch(AppDistributionMeta distributionMeta, String subpackage) throws CacheException ;

    boolean needUpdate(String pkgName);

    PreviewInfo getPreviewInfo(String pkg) throws CacheException ;

    boolean needSubpackageUpdate(String pkg, String subpackage);

    ServerSettings getServerSettings(String s);

    AppDistributionMeta getAppDistributionMeta(String packageName, int updateTrigger) throws CacheException ;
}
