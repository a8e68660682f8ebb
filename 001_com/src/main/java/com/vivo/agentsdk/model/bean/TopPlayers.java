/*
 * Carries a player ranking list together with a token, a match category and a ranking type, filled
 * either by the constructors or by Gson from JSON. Gson reads the list from either a "scorers" or
 * an "assists" key, writes it back under "scorers", and takes the one processed last if both
 * appear. Each entry is a Player with a rank, name, avatar, team, and counts of goals, penalty
 * goals and assists. toString nests each Player's own text through the list's toString.
 */
package com.vivo.agentsdk.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopPlayers {

    private String token;
    private String matchCategory;
    // 排行榜列表
    @SerializedName(value = "scorers", alternate = { "assists" })
    private List<Player> playerList;
    /**
     * The three-argument constructor leaves this null; set it with the four-argument form or
     * setRankingType.
     */
    private String rankingType;
    /**
     * Same as the four-argument form but with rankingType left null.
     */
    public TopPlayers(String token, String matchCategory, List<Player> playerList) {
        this.token = token;
        this.matchCategory = matchCategory;
        this.playerList = playerList;
    }
    public TopPlayers(String token, String matchCategory, List<Player> playerList, String rankingType) {
        this.token = token;
        this.matchCategory = matchCategory;
        this.playerList = playerList;
        this.rankingType = rankingType;
    }
    public String getRankingType() {
        return rankingType;
    }

    public void setRankingType(String rankingType) {
        this.rankingType = rankingType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setMatchCategory(String matchCategory) {
        this.matchCategory = matchCategory;
    }

    public String getMatchCategory() {
        return matchCategory;
    }

    public void setPlayerList(List<Player> playerList) {
        this.playerList = playerList;
    }

    public List<Player> getPlayerList() {
        return playerList;
    }

    /**
     * playerList prints through the list's own toString, which shows "null" when the list is
     * unset.
     */
    @Override
    public String toString() {
        return "TopPlayers{" +
                "token='" + token + '\'' +
                ", matchCategory='" + matchCategory + '\'' +
                ", playerList=" + playerList +
                ", rankingType='" + rankingType + '\'' +
                '}';
    }

    /**
     * One ranking row; its numeric fields are longs and stay 0 when JSON omits them. Here
     * "assists" is a count, unlike the outer class's list key of the same name.
     */
    public static class Player {
        private String anchorState;
        /**
         * Rank as delivered; nothing in this class sorts playerList by it.
         */
        private long ranking;
        private String playerName;
        private String playerAvatar;
        private String teamName;
        private String teamFlag;
        private long totalGoals;
        private long penaltyGoal;
        private long assists;

        /**
         * Nine positional arguments, with four adjacent Strings (name, avatar, team name, team
         * flag) and three adjacent longs (goals, penalty goals, assists), so order at call sites
         * matters.
         */
        public Player(String anchorState, long ranking, String playerName, String playerAvatar, String teamName, String teamFlag, long totalGoals, long penaltyGoal, long assists) {
            this.anchorState=anchorState;
            this.ranking=ranking;
            this.playerName=playerName;
            this.playerAvatar=playerAvatar;
            this.teamName=teamName;
            this.teamFlag=teamFlag;
            this.totalGoals=totalGoals;
            this.penaltyGoal=penaltyGoal;
            this.assists=assists;
        }

        public String getAnchorState() {
            return anchorState;
        }

        public void setAnchorState(String anchorState) {
            this.anchorState = anchorState;
        }

        public long getRanking() {
            return ranking;
        }

        public void setRanking(long ranking) {
            this.ranking = ranking;
        }

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getPlayerAvatar() {
            return playerAvatar;
        }

        public void setPlayerAvatar(String playerAvatar) {
            this.playerAvatar = playerAvatar;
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

        public long getTotalGoals() {
            return totalGoals;
        }

        public void setTotalGoals(long totalGoals) {
            this.totalGoals = totalGoals;
        }

        public long getPenaltyGoal() {
            return penaltyGoal;
        }

        public void setPenaltyGoal(long penaltyGoal) {
            this.penaltyGoal = penaltyGoal;
        }

        public long getAssists() {
            return assists;
        }

        public void setAssists(long assists) {
            this.assists = assists;
        }

        @Override
        public String toString() {
            return "Player{" +
                    "anchorState='" + anchorState + '\'' +
                    ", ranking=" + ranking +
                    ", playerName='" + playerName + '\'' +
                    ", playerAvatar='" + playerAvatar + '\'' +
                    ", teamName='" + teamName + '\'' +
                    ", teamFlag='" + teamFlag + '\'' +
                    ", totalGoals=" + totalGoals +
                    ", penaltyGoal=" + penaltyGoal +
                    ", assists=" + assists +
                    '}';
        }
    }
}
