/*
 * A mutable holder for one shadow's width, height, color and a float that serves as both radius
 * and alpha. The no-argument constructor leaves every field at zero.
 */
package com.vivo.widget.hover.core;

public class ShadowConfig {
    private int width;
    private int height;
    private int color;
    /**
     * Backs both the radius and the alpha accessors, so setRadius and setAlpha overwrite each
     * other.
     */
    private float radius;

    public ShadowConfig() {
    }

    public ShadowConfig(int width, int height, int color, float radius) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.radius = radius;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** The fourth value as the shadow's alpha (MultiShadowView's reading of it). */
    public float getAlpha() {
        return radius;
    }

    /**
     * Writes the radius field, so getRadius afterwards returns this alpha.
     */
    public void setAlpha(float alpha) {
        this.radius = alpha;
    }
}
