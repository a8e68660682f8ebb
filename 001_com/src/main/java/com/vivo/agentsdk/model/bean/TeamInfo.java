/*
 * Holds a token and one team's profile: category, name, flag, two rankings, coach, goal total,
 * captain, best result, goalkeeper and build year. Values are set through the twelve-argument
 * constructor and can be changed later through setters; getters return them as stored. With no
 * no-argument constructor, code can only build one by supplying every field.
 */
package com.vivo.agentsdk.model.bean;

public class TeamInfo {
    /**
     * Stored as given; nothing here checks or uses it beyond its getter, setter and toString.
     */
    private String token;

    private String matchCategory;
    private String teamName;
    private String teamFlag;
    /**
     * The two rankings are ints, while totalGoals and buildYear are kept as Strings and never
     * parsed, so they can hold any text.
     */
    private int fifaRanking;
    private int groupRanking;
    private String coach;
    private String totalGoals;
    private String captain;
    private String bestResult;
    private String goalKeeper;
    private String buildYear;


    /**
     * Nine of the twelve parameters are Strings, so swapping, for instance, coach and captain
     * compiles without error and only shows as wrong values; callers must keep this exact order.
     */
    public TeamInfo(String token, String matchCategory, String teamName, String teamFlag, int fifaRanking,
            int groupRanking, String coach, String totalGoals, String captain, String bestResult, String goalKeeper,
            String buildYear) {
        this.token = token;
        this.matchCategory = matchCategory;
        this.teamName = teamName;
        this.teamFlag = teamFlag;
        this.fifaRanking = fifaRanking;
        this.groupRanking = groupRanking;
        this.coach = coach;
        this.totalGoals = totalGoals;
        this.captain = captain;
        this.bestResult = bestResult;
        this.goalKeeper = goalKeeper;
        this.buildYear = buildYear;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMatchCategory() {
        return matchCategory;
    }

    public void setMatchCategory(String matchCategory) {
        this.matchCategory = matchCategory;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamFlag() {
        return teamFlag;
    }

    public void setTeamFlag(String teamFlag) {
        this.teamFlag = teamFlag;
    }

    public int getFifaRanking() {
        return fifaRanking;
    }

    public void setFifaRanking(int fifaRanking) {
        this.fifaRanking = fifaRanking;
    }

    public int getGroupRanking() {
        return groupRanking;
    }

    public void setGroupRanking(int groupRanking) {
        this.groupRanking = groupRanking;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public String getTotalGoals() {
        return totalGoals;
    }

    public void setTotalGoals(String totalGoals) {
        this.totalGoals = totalGoals;
    }

    public String getCaptain() {
        return captain;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public String getBestResult() {
        return bestResult;
    }

    public void setBestResult(String bestResult) {
        this.bestResult = bestResult;
    }

    public String getGoalKeeper() {
        return goalKeeper;
    }

    public void setGoalKeeper(String goalKeeper) {
        this.goalKeeper = goalKeeper;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, Strings in single quotes and the two ints bare,
        // for example fifaRanking=5, groupRanking=1.
        return "TeamInfo{" + "token='" + token + '\'' + ", matchCategory='" + matchCategory + '\'' + ", teamName='"
                + teamName + '\'' + ", teamFlag='" + teamFlag + '\'' + ", fifaRanking=" + fifaRanking
                + ", groupRanking=" + groupRanking + ", coach='" + coach + '\'' + ", totalGoals='" + totalGoals + '\''
                + ", captain='" + captain + '\'' + ", bestResult='" + bestResult + '\'' + ", goalKeeper='" + goalKeeper
                + '\'' + ", buildYear='" + buildYear + '\'' + '}';
    }
}
