/*
 * Small configuration object that carries an integer flag set and a default-flags switch, which
 * starts as true. The static factory does nothing beyond calling the constructor. toString renders
 * both values on one line that ends in a newline.
 */
package com.vivo.upgradelibrary;

public class UpgradeConfigure {
    /**
     * Package-private and true unless setUseDefultFlags changes it; the constructor never touches
     * it.
     */
    boolean useDefultFlags = true;
    int flags = 0;
    public UpgradeConfigure(int flags) {
        this.flags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        UpgradeConfigure configure = new UpgradeConfigure(flags);
        return configure;
    }

    public void setUseDefultFlags(boolean useDefultFlags) {
        this.useDefultFlags = useDefultFlags;
    }

    @Override public String toString() {
        // The capacity of 20 is only a starting size, and the builder grows past it as the text is
        // appended.
        StringBuilder sb = new StringBuilder(20);
        sb.append("UpgradeConfigure:");
        sb.append("(mUseDefultFlags,").append(useDefultFlags).append(")");
        sb.append("(mFlags,").append(flags).append(")\n");
        return sb.toString();
    }
}
