package org.brivirel.vcard.render.jsruntime;

import android.content.Context;

/**
 * Stand-in for the card engine's JS thread factory (the engine's render core is not in the tree
 * and no registry serves it): nothing is made ahead of a card's start here; each card gets a new
 * JS thread.
 */
public class JsThreadFactory {
    private static final JsThreadFactory INSTANCE = new JsThreadFactory();

    private volatile boolean mIsCard;

    public static JsThreadFactory getInstance() {
        return INSTANCE;
    }

    public void preload(Context context) {
    }

    public void onV8ServiceConnect() {
    }

    public void destroyForCard() {
    }

    /** Whether the threads made are for cards. */
    public void setIsCard(boolean isCard) {
        mIsCard = isCard;
    }

    public boolean isCard() {
        return mIsCard;
    }

    public JsThread create(Context context) {
        JsThread thread = new JsThread(context);
        thread.start();
        return thread;
    }
}
