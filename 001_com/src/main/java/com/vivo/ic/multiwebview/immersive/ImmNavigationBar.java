package com.vivo.ic.multiwebview.immersive;

/**
 * The immersive title bar that a web page drives: its fill, back icon and title, each with an
 * alpha and a color.
 */
public interface ImmNavigationBar {
    void setImmAlpha(float alpha);

    float getImmAlpha();

    void setImmBackIconAlpha(float alpha);

    float getImmBackIconAlpha();

    void setImmBackIconColor(int color);

    int getImmBackIconColor();

    void setImmTitleText(String text);

    void setImmTitleAlpha(float alpha);

    float getImmTitleAlpha();

    void setImmTitleColor(int color);

    int getImmTitleColor();

    void setImmColor(int bgColor);

    int getImmColor(int bgColor);

    void setImmAlphaOffset(int offset);

    int getImmAlphaOffset();

    int getImmHeight();

    void reset();

    int getImmWidth();
}
