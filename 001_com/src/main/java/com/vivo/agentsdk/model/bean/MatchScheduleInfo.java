/*
 * Carries a token and a list of match schedule entries, each a ScheduleInfo holding one match's
 * category, date, time, type, round, teams, flags, state and scores. Both classes are plain
 * mutable holders: constructors and setters store values as given and getters hand them back. The
 * outer toString prints the list, which in turn prints each entry through ScheduleInfo's toString,
 * giving one nested line for logs.
 */
package com.vivo.agentsdk.model.bean;

import java.util.List;

public class MatchScheduleInfo {
    /**
     * Stays null when the one-argument constructor is used, and then prints as token='null'.
     */
    private String token;
    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * here and in toString.
     */
    private List<ScheduleInfo> scheduleList;

    /**
     * Leaves token unset; appList is stored as the schedule list as is.
     */
    public MatchScheduleInfo(List<ScheduleInfo> appList) {
        this.scheduleList = appList;
    }

    public MatchScheduleInfo(String token, List<ScheduleInfo> scheduleList) {
        this.token = token;
        this.scheduleList = scheduleList;
    }

    public void setScheduleList(List<ScheduleInfo> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public List<ScheduleInfo> getScheduleList() {
        return this.scheduleList;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // A null list prints as scheduleList=null; otherwise the list's own toString prints its
        // entries in order.
        return "MatchScheduleInfo{" + "token='" + token + '\'' + ", scheduleList=" + scheduleList + '}';
    }


    /**
     * Static nested, so entries can be built on their own without an enclosing MatchScheduleInfo.
     */
    public static class ScheduleInfo {
        private String matchCategory;
        private String date;
        private String time;
        private String matchType;
        /**
         * Round and both scores are longs while every other field is a String, including date and
         * time, which are kept as text and never parsed here.
         */
        private long matchRound;
        private String homeTeam;
        private String guestTeam;
        private String homeFlag;
        private String guestFlag;
        private String matchStates;
        private long homeScore;
        private long guestScore;

        /**
         * Twelve positional arguments, most of them Strings side by side, so swapped team, flag or
         * date arguments still compile and only show up as wrong values; callers must keep this
         * exact order.
         */
        public ScheduleInfo(String matchCategory, String date, String time, String matchType,
                long matchRound, String homeTeam, String guestTeam,
                String homeFlag, String guestFlag, String matchStates,
                long homeScore, long guestScore) {
            this.matchCategory = matchCategory;
            this.date = date;
            this.time = time;
            this.matchType = matchType;
            this.matchRound = matchRound;
            this.homeTeam = homeTeam;
            this.guestTeam = guestTeam;
            this.homeFlag = homeFlag;
            this.guestFlag = guestFlag;
            this.matchStates = matchStates;
            this.homeScore = homeScore;
            this.guestScore = guestScore;
        }

        public String getMatchCategory() {
            return matchCategory;
        }

        public void setMatchCategory(String matchCategory) {
            this.matchCategory = matchCategory;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMatchType() {
            return matchType;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        public long getMatchRound() {
            return matchRound;
        }

        public void setMatchRound(long matchRound) {
            this.matchRound = matchRound;
        }

        public String getHomeTeam() {
            return homeTeam;
        }

        public void setHomeTeam(String homeTeam) {
            this.homeTeam = homeTeam;
        }

        public String getGuestTeam() {
            return guestTeam;
        }

        public void setGuestTeam(String guestTeam) {
            this.guestTeam = guestTeam;
        }

        public String getHomeFlag() {
            return homeFlag;
        }

        public void setHomeFlag(String homeFlag) {
            this.homeFlag = homeFlag;
        }

        public String getGuestFlag() {
            return guestFlag;
        }

        public void setGuestFlag(String guestFlag) {
            this.guestFlag = guestFlag;
        }

        public String getMatchStates() {
            return matchStates;
        }

        public void setMatchStates(String matchStates) {
            this.matchStates = matchStates;
        }

        public long getHomeScore() {
            return homeScore;
        }

        public void setHomeScore(long homeScore) {
            this.homeScore = homeScore;
        }

        public long getGuestScore() {
            return guestScore;
        }

        public void setGuestScore(long guestScore) {
            this.guestScore = guestScore;
        }

        @Override
        public String toString() {
            // Prints all twelve fields, Strings quoted and longs bare, for example homeScore=2,
            // guestScore=1.
            return "ScheduleInfo{" + "matchCategory='" + matchCategory + '\'' + ", date='" + date + '\'' + ", time='"
                    + time + '\'' + ", matchType='" + matchType + '\'' + ", matchRound=" + matchRound + ", homeTeam='"
                    + homeTeam + '\'' + ", guestTeam='" + guestTeam + '\'' + ", homeFlag='" + homeFlag + '\''
                    + ", guestFlag='" + guestFlag + '\'' + ", matchStates='" + matchStates + '\'' + ", homeScore="
                    + homeScore + ", guestScore=" + guestScore + '}';
        }
    }
}
