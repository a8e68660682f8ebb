package com.vivo.springkit.model;

/**
 * The value a {@link com.vivo.springkit.animator.SpringAnimator} moves.
 */
public class FloatValueHolder {

    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
