package com.vivo.agentsdk.model.bean;

import java.util.List;

/**
 * League table of the score board card, parsed by Gson from the card slot's json: one tab per
 * group, each with its rows. selectedIndex is the tab the card shows.
 */
public class MatchScoreBoard {
    private String matchCategory;
    private int selectedIndex;
    private List<Tab> tabs;
    private List<ScoreBoardItem> scoreList;
    private List<Team> teamList;

    public String getMatchCategory() {
        return matchCategory;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public List<ScoreBoardItem> getScoreList() {
        return scoreList;
    }

    public List<Team> getTeamList() {
        return teamList;
    }

    public static class Tab {
        private String tabName;
        private List<ScoreBoardItem> items;

        public String getTabName() {
            return tabName;
        }

        public List<ScoreBoardItem> getItems() {
            return items;
        }
    }

    public static class ScoreBoardItem {
        private int ranking;
        private String team;
        private int totalGames;
        private int won;
        private int drawn;
        private int lost;
        private int goalsFor;
        private int goalsAgainst;
        private int points;

        public int getRanking() {
            return ranking;
        }

        public String getTeam() {
            return team;
        }

        public int getTotalGames() {
            return totalGames;
        }

        public int getWon() {
            return won;
        }

        public int getDrawn() {
            return drawn;
        }

        public int getLost() {
            return lost;
        }

        public int getGoalsFor() {
            return goalsFor;
        }

        public int getGoalsAgainst() {
            return goalsAgainst;
        }

        public int getPoints() {
            return points;
        }
    }

    public static class Team {
        private int ranking;
        private String team;
        private int totalGames;
        private int won;
        private int drawn;
        private int lost;
        private int goalFor;
        private int goalAgainst;
        private int points;

        public int getRanking() {
            return ranking;
        }

        public String getTeam() {
            return team;
        }

        public int getTotalGames() {
            return totalGames;
        }

        public int getWon() {
            return won;
        }

        public int getDrawn() {
            return drawn;
        }

        public int getLost() {
            return lost;
        }

        public int getGoalFor() {
            return goalFor;
        }

        public int getGoalAgainst() {
            return goalAgainst;
        }

        public int getPoints() {
            return points;
        }
    }
}
