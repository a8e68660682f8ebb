package org.brivirel.vcard.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.runtime.HapEngine;

/**
 * Stand-in for the card engine's root view (the engine's render core is not in the tree and no
 * registry serves it): the view a card's pages are drawn in, with the card's package; the card's
 * view says which engine, card and url it shows.
 */
public abstract class RootView extends FrameLayout {
    protected String mPackage;

    public RootView(Context context) {
        super(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getPackage() {
        return mPackage;
    }

    public abstract HapEngine getHapEngine();

    public abstract CardInfo getCardInfo();

    public abstract String getLastUrl();

    /** The data the card was loaded with; the engine's root view keeps none. */
    public String getCardData() {
        return null;
    }
}
