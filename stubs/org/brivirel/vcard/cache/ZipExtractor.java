package org.brivirel.vcard.cache;

import org.brivirel.common.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the card engine's ZipExtractor (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ZipExtractor {
    private final File mArchive;

    private ZipExtractor(File archive) {
        mArchive = archive;
    }

    public static ZipExtractor create(File archive) {
        return new ZipExtractor(archive);
    }

    /** Unpacks every entry under outputDir; an entry that would land outside it is refused. */
    public void extract(File outputDir) throws IOException, CacheException {
        String root = outputDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(mArchive))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(outputDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new CacheException(101, "bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.mkdirs(out);
                } else if (!FileUtils.saveToFile(in, out)) {
                    throw new IOException("can not write " + out);
                }
            }
        }
    }
}
