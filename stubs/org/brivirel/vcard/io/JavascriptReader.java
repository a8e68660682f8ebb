package org.brivirel.vcard.io;

/**
 * Stand-in for the card engine's JavascriptReader (the engine is not in the tree and no registry
 * serves it): a script's text, read as the TextReader reads.
 */
public class JavascriptReader extends TextReader {
    private static final JavascriptReader INSTANCE = new JavascriptReader();

    public static JavascriptReader get() {
        return INSTANCE;
    }
}
