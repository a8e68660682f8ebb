/*
 * Integer codes for widget blur materials: twelve light variants numbered 201 to 212 and twelve
 * dark variants numbered 251 to 262, so each dark code is its light counterpart plus 50. The class
 * holds only these constants, with no methods or state.
 */
package com.torviria.core.blur;

public class BlurMaterial {
    /**
     * Light codes run in one unbroken sequence, so variant N is 200 + N. A new light variant would
     * take 213, which stays clear of the dark block starting at 251.
     */
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_1 = 201;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_2 = 202;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_3 = 203;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_4 = 204;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_5 = 205;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_6 = 206;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_7 = 207;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_8 = 208;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_9 = 209;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_10 = 210;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_11 = 211;
    public static final int COMMON_WIDGET_MATERIAL_LIGHT_12 = 212;

    /**
     * Dark codes use the same numbering as 250 + N, so dark variant N lines up with light variant
     * N by index.
     */
    public static final int COMMON_WIDGET_MATERIAL_DARK_1 = 251;
    public static final int COMMON_WIDGET_MATERIAL_DARK_2 = 252;
    public static final int COMMON_WIDGET_MATERIAL_DARK_3 = 253;
    public static final int COMMON_WIDGET_MATERIAL_DARK_4 = 254;
    public static final int COMMON_WIDGET_MATERIAL_DARK_5 = 255;
    public static final int COMMON_WIDGET_MATERIAL_DARK_6 = 256;
    public static final int COMMON_WIDGET_MATERIAL_DARK_7 = 257;
    public static final int COMMON_WIDGET_MATERIAL_DARK_8 = 258;
    public static final int COMMON_WIDGET_MATERIAL_DARK_9 = 259;
    public static final int COMMON_WIDGET_MATERIAL_DARK_10 = 260;
    public static final int COMMON_WIDGET_MATERIAL_DARK_11 = 261;
    public static final int COMMON_WIDGET_MATERIAL_DARK_12 = 262;


}
