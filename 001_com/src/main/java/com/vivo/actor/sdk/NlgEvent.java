package com.vivo.actor.sdk;

/**
 * The reply text (nlg) an actor event carries and its type.
 */
public class NlgEvent {
    private String nlg;
    private int nlgType;

    public String getNlg() {
        return nlg;
    }

    public void setNlg(String nlg) {
        this.nlg = nlg;
    }

    public int getNlgType() {
        return nlgType;
    }

    public void setNlgType(int nlgType) {
        this.nlgType = nlgType;
    }
}
