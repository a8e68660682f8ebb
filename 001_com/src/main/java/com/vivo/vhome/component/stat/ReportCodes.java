/*
 * Holds only constants for reporting: CODE_ strings of pipe-separated number fields, GROUP_ values
 * whose value equals the last number in their name, and RESULT_, SOURCE_ and CUSTOM words. There
 * is no logic. Every constant is a compile-time constant, so callers compile the value into their
 * own code and a changed value takes effect in a caller only once that caller is recompiled.
 */
package com.vivo.vhome.component.stat;

/**
 * Constants of different groups are declared in mixed order, so members of one group, for example
 * GROUP_4_*, appear in separate blocks of the file.
 */
public class ReportCodes {

    /**
     * Each CODE_ name is its value with every '|' written as '_', so a value can be read off its
     * name; a new or changed code must keep name and value in step.
     */
    public static final String CODE_017_001_28_069          = "017|001|28|069";
    public static final String CODE_018_001_28_069          = "018|001|28|069";
    public static final String CODE_018_002_01_069          = "018|002|01|069";
    public static final String CODE_016_001_28_069          = "016|001|28|069";
    public static final String CODE_008_001_28_069          = "008|001|28|069";
    public static final String CODE_003_001_28_069          = "003|001|28|069";
    public static final String CODE_006_002_28_069          = "006|002|28|069";
    public static final String CODE_001_005_01_069          = "001|005|01|069";
    public static final String CODE_019_001_02_069          = "019|001|02|069";
    public static final String CODE_020_001_02_069          = "020|001|02|069";
    public static final String CODE_018_003_01_069          = "018|003|01|069";
    public static final String CODE_018_005_01_069          = "018|005|01|069";
    public static final String CODE_018_004_01_069          = "018|004|01|069";
    public static final String CODE_018_006_01_069          = "018|006|01|069";
    public static final String CODE_018_007_01_069          = "018|007|01|069";
    public static final String CODE_018_008_01_069          = "018|008|01|069";
    public static final String CODE_018_009_01_069          = "018|009|01|069";
    /**
     * These codes have two fields instead of four, the first being five digits.
     */
    public static final String CODE_00002_069               = "00002|069";
    public static final String CODE_00001_069               = "00001|069";
    public static final String CODE_00006_069               = "00006|069";
    public static final String CODE_00007_069               = "00007|069";
    public static final String CODE_00008_069               = "00008|069";
    public static final String CODE_00009_069               = "00009|069";
    public static final String CODE_00003_069               = "00003|069";
    public static final String CODE_001_007_01_069          = "001|007|01|069";
    public static final String CODE_021_001_01_069          = "021|001|01|069";
    public static final String CODE_001_001_28_069          = "001|001|28|069";
    public static final String CODE_033_002_01_069          = "033|002|01|069";
    public static final String CODE_034_001_01_069          = "034|001|01|069";
    public static final String CODE_035_001_01_069          = "035|001|01|069";
    public static final String CODE_035_002_01_069          = "035|002|01|069";
    public static final String CODE_036_001_02_069          = "036|001|02|069";
    public static final String CODE_037_001_02_069          = "037|001|02|069";
    public static final String CODE_037_002_01_069          = "037|002|01|069";
    public static final String CODE_037_003_01_069          = "037|003|01|069";
    public static final String CODE_038_001_01_069          = "038|001|01|069";
    public static final String CODE_002_005_27_069          = "002|005|27|069";
    public static final String CODE_002_004_32_069          = "002|004|32|069";
    public static final String CODE_007_003_01_069          = "007|003|01|069";
    public static final String CODE_007_004_13_069          = "007|004|13|069";
    public static final String CODE_007_007_01_069          = "007|007|01|069";
    public static final String CODE_007_005_01_069          = "007|005|01|069";
    /**
     * Codes may share their first two fields and differ only in the third, e.g.
     * CODE_012_001_30_069 here and CODE_012_001_28_069 further down, so all four fields must match
     * when picking a code.
     */
    public static final String CODE_012_001_30_069          = "012|001|30|069";
    public static final String CODE_039_001_02_069          = "039|001|02|069";
    public static final String CODE_040_001_02_069          = "040|001|02|069";
    public static final String CODE_041_001_02_069          = "041|001|02|069";
    public static final String CODE_007_006_01_069          = "007|006|01|069";
    public static final String CODE_001_009_01_069          = "001|009|01|069";
    public static final String CODE_001_010_01_069          = "001|010|01|069";
    public static final String CODE_001_011_01_069          = "001|011|01|069";
    public static final String CODE_042_001_01_069          = "042|001|01|069";
    public static final String CODE_001_012_01_069          = "001|012|01|069";
    public static final String CODE_043_001_01_069          = "043|001|01|069";
    public static final String CODE_021_002_01_069          = "021|002|01|069";
    public static final String CODE_022_001_01_069          = "022|001|01|069";
    public static final String CODE_022_002_01_069          = "022|002|01|069";
    public static final String CODE_022_003_01_069          = "022|003|01|069";
    public static final String CODE_022_004_01_069          = "022|004|01|069";
    public static final String CODE_00004_069               = "00004|069";
    public static final String CODE_00005_069               = "00005|069";
    public static final String CODE_001_008_01_069          = "001|008|01|069";
    public static final String CODE_023_001_01_069          = "023|001|01|069";
    public static final String CODE_024_001_01_069          = "024|001|01|069";
    public static final String CODE_025_001_01_069          = "025|001|01|069";
    public static final String CODE_026_001_01_069          = "026|001|01|069";
    public static final String CODE_026_002_01_069          = "026|002|01|069";
    public static final String CODE_026_003_02_069          = "026|003|02|069";
    public static final String CODE_027_001_02_069          = "027|001|02|069";
    public static final String CODE_028_001_01_069          = "028|001|01|069";
    public static final String CODE_029_001_02_069          = "029|001|02|069";
    public static final String CODE_003_004_01_069          = "003|004|01|069";
    public static final String CODE_003_005_01_069          = "003|005|01|069";
    public static final String CODE_030_001_01_069          = "030|001|01|069";
    public static final String CODE_030_002_01_069          = "030|002|01|069";
    public static final String CODE_004_001_28_069          = "004|001|28|069";
    public static final String CODE_031_002_01_069          = "031|002|01|069";
    public static final String CODE_031_003_01_069          = "031|003|01|069";
    public static final String CODE_032_001_01_069          = "032|001|01|069";
    public static final String CODE_033_001_02_069          = "033|001|02|069";
    public static final String CODE_001_002_01_069          = "001|002|01|069";
    public static final String CODE_058_002_01_069          = "058|002|01|069";
    public static final String CODE_059_001_02_069          = "059|001|02|069";
    public static final String CODE_059_002_01_069          = "059|002|01|069";
    public static final String CODE_060_001_02_069          = "060|001|02|069";
    public static final String CODE_060_002_01_069          = "060|002|01|069";
    public static final String CODE_061_001_02_069          = "061|001|02|069";
    public static final String CODE_061_002_01_069          = "061|002|01|069";
    public static final String CODE_062_001_02_069          = "062|001|02|069";
    public static final String CODE_062_002_01_069          = "062|002|01|069";
    public static final String CODE_063_001_02_069          = "063|001|02|069";
    public static final String CODE_063_002_01_069          = "063|002|01|069";
    public static final String CODE_064_001_02_069          = "064|001|02|069";
    public static final String CODE_065_002_01_069          = "065|002|01|069";
    public static final String CODE_063_003_01_069          = "063|003|01|069";
    public static final String CODE_066_003_01_069          = "066|003|01|069";
    public static final String CODE_066_002_02_069          = "066|002|02|069";
    public static final String CODE_066_001_30_069          = "066|001|30|069";
    public static final String CODE_063_004_01_069          = "063|004|01|069";
    public static final String CODE_067_001_01_069          = "067|001|01|069";
    public static final String CODE_068_001_01_069          = "068|001|01|069";
    public static final String CODE_072_002_02_069          = "072|002|02|069";
    public static final String CODE_072_001_01_069          = "072|001|01|069";
    public static final String CODE_001_017_02_069          = "001|017|02|069";
    public static final String CODE_001_016_01_069          = "001|016|01|069";
    public static final String CODE_071_001_01_069          = "071|001|01|069";
    public static final String CODE_070_001_01_069          = "070|001|01|069";
    public static final String CODE_043_002_01_069          = "043|002|01|069";
    public static final String CODE_043_003_01_069          = "043|003|01|069";
    public static final String CODE_044_001_01_069          = "044|001|01|069";
    public static final String CODE_044_002_01_069          = "044|002|01|069";
    public static final String CODE_045_001_01_069          = "045|001|01|069";
    public static final String CODE_046_001_01_069          = "046|001|01|069";
    public static final String CODE_047_001_02_069          = "047|001|02|069";
    public static final String CODE_048_001_01_069          = "048|001|01|069";
    public static final String CODE_048_002_01_069          = "048|002|01|069";
    public static final String CODE_049_001_01_069          = "049|001|01|069";
    public static final String CODE_051_001_01_069          = "051|001|01|069";
    public static final String CODE_003_006_02_069          = "003|006|02|069";
    public static final String CODE_052_001_01_069          = "052|001|01|069";
    public static final String CODE_001_013_02_069          = "001|013|02|069";
    /**
     * Another pair differing only in the third field, "001|013|02|069" and "001|013|01|069"; the
     * two constants are not interchangeable.
     */
    public static final String CODE_001_013_01_069          = "001|013|01|069";
    public static final String CODE_001_014_02_069          = "001|014|02|069";
    public static final String CODE_001_015_01_069          = "001|015|01|069";
    public static final String CODE_046_002_01_069          = "046|002|01|069";
    public static final String CODE_053_001_02_069          = "053|001|02|069";
    public static final String CODE_053_002_13_069          = "053|002|13|069";
    public static final String CODE_053_003_01_069          = "053|003|01|069";
    public static final String CODE_054_001_01_069          = "054|001|01|069";
    public static final String CODE_055_001_01_069          = "055|001|01|069";
    public static final String CODE_055_002_01_069          = "055|002|01|069";
    public static final String CODE_057_001_01_069          = "057|001|01|069";
    public static final String CODE_058_001_02_069          = "058|001|02|069";
    public static final String CODE_001_004_01_069          = "001|004|01|069";

    /**
     * GROUP_4_* are ints; GROUP_4_0 and GROUP_4_1 are declared further down with the other int
     * groups.
     */
    public static final int GROUP_4_2        = 2;
    public static final int GROUP_4_3        = 3;
    public static final int GROUP_4_4        = 4;
    public static final int GROUP_4_5        = 5;
    public static final int GROUP_4_6        = 6;
    /**
     * RESULT_ values are lowercase words without separators; String.equals is case-sensitive, so a
     * compared string must match exactly.
     */
    public static final String RESULT_SUCCESS             = "success";
    public static final String RESULT_FAILURE             = "failure";
    public static final String RESULT_TIMEOUT             = "timeout";
    public static final String RESULT_FAIL_CONNECT        = "failconnect";
    public static final String RESULT_USER_INTERACTION    = "userinteraction";
    public static final String RESULT_RESET               = "reset";
    public static final String RESULT_REQUEST_SLOT        = "requestslot";
    public static final String RESULT_NO_SUPPORT          = "nosupport";
    /**
     * GROUP_5_* through GROUP_8_* are Strings, not ints; GROUP_5_1, GROUP_6_1 and GROUP_7_1 all
     * equal "1", so a value alone does not say which group it came from, and an Integer 1 is not
     * equal to any of them.
     */
    public static final String GROUP_5_1            = "1";
    public static final String GROUP_5_2            = "2";
    public static final String GROUP_5_3            = "3";
    public static final String GROUP_5_4            = "4";
    public static final String GROUP_5_5            = "5";
    public static final String GROUP_6_1            = "1";
    public static final String GROUP_6_2            = "2";
    public static final String GROUP_6_3            = "3";
    public static final String GROUP_7_1            = "1";
    public static final String GROUP_7_2            = "2";
    public static final String GROUP_7_3            = "3";
    public static final String GROUP_8_1            = "1";
    public static final String GROUP_8_2            = "2";

    /**
     * More four-field codes in the same name-equals-value pattern, placed apart from the first
     * block.
     */
    public static final String CODE_074_001_02_069              = "074|001|02|069";
    public static final String CODE_074_002_01_069              = "074|002|01|069";
    public static final String CODE_073_001_02_069              = "073|001|02|069";
    public static final String CODE_073_002_01_069              = "073|002|01|069";
    /**
     * GROUP_1_* through GROUP_4_* are ints and include 0 as a member.
     */
    public static final int GROUP_1_1                = 1;
    public static final int GROUP_1_0                = 0;
    public static final int GROUP_1_2                = 2;
    public static final int GROUP_2_0                = 0;
    public static final int GROUP_2_1                = 1;
    public static final int GROUP_2_2                = 2;
    public static final int GROUP_2_3                = 3;
    public static final int GROUP_2_4                = 4;
    public static final int GROUP_2_5                = 5;
    public static final int GROUP_2_6                = 6;
    public static final int GROUP_2_7                = 7;
    public static final int GROUP_3_0                = 0;
    public static final int GROUP_3_1                = 1;
    public static final int GROUP_3_2                = 2;
    public static final int GROUP_3_3                = 3;
    public static final int GROUP_3_4                = 4;
    public static final int GROUP_3_5                = 5;
    public static final int GROUP_3_6                = 6;
    public static final int GROUP_3_7                = 7;
    public static final int GROUP_3_8                = 8;
    public static final int GROUP_4_0                = 0;
    public static final int GROUP_4_1                = 1;
    /**
     * Differs from CODE_001_005_01_069 only in the third field.
     */
    public static final String CODE_001_005_13_069              = "001|005|13|069";

    /**
     * GROUP_19_1 is declared further down, next to GROUP_18_*.
     */
    public static final int GROUP_19_2      = 2;
    public static final int GROUP_19_3      = 3;
    public static final int GROUP_19_4      = 4;
    public static final int GROUP_19_5      = 5;
    public static final int GROUP_19_6      = 6;
    /**
     * GROUP_20_* through GROUP_22_* are ints, like GROUP_19_*.
     */
    public static final int             GROUP_20_1                = 1;

    public static final int             GROUP_20_2                = 2;
    public static final int            GROUP_21_1           = 1;
    public static final int            GROUP_21_2            = 2;

    public static final int            GROUP_21_3           = 3;
    public static final int            GROUP_21_4                = 4;
    public static final int                 GROUP_21_5                = 5;

    public static final int             GROUP_22_1             = 1;
    public static final int             GROUP_22_2              = 2;
    public static final int             GROUP_22_3              = 3;
    /**
     * SOURCE_ values are lowercase and use '_' as their separator, unlike the pipe-separated CODE_
     * values.
     */
    public static final String                SOURCE_IOT                = "iot";
    public static final String                SOURCE_ASSISTANT_CARD     = "assistant_card";
    public static final String                SOURCE_ASSISTANT_PUSH       = "assistant_push";
    public static final String                SOURCE_ASSISTANT_SCAN_CARD   = "assistant_scan_card";
    public static final String                SOURCE_ASSISTANT_SERVICE_AREA       = "assistant_service_area";
    /**
     * GROUP_8_3 is a String like GROUP_8_1 and GROUP_8_2 above; each group keeps one type across
     * all its members.
     */
    public static final String                GROUP_8_3                  = "3";
    public static final String                GROUP_9_1                   = "1";
    public static final String                GROUP_9_2                   = "2";
    /**
     * GROUP_10_* start at "0", as GROUP_14_* do below.
     */
    public static final String                GROUP_10_0                = "0";
    public static final String                GROUP_10_1                = "1";
    /**
     * The only all-uppercase value in the class; an equals comparison with a lowercase "custom"
     * would fail.
     */
    public static final String                CUSTOM                 = "CUSTOM";

    /**
     * GROUP_11_* and GROUP_12_* are ints while GROUP_13_* to GROUP_15_* are Strings, so the type
     * to pass depends on the group.
     */
    public static final int            GROUP_11_1           = 1;
    public static final int            GROUP_11_2           = 2;
    public static final int            GROUP_12_1            = 1;
    public static final int            GROUP_12_2            = 2;
    public static final String                GROUP_13_1              = "1";
    public static final String                GROUP_13_2                  = "2";
    public static final String                GROUP_13_3                  = "3";
    public static final String                GROUP_14_0                   = "0";
    public static final String                GROUP_14_1                   = "1";
    public static final String                GROUP_14_2                   = "2";
    public static final String                GROUP_15_1                   = "1";
    public static final String                GROUP_15_2                = "2";
    /**
     * GROUP_16_* through GROUP_19_* are ints; GROUP_18_* starts at 0.
     */
    public static final int             GROUP_16_1                = 1;
    public static final int             GROUP_16_2                = 2;
    public static final int             GROUP_16_3                = 3;
    public static final int             GROUP_17_1                 = 1;
    public static final int             GROUP_17_2                 = 2;
    public static final int             GROUP_18_0                = 0;
    public static final int             GROUP_18_1               = 1;
    public static final int             GROUP_19_1                = 1;
    /**
     * A further block of four-field codes in the same pattern; none of these names repeats one
     * declared above.
     */
    public static final String                CODE_002_001_28_069                      = "002|001|28|069";
    public static final String                CODE_002_003_01_069                      = "002|003|01|069";
    public static final String                CODE_006_001_28_069                      = "006|001|28|069";
    public static final String                CODE_007_001_28_069                      = "007|001|28|069";
    public static final String                CODE_007_002_01_069                      = "007|002|01|069";
    public static final String                CODE_008_002_01_069                      = "008|002|01|069";
    public static final String                CODE_008_003_01_069                      = "008|003|01|069";
    public static final String                CODE_009_001_01_069                      = "009|001|01|069";
    public static final String                CODE_009_002_01_069                      = "009|002|01|069";
    public static final String                CODE_010_001_01_069                      = "010|001|01|069";
    public static final String                CODE_011_001_28_069                      = "011|001|28|069";
    public static final String                CODE_011_002_01_069                      = "011|002|01|069";
    public static final String                CODE_012_001_28_069                      = "012|001|28|069";
    public static final String                CODE_012_004_01_069                      = "012|004|01|069";
    public static final String                CODE_001_006_01_069                      = "001|006|01|069";
    public static final String                CODE_013_001_01_069                      = "013|001|01|069";
    public static final String                CODE_014_001_01_069                      = "014|001|01|069";
    public static final String                CODE_014_002_28_069                      = "014|002|28|069";
    public static final String                CODE_014_003_01_069                      = "014|003|01|069";
    public static final String                CODE_014_004_28_069                      = "014|004|28|069";
    public static final String                CODE_015_001_01_069                      = "015|001|01|069";
    public static final String                CODE_016_002_01_069                      = "016|002|01|069";
}
