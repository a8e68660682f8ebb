/*
 * Shows a national team's profile card. bindViews looks up and caches the child views. bindData
 * casts the card data to WorldCupTeamInfoCardData, fills the team details, loads the flag image
 * and passes the event and session identifiers to the like view. Empty text values fall back to a
 * shared invalid-data string, and the numeric FIFA ranking falls back when it is zero or less.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.TeamInfo;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.WorldCupTeamInfoCardData;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.LogUtils2;

public class WorldCupTeamInfoCardView extends BaseCardView implements CardBindable {
    private final String tag = "WorldCupPlayerInfoCardView";
    /**
     * Saved by every constructor and used for the invalid-data string and the flag image load.
     */
    private Context cardContext;
    private TextView nlgTextView;
    private TextView teamNameView;
    private TextView rankingView;
    private TextView totalGoalsView;
    private TextView buildYearView;
    private TextView coachView;
    private TextView captainView;
    private TextView goalKeeperView;
    private TextView bestResultView;
    private ImageView flagView;
    private ImageView dividerBottomView;
    private TextView moreView;
    private LikeFullView likeFullView;

    public WorldCupTeamInfoCardView(Context context) {
        super(context);
        cardContext = context;
    }

    public WorldCupTeamInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardContext = context;
    }

    public WorldCupTeamInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardContext = context;
    }

    /**
     * Caches each child view once; this must run before bindData, which reads these fields without
     * null checks.
     */
    @Override
    public void bindViews() {
        nlgTextView = (TextView) findViewById(R.id.team_info_card_nlg_text);
        teamNameView = (TextView) findViewById(R.id.tv_team_name);
        rankingView = (TextView) findViewById(R.id.tv_ranking);
        totalGoalsView = (TextView) findViewById(R.id.tv_total_goals);
        buildYearView = (TextView) findViewById(R.id.tv_build_year);
        coachView = (TextView) findViewById(R.id.tv_coach);
        captainView = (TextView) findViewById(R.id.tv_captain);
        goalKeeperView = (TextView) findViewById(R.id.tv_goal_keeper);
        bestResultView = (TextView) findViewById(R.id.tv_best_result);
        flagView = findViewById(R.id.iv_team_flag);
        dividerBottomView = findViewById(R.id.duer_list_card_list_divider_bottom);
        moreView = (TextView)findViewById(R.id.duer_list_card_more);
        likeFullView = findViewById(R.id.like_full_card);
    }

    /**
     * A null argument or a set min flag leaves the card untouched; any other data must be a
     * WorldCupTeamInfoCardData, or the cast throws.
     */
    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {
            WorldCupTeamInfoCardData teamInfoCardData = (WorldCupTeamInfoCardData) data;
            LogUtils2.logInfo(tag, "WorldCupTeamInfoCardData: " + teamInfoCardData);
            if (!teamInfoCardData.getMinFlag()) {
                // Only a null NLG text hides its view; an empty string keeps the view visible and
                // blank.
                if (teamInfoCardData.getNlgText() != null) {
                    nlgTextView.setText(teamInfoCardData.getNlgText());
                    nlgTextView.setVisibility(VISIBLE);
                } else {
                    nlgTextView.setVisibility(GONE);
                }
                TeamInfo teamInfo = teamInfoCardData.getTeamInfo();
                // Without team info, the detail views keep their previous contents, but the like
                // view is still updated below.
                if (teamInfo != null) {
                    String ctxInvalidText = cardContext.getResources().getString(R.string.world_cup_data_invalid);
                    teamNameView.setText(!TextUtils.isEmpty(teamInfo.getTeamName()) ? teamInfo.getTeamName() : ctxInvalidText);
                    // A ranking of 0 or less counts as missing, so 0 shows the invalid text and 12
                    // shows "12".
                    rankingView.setText(teamInfo.getFifaRanking() > 0 ? teamInfo.getFifaRanking() + "" : ctxInvalidText);
                    // Total goals and build year are strings, so only a null or empty value
                    // triggers the fallback.
                    totalGoalsView.setText(!TextUtils.isEmpty(teamInfo.getTotalGoals()) ? teamInfo.getTotalGoals() : ctxInvalidText);
                    buildYearView.setText(!TextUtils.isEmpty(teamInfo.getBuildYear()) ? teamInfo.getBuildYear() : ctxInvalidText);
                    coachView.setText(!TextUtils.isEmpty(teamInfo.getCoach()) ? teamInfo.getCoach() : ctxInvalidText);
                    captainView.setText(!TextUtils.isEmpty(teamInfo.getCaptain()) ? teamInfo.getCaptain() : ctxInvalidText);
                    goalKeeperView.setText(!TextUtils.isEmpty(teamInfo.getGoalKeeper()) ? teamInfo.getGoalKeeper() : ctxInvalidText);
                    bestResultView.setText(!TextUtils.isEmpty(teamInfo.getBestResult()) ? teamInfo.getBestResult() : ctxInvalidText);
                    String flagUrlFromBean = teamInfo.getTeamFlag();
                    // The flag URL is passed unchecked to loadFitImage, along with a default
                    // drawable resource.
                    ImageLoaderUtils.getInstance().loadFitImage(cardContext, flagUrlFromBean, flagView, R.drawable.ic_jovi_va_png_search_avatar_default);
                }
                likeFullView.setEventMsgId(teamInfoCardData.getEventMsgId());
                likeFullView.setEventAction(teamInfoCardData.getEventAction());
                likeFullView.setSessionId(teamInfoCardData.getSessionId());
            }
        }
    }
}
