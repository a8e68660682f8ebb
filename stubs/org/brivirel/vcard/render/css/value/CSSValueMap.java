package org.brivirel.vcard.render.css.value;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): style values kept by state.
 */
public class CSSValueMap implements CSSValues {
    private final Map<String, Object> mValues = new HashMap<>();

    @Override
    public Object get(String state) {
        return mValues.get(state);
    }

    public void put(String state, Object value) {
        mValues.put(state, value);
    }
}
