/*
 * Holds one snapshot of window and device measurements, filled in through chained setters that
 * each return the same instance. Setting the window width also builds the grid system, and it
 * reads the window flag at that moment, so the window flag has to be set before the width. The
 * match methods treat the window and device fields as bit sets in which zero or a negative value
 * matches any requested flag.
 */
package com.torviria.widget.responsive;

import android.view.Display;

public class ResponsiveState2 {
    public GridSystem2 gridSystem;
    public Display display;
    public int screenType;
    public int windowHeight;
    public int windowWidth;
    /**
     * Bit flags for the window state; a value of 0 or less means no constraint in isWindowMatch
     * and is left out of toString.
     */
    public int window;
    public int device;
    public int rom;
    public int category;
    public int model;
    /**
     * Rounded percentage of the real screen size that the visible area covers, measured along the
     * axis picked by the rotation.
     */
    public int percent;
    public int rotation;

    /**
     * Every bit of flag must be set in window; for example window 6 matches flag 2 but not flag 8,
     * and a flag of 0 matches any window.
     */
    public boolean isWindowMatch(int flag) {
        int current = this.window;
        return current <= 0 || (current & flag) == flag;
    }

    public boolean isDeviceMatch(int flag) {
        int current = this.device;
        return current <= 0 || (current & flag) == flag;
    }

    public int getWindow() {
        return this.window;
    }

    public int getDevice() {
        return this.device;
    }

    public int getRom() {
        return this.rom;
    }

    public int getCategory() {
        return this.category;
    }

    public int getModel() {
        return this.model;
    }

    public ResponsiveState2 setWindow(int window) {
        this.window = window;
        return this;
    }

    public ResponsiveState2 setDevice(int device) {
        this.device = device;
        return this;
    }

    public ResponsiveState2 setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public ResponsiveState2 setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public ResponsiveState2 setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public ResponsiveState2 setScreenType(int screenType) {
        this.screenType = screenType;
        return this;
    }

    public ResponsiveState2 setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Rebuilds the grid for the new width on every call; the second argument is true only when
        // window already equals 256, so calling setWindow afterwards leaves a grid built for the
        // old flag.
        this.gridSystem = GridSystemFactory.getInstance().createGridSystem(this.windowWidth, this.window == 256);
        return this;
    }

    public ResponsiveState2 setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    public GridSystem2 getGridSystem() {
        return this.gridSystem;
    }

    /**
     * A fresh grid of the current window width (callers change it for their own use), or null
     * before the width is known.
     */
    public GridLayout getGridLayout() {
        return this.windowWidth > 0 ? GridSystem.get().createGridLayout(this.windowWidth) : null;
    }

    @Override
    public String toString() {
        // Only positive fields and a non-null grid system are written, so a state with nothing set
        // prints as "{}".
        StringBuffer stringBuffer = new StringBuffer("{");
        if (this.window > 0) {
            stringBuffer.append(" window = ");
            stringBuffer.append(this.window);
        }
        if (this.device > 0) {
            stringBuffer.append(", device = ");
            stringBuffer.append(this.device);
        }
        if (this.rom > 0) {
            stringBuffer.append(", rom = ");
            stringBuffer.append(this.rom);
        }
        if (this.category > 0) {
            stringBuffer.append(", category = ");
            stringBuffer.append(this.category);
        }
        if (this.model > 0) {
            stringBuffer.append(", model = ");
            stringBuffer.append(this.model);
        }
        if (this.windowWidth > 0) {
            stringBuffer.append(", windowWidth = ");
            stringBuffer.append(this.windowWidth);
        }
        if (this.gridSystem != null) {
            stringBuffer.append(", gridSystem = ");
            stringBuffer.append(this.gridSystem.toString());
        }
        stringBuffer.append('}');
        String string = stringBuffer.toString();
        stringBuffer.setLength(0);
        return string;
    }

    /**
     * Copies only the five classification fields; display, sizes, percent, rotation and the grid
     * system keep their own values, and a null source leaves everything unchanged.
     */
    public void copyFrom(ResponsiveState2 responsiveState2) {
        if (responsiveState2 != null) {
            this.window = responsiveState2.getWindow();
            this.device = responsiveState2.getDevice();
            this.rom = responsiveState2.getRom();
            this.category = responsiveState2.getCategory();
            this.model = responsiveState2.getModel();
        }
    }
}
