package org.brivirel.cache;

import java.io.File;
import java.io.IOException;
import org.brivirel.cache.CacheException;

/**
 * Stand-in for the quick-app engine's ZipExtractorProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface ZipExtractorProvider {
    void extract(File outputDir, File archiveFile) throws IOException, CacheException ;
}
