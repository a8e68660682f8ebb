/*
 * Shows league-table rows from MatchScoreBoard.ScoreBoardItem, one row per team, with rank, team,
 * games played, won, drawn, lost, goals for and against, and points. getCount and getItem accept a
 * null list and report no rows. getView inflates a row only when no recycled view is given, and
 * keeps its eight TextViews in a ScoreViewHolder stored as the view's tag.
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

public class ScoreBoardAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list, and the value it passes in may be null.
     */
    private List<MatchScoreBoard.ScoreBoardItem> rows = new ArrayList<>();

    public ScoreBoardAdapter(List<MatchScoreBoard.ScoreBoardItem> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for a row in that
        // case.
        return rows != null ? rows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (rows != null) {
            return rows.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater takes the parent's context, because this adapter holds no Context of its
        // own.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        ScoreViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout parameters declared on the row's root element are not
            // applied.
            v = inflater.inflate(R.layout.item_score_board, null);
            holder = new ScoreViewHolder();
            holder.rank = v.findViewById(R.id.tv_ranking);
            holder.team = v.findViewById(R.id.tv_team);
            holder.totalGames = v.findViewById(R.id.tv_total_games);
            holder.won = v.findViewById(R.id.tv_won);
            holder.drawn = v.findViewById(R.id.tv_drawn);
            holder.lost = v.findViewById(R.id.tv_lost);
            holder.goalsForAndAgainst = v.findViewById(R.id.tv_goal_for_and_against);
            holder.points = v.findViewById(R.id.tv_points);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ScoreViewHolder) convertView.getTag();
        }
        // Not null-checked here, since getView is only reached when getCount is above zero.
        MatchScoreBoard.ScoreBoardItem game = rows.get(position);
        // Appending "" turns each value into text. A null team would show as the text "null".
        holder.rank.setText(game.getRanking() + "");
        holder.team.setText(game.getTeam() + "");
        holder.totalGames.setText(game.getTotalGames() + "");
        holder.won.setText(game.getWon() + "");
        holder.drawn.setText(game.getDrawn() + "");
        holder.lost.setText(game.getLost() + "");
        // Goals for and against share one cell: 12 for and 5 against show as "12/5".
        holder.goalsForAndAgainst.setText(game.getGoalsFor() + "/" + game.getGoalsAgainst());
        holder.points.setText(game.getPoints() + "");
        return v;
    }

    public class ScoreViewHolder {
        public TextView rank;
        public TextView team;
        public TextView totalGames;
        public TextView won;
        public TextView drawn;
        public TextView lost;
        public TextView goalsForAndAgainst;
        public TextView points;
    }
}
