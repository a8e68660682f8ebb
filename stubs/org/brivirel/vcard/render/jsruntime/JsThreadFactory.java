package org.brivirel.vcard.render.jsruntime;

import android.content.Context;

import org.brivirel.vcard.render.jsruntime.multiprocess.ProxyServiceFactory;

/**
 * Stand-in for the card engine's JS thread factory (the engine's render core is not in the tree
 * and no registry serves it): a card's JS thread is made when the card loads, on the card V8
 * service bound at that time; nothing is made ahead of a card's start here.
 */
public class JsThreadFactory {
    private static final JsThreadFactory INSTANCE = new JsThreadFactory();

    private volatile boolean mIsCard;

    public static JsThreadFactory getInstance() {
        return INSTANCE;
    }

    /** Whether the threads made are for cards. */
    public void setIsCard(boolean isCard) {
        mIsCard = isCard;
    }

    public boolean isCard() {
        return mIsCard;
    }

    public JsThread create(Context context) {
        return new CardJsThread(context, ProxyServiceFactory.getInstance().getV8Service());
    }

    public void preload(Context context) {
    }

    public void onV8ServiceConnect() {
    }

    public void destroyForCard() {
    }
}
