/*
 * Holds one QR scanning rule as plain data: a manufacturer code, a main regex that a scanned
 * string must contain, and RuleItem parts that describe how to cut the type, subtype, serial
 * number and mode out of that string. DecodeHandler.parseQrcodeToDeviceInfo reads the rules in
 * order. Each RuleItem gives a sub-regex to find, a position and length for slicing the match, and
 * a default string used when slicing yields nothing.
 */
package com.vivo.vhome.qrcode;

public class QrcodeScanRule {
    private String manufacturerCode  = "";

    private String mainRegex = "";
    /**
     * The type, subtype and serial-number items are read by the parser; the mode item is stored,
     * copied and printed but has no getter.
     */
    private RuleItem typeRule;
    private RuleItem subtypeRule;
    private RuleItem snRule;
    private RuleItem modeRule;

    /**
     * Delegates to copy, so it does not throw despite the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
    public String getManufacturerCode() {
        return manufacturerCode;
    }
    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }
    public String getMainRegex() {
        return mainRegex;
    }
    public void setMainRegex(String mainRegex) {
        this.mainRegex = mainRegex;
    }
    public RuleItem getTypeRule() {
        return typeRule;
    }
    public void setTypeRule(RuleItem type) {
        this.typeRule = type;
    }
    public RuleItem getSubtypeRule() {
        return subtypeRule;
    }
    public void setSubtypeRule(RuleItem subtype) {
        this.subtypeRule = subtype;
    }
    public RuleItem getSnRule() {
        return snRule;
    }
    public void setSnRule(RuleItem sn) {
        this.snRule = sn;
    }
    public void setModeRule(RuleItem mode) {
        this.modeRule = mode;
    }
    /**
     * A shallow copy: the strings and the same RuleItem objects are shared, so editing an item
     * through the copy also changes the original rule.
     */
    public QrcodeScanRule copy(){
        QrcodeScanRule clone = new QrcodeScanRule();
        clone.setMainRegex(this.mainRegex);
        clone.setModeRule(this.modeRule);
        clone.setSnRule(this.snRule);
        clone.setSubtypeRule(this.subtypeRule);
        clone.setTypeRule(this.typeRule);
        clone.setManufacturerCode(this.manufacturerCode);
        return clone;
    }

    @Override
    public String toString() {
        return "QrcodeScanRule{" +
                "vivoManufacturerCode='" + manufacturerCode + '\'' +
                ", mainregex='" + mainRegex + '\'' +
                ", type=" + typeRule +
                ", subtype=" + subtypeRule +
                ", sn=" + snRule +
                ", mode=" + modeRule +
                '}';
    }

    /**
     * Describes one field extraction. The -1 defaults for position and length mean no slicing, so
     * an item left at its defaults yields only defaultString.
     */
    public static class RuleItem {
        /**
         * transform and defaultValue are only stored and printed; the parser does not read them.
         */
        private String transform = "";
        /**
         * Start offset within the sub-regex match; only values above zero trigger slicing.
         */
        private int position = -1;
        /**
         * A positive length takes that many characters, a negative one takes the rest of the
         * match, and zero never slices.
         */
        private int length = -1;

        private String subregex = "";

        private int defaultValue = -1;
        private String defaultString ="";

        public void setTransform(String transform) {
            this.transform = transform;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getSubregex() {
            return subregex;
        }

        public void setSubregex(String subregex) {
            this.subregex = subregex;
        }

        public  void  setDefaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
        }
        public  String  getDefaultString() {
                return defaultString;
        }
        public void setDefaultString(String defaultString) {
            this.defaultString = defaultString;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "tranfor='" + transform + '\'' +
                    ", position=" + position +
                    ", len=" + length +
                    ", subregex='" + subregex + '\'' +
                    ", dfault=" + defaultValue +
                    ", dfStr='" + defaultString + '\'' +
                    '}';
        }
    }
}
