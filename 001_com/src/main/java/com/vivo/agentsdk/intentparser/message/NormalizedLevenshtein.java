/*
 * Computes the edit distance between two strings and scales it into a score from 0 to 1. The
 * nested Levenshtein class counts insertions, deletions and substitutions with a two-row table,
 * and the outer distance divides that count by the longer length; similarity is one minus that.
 * Example: "abc" against "abd" has edit count 1, normalized distance 1/3 and similarity 2/3.
 */
package com.vivo.agentsdk.intentparser.message;

public class NormalizedLevenshtein {

    public static class Levenshtein {

        public final double distance(final String s1, final String s2) {
            return distance(s1, s2, Integer.MAX_VALUE);
        }

        /**
         * limit lets the caller stop early: once every cell of a row is at least limit, limit is
         * returned instead of the exact count.
         */
        public final double distance(final String s1, final String s2, final int limit) {

            if (s1 == null) throw new NullPointerException("s1 must not be null");

            if (s2 == null) throw new NullPointerException("s2 must not be null");

            if (s1.equals(s2)) return 0;
            if (s1.length() == 0) return s2.length();
            if (s2.length() == 0) return s1.length();


            // Only two rows are kept: v0 is the previous row and v1 the one being filled, and
            // swapping them at the end of each pass reuses the arrays.
            int[] v0 = new int[s2.length() + 1];
            int[] v1 = new int[s2.length() + 1];

            for (int i = 0; i < v0.length; i++) v0[i] = i;

            for (int i = 0; i < s1.length(); i++) {


                v1[0] = i + 1;

                int minv1 = v1[0];

                for (int j = 0; j < s2.length(); j++) {
                    int cost = 1;
                    if (s1.charAt(i) == s2.charAt(j)) {
                        cost = 0;
                    }

                    v1[j + 1] = Math.min(
                            v1[j] + 1,
                            Math.min(
                                    v0[j + 1] + 1,
                                    v0[j] + cost)
                    );

                    minv1 = Math.min(minv1, v1[j + 1]);

                }

                if (minv1 >= limit) return limit;


                int[] t = v0;
                v0 = v1;
                v1 = t;

            }

            return v0[s2.length()];
        }
    }

    private final Levenshtein l = new Levenshtein();

    public final double distance(final String s1, final String s2) {
        if (s1 == null) throw new NullPointerException("s1 must not be null");

        if (s2 == null) throw new NullPointerException("s2 must not be null");

        if (s1.equals(s2)) return 0;

        // Dividing by the longer length keeps the result within 0 to 1, since the edit count never
        // exceeds that length.
        final int s_length = Math.max(s1.length(), s2.length());

        return s_length == 0 ? 0.0 : l.distance(s1, s2) / s_length;
    }

    public final double similarity(final String s1, final String s2) {
        return 1.0 - distance(s1, s2);
    }

}
