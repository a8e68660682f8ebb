package org.brivirel.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the quick-app engine's Source (the engine is not in the tree and no registry serves
 * it): something a reader reads as a stream.
 */
public abstract class Source {
    public abstract InputStream open() throws IOException;
}
