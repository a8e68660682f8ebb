/*
 * Shows a ranked list of players, either top scorers or top assists. bindViews caches the views
 * and creates the row list. bindData builds a new TopPlayersAdapter around that list and the
 * ranking type, refills the list from the card data, and sets the title and column header to match
 * the ranking type. Whenever data is non-null and not in min mode, the like view receives the
 * event and session identifiers.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.TopPlayers;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.WorldCupTopPlayersCardData;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.adapter.TopPlayersAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorldCupTopPlayersCardView extends BaseCardView implements CardBindable {
    private final String tag = "WorldCupScoreBoardCardView";
    private Context cardContext;
    private TextView nlgTextView;
    private TextView titleView;
    private TextView totalAndPenaltyView;
    private TextView assistsView;
    private ListView listView;
    private ImageView dividerBottomView;
    private TextView moreView;
    private LikeFullView likeFullView;
    private TopPlayersAdapter playersAdapter;
    private TopPlayers topPlayersData;
    /**
     * Created once in bindViews and refilled in place on each bind; every new adapter is given
     * this same list object.
     */
    private List<TopPlayers.Player> topPlayers;

    public WorldCupTopPlayersCardView(Context context) {
        super(context);
        cardContext = context;
    }

    public WorldCupTopPlayersCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardContext = context;
    }

    public WorldCupTopPlayersCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardContext = context;
    }

    @Override
    public void bindViews() {
        nlgTextView = (TextView) findViewById(R.id.top_players_card_nlg_text);
        titleView = (TextView) findViewById(R.id.tv_card_title);
        totalAndPenaltyView = (TextView) findViewById(R.id.tv_total_and_penalty_goals);
        assistsView = (TextView) findViewById(R.id.tv_assists);
        listView = (ListView) findViewById(R.id.lv_top_players);
        dividerBottomView = (ImageView) findViewById(R.id.duer_list_card_list_divider_bottom);
        moreView = (TextView) findViewById(R.id.duer_list_card_more);
        likeFullView = findViewById(R.id.like_full_card);
        setChildClickable(true);
        topPlayers = new ArrayList<>();
    }

    /**
     * Does nothing for null data or a set min flag; any other data must be a
     * WorldCupTopPlayersCardData, or the cast throws.
     */
    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {
            WorldCupTopPlayersCardData topPlayersCard = (WorldCupTopPlayersCardData) data;
            LogUtils2.logInfo(tag, "WorldCupTopPlayersCardData: " + topPlayersCard);
            if (!topPlayersCard.getMinFlag()) {
                if (topPlayersCard.getNlgText() != null) {
                    nlgTextView.setText(topPlayersCard.getNlgText());
                    nlgTextView.setVisibility(VISIBLE);
                } else {
                    nlgTextView.setVisibility(GONE);
                }
                topPlayersData = topPlayersCard.getTopPlayers();
                if (topPlayersData != null) {
                    // A new adapter is built on each bind so it gets the current ranking type. It
                    // is set before the list is refilled, so notifyDataSetChanged at the end makes
                    // it show the new rows.
                    playersAdapter = new TopPlayersAdapter(topPlayers, topPlayersData.getRankingType());
                    listView.setAdapter(playersAdapter);
                    topPlayers.clear();
                    // A null player list leaves the table empty rather than keeping the old rows,
                    // since the list was just cleared.
                    if (topPlayersData.getPlayerList() != null) {
                        topPlayers.addAll(topPlayersData.getPlayerList());
                    }
                    // Only the exact value "ranking_type_assists" selects the assists layout; any
                    // other value, null included, shows the scorers title and the
                    // total-and-penalty header.
                    if ("ranking_type_assists".equals(topPlayersData.getRankingType())) {
                        titleView.setText(cardContext.getString(R.string.top_assists_title));
                        totalAndPenaltyView.setVisibility(GONE);
                        assistsView.setVisibility(VISIBLE);
                    } else {
                        titleView.setText(cardContext.getString(R.string.top_scorers_title));
                        totalAndPenaltyView.setVisibility(VISIBLE);
                        assistsView.setVisibility(GONE);
                    }
                    playersAdapter.notifyDataSetChanged();
                }

                likeFullView.setEventMsgId(topPlayersCard.getEventMsgId());
                likeFullView.setEventAction(topPlayersCard.getEventAction());
                likeFullView.setSessionId(topPlayersCard.getSessionId());
            }
        }
    }
}
