package com.torviria.core.blur;

/**
 * Corner radii of a blurred area, clockwise from the top left.
 */
public class BlurCornerParams {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;

    public BlurCornerParams(float radius) {
        this(radius, radius, radius, radius);
    }

    public BlurCornerParams(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
