package com.hzy.tvmao.ir.ac;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IR code library's air-conditioner state (the closed AC engine is not
 * available): the up-down wind kinds and the current timing key.
 */
public class ACStateV2 {
    public enum UDWindDirectKey {
        UDDIRECT_KEY_SWING,
        UDDIRECT_KEY_FIX
    }

    public enum UDWindDirectType {
        UDDIRECT_NONE,
        UDDIRECT_ONLY_SWING,
        UDDIRECT_ONLY_FIX,
        UDDIRECT_FULL
    }

    private final TimeKey curTimeKey = new TimeKey();

    public TimeKey getCurTimeKey() {
        return curTimeKey;
    }

    public static class TimeKey {
        private final List<Integer> timeRangeList = new ArrayList<>();

        public List<Integer> getTimeRangeList() {
            return timeRangeList;
        }
    }
}
