/*
 * Shows one football player's profile card. bindViews looks up the child views and keeps them in
 * fields. bindData later casts the card data, fills those views and passes the event and session
 * identifiers to the like view. bindData reads fields that only bindViews assigns, so bindViews
 * must have run on this instance first. Empty text values, and an age of zero or less, are
 * replaced by one invalid-data string from resources, while number, goals and assists are printed
 * as they come.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.PlayerInfo;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.WorldCupPlayerInfoCardData;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.LogUtils2;

public class WorldCupPlayerInfoCardView extends BaseCardView implements CardBindable {
    private final String tag = "WorldCupPlayerInfoCardView";
    /**
     * Saved by every constructor; bindData uses it to read the invalid-data string and to load the
     * avatar.
     */
    private Context cardContext;
    private TextView nlgTextView;
    private TextView playerNameView;
    private TextView nationalityView;
    private TextView ageView;
    private TextView heightView;
    private TextView weightView;
    private TextView positionView;
    private TextView numberView;
    private TextView currentValueView;
    private TextView clubView;
    private TextView goalsView;
    private TextView assistsView;
    private ImageView avatarView;
    private ImageView dividerView;
    private TextView moreView;
    private LikeFullView likeFullView;

    public WorldCupPlayerInfoCardView(Context context) {
        super(context);
        cardContext = context;
    }

    public WorldCupPlayerInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardContext = context;
    }

    public WorldCupPlayerInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardContext = context;
    }

    /**
     * Looks up each child view once and caches it; findViewById returns null for an id it cannot
     * find, so this needs the card layout already in place.
     */
    @Override
    public void bindViews() {
        nlgTextView = (TextView) findViewById(R.id.player_info_card_nlg_text);
        playerNameView = (TextView) findViewById(R.id.tv_player_name);
        nationalityView = (TextView) findViewById(R.id.tv_nationality);
        ageView = (TextView) findViewById(R.id.tv_age);
        heightView = (TextView) findViewById(R.id.tv_height);
        weightView = (TextView) findViewById(R.id.tv_weight);
        positionView = (TextView) findViewById(R.id.tv_position);
        numberView = (TextView) findViewById(R.id.tv_number);
        currentValueView = (TextView) findViewById(R.id.tv_current_value);
        clubView = (TextView) findViewById(R.id.tv_club);
        goalsView = (TextView) findViewById(R.id.tv_goals);
        assistsView = (TextView) findViewById(R.id.tv_assists);
        avatarView = findViewById(R.id.iv_player_avatar);
        dividerView = findViewById(R.id.duer_list_card_list_divider_bottom);
        moreView = (TextView)findViewById(R.id.duer_list_card_more);
        likeFullView = findViewById(R.id.like_full_card);
    }

    /**
     * Binds nothing when data is null or its min flag is set; any other data must be a
     * WorldCupPlayerInfoCardData, or the cast throws ClassCastException.
     */
    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {
            WorldCupPlayerInfoCardData playerInfoCardData = (WorldCupPlayerInfoCardData) data;
            LogUtils2.logInfo(tag, "WorldCupPlayerInfoCardData: " + playerInfoCardData);
            if (!playerInfoCardData.getMinFlag()) {
                // Only a null NLG text hides its view; an empty string leaves the view visible but
                // blank.
                if (playerInfoCardData.getNlgText() != null) {
                    nlgTextView.setText(playerInfoCardData.getNlgText());
                    nlgTextView.setVisibility(VISIBLE);
                } else {
                    nlgTextView.setVisibility(GONE);
                }
                PlayerInfo playerInfo = playerInfoCardData.getPlayerInfo();
                // With no player info, the profile views keep whatever an earlier bind put in
                // them, but the like view below is still updated.
                if (playerInfo != null) {
                    String ctxInvalidText = cardContext.getResources().getString(R.string.world_cup_data_invalid);
                    playerNameView.setText(!TextUtils.isEmpty(playerInfo.getName()) ? playerInfo.getName() : ctxInvalidText);
                    nationalityView.setText(!TextUtils.isEmpty(playerInfo.getNationality()) ? playerInfo.getNationality() : ctxInvalidText);
                    // Age is numeric, so zero or a negative value counts as missing: 0 shows the
                    // invalid text, while 27 shows "27".
                    ageView.setText(playerInfo.getAge() > 0 ? playerInfo.getAge() + "" : ctxInvalidText);
                    heightView.setText(!TextUtils.isEmpty(playerInfo.getHeight()) ? playerInfo.getHeight() : ctxInvalidText);
                    weightView.setText(!TextUtils.isEmpty(playerInfo.getWeight()) ? playerInfo.getWeight() : ctxInvalidText);
                    positionView.setText(!TextUtils.isEmpty(playerInfo.getPosition()) ? playerInfo.getPosition() : ctxInvalidText);
                    // Number, goals and assists have no fallback, so a value of 0 is displayed as
                    // "0".
                    numberView.setText(playerInfo.getNumber() + "");
                    currentValueView.setText(!TextUtils.isEmpty(playerInfo.getCurrentValue()) ? playerInfo.getCurrentValue() : ctxInvalidText);
                    clubView.setText(!TextUtils.isEmpty(playerInfo.getClub()) ? playerInfo.getClub() : ctxInvalidText);
                    goalsView.setText(playerInfo.getGoals() + "");
                    assistsView.setText(playerInfo.getAssists() + "");
                    String avatarUrlFromBean = playerInfo.getAvatarUrl();
                    // The avatar URL goes to the image loader unchecked, together with a default
                    // drawable resource and the factor 0.15625f; the loader handles a null or
                    // failing URL.
                    ImageLoaderUtils.getInstance().loadRoundedImageFitCenter(cardContext, avatarUrlFromBean, avatarView, R.drawable.ic_jovi_va_png_search_avatar_default, 0.15625f);
                }

                // These three identifiers are passed on whether or not player info was present.
                likeFullView.setEventMsgId(playerInfoCardData.getEventMsgId());
                likeFullView.setEventAction(playerInfoCardData.getEventAction());
                likeFullView.setSessionId(playerInfoCardData.getSessionId());
            }
        }
    }
}
