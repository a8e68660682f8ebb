/*
 * Holds one blacklist rule parsed from JSON that can match any combination of a source package, a
 * jump type and an rpk package. parseFromJson records which of the three fields are non-empty as
 * bit values summed into blackType. isInBlackList then uses that sum to choose which arguments
 * must equal the rule's fields. compareTo orders rules by descending blackType.
 */
package com.vivo.hybrid.common.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class BlackItem implements Comparable<BlackItem> {
    public int id;
    public String sourcePackage;
    public String jumpType;
    public String rpkPackage;
    /**
     * Sum of BLACKTYPE_SOURCE (1), BLACKTYPE_JUMPTYPE (2) and BLACKTYPE_RPK (4) for each non-empty
     * field, so each combination gets a distinct value from 1 to 7.
     */
    public int blackType = 0;
    public int controlType;

    private static final int BLACKTYPE_SOURCE = 1;
    private static final int BLACKTYPE_JUMPTYPE = 2;
    private static final int BLACKTYPE_SOURCE_JUMPTYPE = 3;
    private static final int BLACKTYPE_RPK = 4;
    private static final int BLACKTYPE_SOURCE_RPK = 5;
    private static final int BLACKTYPE_JUMPTYPE_RPK = 6;
    private static final int BLACKTYPE_SOURCE_JUMPTYPE_RPK = 7;

    public static BlackItem parseFromJson(JSONObject json) {
        BlackItem item = new BlackItem();
        item.id = json.optInt("id");
        item.sourcePackage = json.optString("sourcePackage");
        item.jumpType = json.optString("jumpType");
        item.rpkPackage = json.optString("rpkPackage");
        item.controlType = json.optInt("controlType", 0);
        // Example: with sourcePackage and rpkPackage set and jumpType empty, the sum is 1 + 4 = 5,
        // which is BLACKTYPE_SOURCE_RPK. optString gives an empty string for missing keys, so an
        // absent key adds nothing.
        int blackType = 0;
        if (!TextUtils.isEmpty(item.sourcePackage)) {
            blackType += BLACKTYPE_SOURCE;
        }
        if (!TextUtils.isEmpty(item.jumpType)) {
            blackType += BLACKTYPE_JUMPTYPE;
        }
        if (!TextUtils.isEmpty(item.rpkPackage)) {
            blackType += BLACKTYPE_RPK;
        }
        if (blackType > 0) {
            item.blackType = blackType;
            return item;
        }
        // A rule whose three fields are all empty would match nothing, so null is returned instead
        // of an item.
        return null;
    }

    public boolean isInBlackList(String sourcePackage, String jumpType, String rpkPackage) {
        boolean match = false;
        // Only the fields that are set in the rule are compared. For example, a type 5 rule
        // ignores the jumpType argument. A blackType of 0 matches nothing, and TextUtils.equals
        // treats two nulls as equal.
        switch (blackType) {
        case BLACKTYPE_SOURCE:
            match = TextUtils.equals(sourcePackage, this.sourcePackage);
            break;
        case BLACKTYPE_JUMPTYPE:
            match = TextUtils.equals(jumpType, this.jumpType);
            break;
        case BLACKTYPE_SOURCE_JUMPTYPE:
            match = TextUtils.equals(sourcePackage, this.sourcePackage) && TextUtils.equals(jumpType, this.jumpType);
            break;
        case BLACKTYPE_RPK:
            match = TextUtils.equals(rpkPackage, this.rpkPackage);
            break;
        case BLACKTYPE_SOURCE_RPK:
            match = TextUtils.equals(sourcePackage, this.sourcePackage) && TextUtils.equals(rpkPackage, this.rpkPackage);
            break;
        case BLACKTYPE_JUMPTYPE_RPK:
            match = TextUtils.equals(jumpType, this.jumpType) && TextUtils.equals(rpkPackage, this.rpkPackage);
            break;
        case BLACKTYPE_SOURCE_JUMPTYPE_RPK:
            match = TextUtils.equals(sourcePackage, this.sourcePackage) && TextUtils.equals(jumpType, this.jumpType) && TextUtils.equals(rpkPackage, this.rpkPackage);
            break;
        }
        return match;
    }

    @Override
    public int compareTo(BlackItem another) {
        // Gives descending order by blackType, so in a sorted list 7 comes before 5, which comes
        // before 1. Values stay within 0 to 7, so the subtraction cannot overflow.
        return another.blackType - this.blackType;
    }

    @Override
    public String toString() {
        return "BlackItem{" +
                "id=" + id +
                ", sourcePackage='" + sourcePackage + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", rpkPackage='" + rpkPackage + '\'' +
                ", blackType=" + blackType +
                '}';
    }
}
