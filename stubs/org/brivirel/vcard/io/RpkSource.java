package org.brivirel.vcard.io;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.brivirel.vcard.runtime.HapEngine;

/**
 * Stand-in for the card engine's RpkSource (the engine is not in the tree and no registry serves
 * it): a file of an installed card package, read through the card's resource manager.
 */
public class RpkSource implements Source {
    private final HapEngine mHapEngine;
    private final String mPath;

    public RpkSource(HapEngine hapEngine, String path) {
        mHapEngine = hapEngine;
        mPath = path;
    }

    @Override
    public InputStream open() throws IOException {
        Uri uri = mHapEngine.getResourceManager().getResource(mPath);
        if (uri == null) {
            throw new FileNotFoundException(mHapEngine.getPackage() + ": " + mPath);
        }
        return mHapEngine.getContext().getContentResolver().openInputStream(uri);
    }

    @Override
    public String toString() {
        return "RpkSource(" + mHapEngine.getPackage() + ", " + mPath + ")";
    }
}
