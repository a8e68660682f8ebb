/*
 * Fills the rows of a player ranking with rank, team, player name, goals and assists. It hides one
 * of the two stat columns according to the ranking type given at construction. getView reuses rows
 * through a ViewHolder that caches the five text views, and reads players directly from the list
 * passed in.
 */
package com.vivo.agentsdk.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.TopPlayers;

import java.util.ArrayList;
import java.util.List;

import vivo.a.AgentLog;

public class TopPlayersAdapter extends BaseAdapter {

    private final String TAG = "TopPlayersAdapter";
    /**
     * The constructor replaces this empty default with its argument, which may be null; getCount
     * and getItem then return 0 and null.
     */
    private List<TopPlayers.Player> topPlayerList = new ArrayList<>();
    public static final String RANKING_TYPE_SCORERS = "ranking_type_scorers";
    public static final String RANKING_TYPE_ASSISTS = "ranking_type_assists";

    /**
     * Compared only with RANKING_TYPE_SCORERS. Any other value, including RANKING_TYPE_ASSISTS or
     * null, shows the assists column.
     */
    private String rankingType;

    public TopPlayersAdapter(List<TopPlayers.Player> topPlayerList,String rankingType) {
        this.topPlayerList = topPlayerList;
        this.rankingType = rankingType;
    }

    @Override
    public int getCount() {
        if (this.topPlayerList != null) {
            return this.topPlayerList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (this.topPlayerList != null) {
            return this.topPlayerList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView tvRanking;
        public TextView tvTeamName;
        public TextView tvPlayerName;
        public TextView tvTotalAndPenaltyGoals;
        public TextView tvAssists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_top_players, null);
            holder = new ViewHolder();
            holder.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.tvTeamName = (TextView) convertView.findViewById(R.id.tv_team_name);
            holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tv_player_name);
            holder.tvTotalAndPenaltyGoals = (TextView) convertView.findViewById(R.id.tv_total_and_penalty_goals);
            holder.tvAssists = (TextView) convertView.findViewById(R.id.tv_assists);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopPlayers.Player player = topPlayerList.get(position);
        // Appending "" turns the value into text, so a numeric value is displayed as is and
        // setText(int) does not take it as a string resource id.
        holder.tvRanking.setText(player.getRanking() + "");
        holder.tvTeamName.setText(player.getTeamName());
        holder.tvPlayerName.setText(player.getPlayerName());

        // Penalty goals are added in brackets only when positive. For example, 12 total with 3
        // penalties shows "12(3)", and with 0 penalties just "12".
        String goals = player.getTotalGoals() + "";
        if (player.getPenaltyGoal() > 0) {
            goals = goals + "(" + player.getPenaltyGoal() + ")";
        }
        holder.tvTotalAndPenaltyGoals.setText(goals);
        holder.tvAssists.setText(player.getAssists() + "");
        // Both stat texts are set before this point. The scorers ranking then hides the assists
        // column, and every other type hides the goals column.
        if (RANKING_TYPE_SCORERS.equals(rankingType)) {
            AgentLog.debug(TAG, "getView: " + rankingType + " show scorers");
            holder.tvAssists.setVisibility(View.GONE);
        } else  {
            AgentLog.debug(TAG, "getView: " + rankingType + " show assists");
            holder.tvTotalAndPenaltyGoals.setVisibility(View.GONE);
        }

        return convertView;
    }


}
