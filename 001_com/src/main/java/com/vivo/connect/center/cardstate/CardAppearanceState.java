/*
 * An immutable key of dark flag, expand flag and integer state, compared by value, so a freshly
 * built instance matches a preset's key.
 */
package com.vivo.connect.center.cardstate;

public class CardAppearanceState {
    private final boolean dark;
    private final boolean expand;
    private final int state;

    public CardAppearanceState(boolean isDark, boolean isExpand, int state) {
        this.dark = isDark;
        this.expand = isExpand;
        this.state = state;
    }

    public boolean isDark() {
        return dark;
    }

    public boolean isExpand() {
        return expand;
    }

    public int getState() {
        return state;
    }

    /**
     * Only state 2 counts as using. States 0, 1 and any other integer do not.
     */
    public boolean isUsingState() {
        return state == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardAppearanceState that = (CardAppearanceState) o;
        return dark == that.dark && expand == that.expand && state == that.state;
    }

    /**
     * Mixes the same three fields that equals compares. For dark=true, expand=false, state=2 it
     * gives 31*(31*1+0)+2 = 963.
     */
    @Override
    public int hashCode() {
        int result = dark ? 1 : 0;
        result = 31 * result + (expand ? 1 : 0);
        result = 31 * result + state;
        return result;
    }

    @Override
    public String toString() {
        return "CardAppearanceState{" + "dark=" + dark + ", expand=" + expand + ", state=" + state
                + '}';
    }
}
