/*
 * Extracts an archive into a directory for the cache layer. It tries the parallel ZipExtractorImpl
 * first and uses ZipExtractor directly when create returns null because the archive could not be
 * opened.
 */
package com.vivo.hybrid.main.impl;

import java.io.File;
import java.io.IOException;

import org.brivirel.cache.CacheException;
import org.brivirel.cache.ZipExtractor;
import org.brivirel.cache.ZipExtractorProvider;

public class ZipExtractorProviderImpl implements ZipExtractorProvider {
    @Override
    public void extract(File outputDir, File archiveFile) throws IOException, CacheException {
        ZipExtractorImpl zipExtractorImpl = ZipExtractorImpl.create(archiveFile);
        if (zipExtractorImpl == null) {
            ZipExtractor.create(archiveFile).extract(outputDir);
        } else {
            zipExtractorImpl.extract(outputDir);
        }
    }
}
