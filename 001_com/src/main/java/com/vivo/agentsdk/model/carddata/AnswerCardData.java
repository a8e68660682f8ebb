/*
 * Wraps one CharSequence of answer text in a card tagged with the answer card type; the text can
 * be replaced later through its setter.
 */
package com.vivo.agentsdk.model.carddata;

public class AnswerCardData extends BaseCardData {

    private CharSequence textContent;

    public AnswerCardData(CharSequence textContent) {
        super(BaseCardData.CARD_TYPE_ANSWER);
        this.textContent = textContent;
    }

    public void setTextContent(CharSequence textContent) {
        this.textContent = textContent;
    }


    public CharSequence getTextContent() {
        return textContent;
    }



}
