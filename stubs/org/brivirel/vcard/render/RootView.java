package org.brivirel.vcard.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.runtime.HapEngine;

/**
 * Stand-in for the card engine's root view (the engine's render core is not in the tree and no
 * registry serves it): the view a card's pages are drawn in, with the card's package, engine, the
 * url it last loaded and the data it was loaded with.
 */
public class RootView extends FrameLayout {
    public HapEngine mHapEngine;
    protected String mPackage;
    protected String mUrl;
    private String mCardData;

    public RootView(Context context) {
        super(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCardData(String cardData) {
        mCardData = cardData;
    }

    public String getCardData() {
        return mCardData;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getLastUrl() {
        return mUrl;
    }

    public HapEngine getHapEngine() {
        return mHapEngine;
    }

    public CardInfo getCardInfo() {
        HapEngine engine = getHapEngine();
        return engine == null ? null : engine.getCardInfo();
    }
}
