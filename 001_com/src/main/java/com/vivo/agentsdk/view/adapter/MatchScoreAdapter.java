/*
 * Shows a league standings table with one row per team: the ranking, the name, the games played,
 * the wins, draws and losses, the goals for and against, and the points. Rows use the fixed
 * item_score_board layout and recycle their views through a holder in the tag. The team list given
 * to the constructor is used as is, and getCount and getItem treat a null list as empty.
 */
package com.vivo.agentsdk.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.MatchScoreBoard;

import java.util.ArrayList;
import java.util.List;

public class MatchScoreAdapter extends BaseAdapter {
    /**
     * The default empty list is replaced by the constructor argument, which may be null.
     */
    private List<MatchScoreBoard.Team> teamList = new ArrayList<>();

    public MatchScoreAdapter(List<MatchScoreBoard.Team> teamList) {
        this.teamList = teamList;
    }

    @Override
    public int getCount() {
        return teamList != null ? teamList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return teamList != null ? teamList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater listContainer = LayoutInflater.from(parent.getContext());
        ViewHolder holderView;
        if (convertView == null) {
            // All eight text views are found once per new row and kept in the holder.
            convertView = listContainer.inflate(R.layout.item_score_board, null);
            holderView = new ViewHolder();
            holderView.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
            holderView.tvTeam = (TextView) convertView.findViewById(R.id.tv_team);
            holderView.tvGames = (TextView) convertView.findViewById(R.id.tv_total_games);
            holderView.tvWon = (TextView) convertView.findViewById(R.id.tv_won);
            holderView.tvDrawn = (TextView) convertView.findViewById(R.id.tv_drawn);
            holderView.tvLost = (TextView) convertView.findViewById(R.id.tv_lost);
            holderView.tvGoalForAndAgainst = (TextView) convertView.findViewById(R.id.tv_goal_for_and_against);
            holderView.tvPoints = (TextView) convertView.findViewById(R.id.tv_points);
            convertView.setTag(holderView);//绑定ViewHolder对象
        } else {
            holderView = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        //获取item对象
        MatchScoreBoard.Team team = teamList.get(position);
        // Each value has "" appended so it is set as text and not passed to the int overload of
        // setText, which takes a resource id. The same goes for the team value, so a null team
        // shows "null".
        holderView.tvRanking.setText(team.getRanking() + "");
        holderView.tvTeam.setText(team.getTeam() + "");
        holderView.tvGames.setText(team.getTotalGames() + "");
        holderView.tvWon.setText(team.getWon() + "");
        holderView.tvDrawn.setText(team.getDrawn() + "");
        holderView.tvLost.setText(team.getLost() + "");
        // Goals for and against share one cell, for example 20 for and 8 against shows "20/8".
        holderView.tvGoalForAndAgainst.setText(team.getGoalFor() + "/" + team.getGoalAgainst());
        holderView.tvPoints.setText(team.getPoints() + "");
        return convertView;
    }

    /**
     * Holder stored as the row tag so that a recycled row reuses its looked-up views.
     */
    public class ViewHolder {
        public TextView tvRanking;
        public TextView tvTeam;
        public TextView tvGames;
        public TextView tvWon;
        public TextView tvDrawn;
        public TextView tvLost;
        public TextView tvGoalForAndAgainst;
        public TextView tvPoints;
    }

}
