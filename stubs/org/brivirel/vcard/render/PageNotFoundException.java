package org.brivirel.vcard.render;

/**
 * Stand-in for the card engine's PageNotFoundException (the engine is not in the tree and no
 * registry serves it): a route names no page of the app.
 */
public class PageNotFoundException extends Exception {
    public PageNotFoundException(String message) {
        super(message);
    }
}
