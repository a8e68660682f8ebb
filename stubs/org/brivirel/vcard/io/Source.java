package org.brivirel.vcard.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the card engine's Source (the engine is not in the tree and no registry serves
 * it): something a reader reads as a stream.
 */
public interface Source {
    InputStream open() throws IOException;
}
