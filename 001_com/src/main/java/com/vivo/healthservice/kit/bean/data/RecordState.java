/*
 * Groups integer codes for record fields in nested holder classes: body posture, body part,
 * exercise intensity, stress grade, swimming stroke, skin type and skin condition. Every group
 * numbers its codes from 1, so a stored 0 matches no constant in any group. Codes are unique
 * within a group but repeat across groups, so a stored number can only be read once its field is
 * known.
 */
package com.vivo.healthservice.kit.bean.data;

public final class RecordState {

    /**
     * Posture codes 1 to 4.
     */
    public static class BodyPosture {
        public static final int STAND = 1;
        public static final int SIT = 2;
        public static final int LIE = 3;
        public static final int HORIZONTAL = 4;
    }
    /**
     * Body side codes 1 to 4.
     */
    public static class Part {
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int LEFT_TOP = 3;
        public static final int RIGHT_TOP = 4;
    }

    /**
     * Exercise codes 1 to 5, with OTHERS last.
     */
    public static class ExerciseIntensity {
        public static final int WALK = 1;
        public static final int RUN = 2;
        public static final int RIDING = 3;
        public static final int TRAIN = 4;
        public static final int OTHERS = 5;
    }

    /**
     * Stress codes 1 to 3, in increasing order of stress.
     */
    public static class StressGrade {
        public static final int RELAX = 1;
        public static final int MEDIUM = 2;
        public static final int HEIGHT = 3;
    }
    /**
     * Stroke codes 1 to 5.
     */
    public static class SwimmingStroke {
        public static final int BACK = 1;
        public static final int FREESTYLE = 2;
        public static final int MEDLEY = 3;
        public static final int BREASTSTROKE = 4;
        public static final int BUTTERFLY = 5;
    }

   /**
    * Skin type codes 1 to 6.
    */
   public static class skinType {
        public static final int NEUTRAL = 1;
        public static final int DRY = 2;
        public static final int OILY = 3;
        public static final int MIXED = 4;
        public static final int NEUTRAL_OILY = 5;
        public static final int NORMAL_TO_DRY = 6;
    }

    /**
     * Severity codes 1 to 4, from NONE to SERIOUS.
     */
    public static class skinConditions {
        public static final int NONE = 1;
        public static final int MILD = 2;
        public static final int MODERATE = 3;
        public static final int SERIOUS = 4;
    }
}
