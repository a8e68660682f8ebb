/*
 * Card of type CARD_TYPE_CUSTOM_CARD with a main text and optional left and right texts, each able
 * to carry a click listener. Listeners are held through SoftReference and marked transient, so
 * serializing the card drops them and the garbage collector may clear them under memory pressure.
 * Readers must check both the reference and the result of its get().
 */
package com.vivo.agentsdk.model.carddata;

import android.view.View;

import java.lang.ref.SoftReference;

public class CustomCardData extends BaseCardData {
    private CharSequence textContent;
    private CharSequence customLeftText;
    private CharSequence customRightText;

    /**
     * Both listener fields stay null until their setter runs, so the listener getters can return
     * null.
     */
    private transient SoftReference<View.OnClickListener> leftTextListener;
    private transient SoftReference<View.OnClickListener> rightTextListener;

    public static final int CUSTOM_CARD_TYPE_APPELLATION = 1;

    /**
     * Leaves the left and right texts null.
     */
    public CustomCardData(CharSequence textContent) {
        super(BaseCardData.CARD_TYPE_CUSTOM_CARD);
        this.textContent = textContent;
    }

    public CustomCardData(CharSequence textContent, CharSequence customLeftText, CharSequence customRightText) {
        super(BaseCardData.CARD_TYPE_CUSTOM_CARD);
        this.textContent = textContent;
        this.customLeftText = customLeftText;
        this.customRightText = customRightText;
    }


    public void setTextContent(CharSequence textContent) {
        this.textContent = textContent;
    }


    public CharSequence getTextContent() {
        return textContent;
    }

    public CharSequence getCustomLeftText() {
        return customLeftText;
    }

    public void setCustomLeftText(CharSequence customLeftText) {
        this.customLeftText = customLeftText;
    }

    public CharSequence getCustomRightText() {
        return customRightText;
    }

    public void setCustomRightText(CharSequence customRightText) {
        this.customRightText = customRightText;
    }

    public SoftReference<View.OnClickListener> getLeftTextListener() {
        return leftTextListener;
    }

    /**
     * Each call wraps the listener in a new SoftReference and replaces the old one; passing null
     * gives a reference whose get() returns null.
     */
    public void setLeftTextListener(View.OnClickListener listener) {
        this.leftTextListener = new SoftReference<>(listener);
    }

    public SoftReference<View.OnClickListener> getRightTextListener() {
        return rightTextListener;
    }

    public void setRightTextListener(View.OnClickListener listener) {
        this.rightTextListener = new SoftReference<>(listener);
    }
}
