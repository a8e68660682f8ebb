/*
 * Shows a score table with one tab per group. bindData loads the first tab's rows into the list
 * held for the adapter, then initTabs builds one radio button per tab. initTabs also wires a
 * listener that refills that list from the tab the user picks. The board records the chosen tab
 * through setSelectedIndex, and each rebuild re-checks the button at getSelectedIndex, so the
 * selection follows the board across binds. bindViews must run before bindData because it creates
 * the list and the adapter.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.MatchScoreBoard;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.WorldCupScoreBoardCardData;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.adapter.ScoreBoardAdapter;
import vivo.log.VLog2;

import java.util.ArrayList;
import java.util.List;

public class WorldCupScoreBoardCardView extends BaseCardView implements CardBindable {
    private final String tag = "WorldCupScoreBoardCardView";
    private Context cardContext;
    private TextView nlgTextView;
    private TextView titleView;
    private RadioGroup tabGroup;
    private HorizontalScrollView tabScroll;
    private View dividerView;
    private ListView listView;
    private ImageView dividerBottomView;
    private TextView moreView;
    private LikeFullView likeFullView;
    private ScoreBoardAdapter scoreAdapter;
    private MatchScoreBoard matchScoreBoard;
    /**
     * This row list is handed to the adapter in bindViews and is only ever cleared and refilled in
     * place, never replaced.
     */
    private List<MatchScoreBoard.ScoreBoardItem> scoreItems;

    /**
     * Holds one entry per tab and is rebuilt by each initTabs call; the listener finds the chosen
     * tab by its index in this array.
     */
    private RadioButton[] tabButtons;

    public WorldCupScoreBoardCardView(Context context) {
        super(context);
        cardContext = context;
    }

    public WorldCupScoreBoardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardContext = context;
    }

    public WorldCupScoreBoardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardContext = context;
    }

    @Override
    public void bindViews() {
        nlgTextView = (TextView) findViewById(R.id.score_board_card_nlg_text);
        titleView = (TextView) findViewById(R.id.tv_card_title);
        tabGroup = (RadioGroup) findViewById(R.id.rg_group);
        tabScroll = (HorizontalScrollView) findViewById(R.id.hsv_tab);
        dividerView = findViewById(R.id.divider);
        // Turns off the overscroll effect at the ends of the tab strip.
        tabScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView = (ListView) findViewById(R.id.lv_score_board);
        dividerBottomView = (ImageView) findViewById(R.id.duer_list_card_list_divider_bottom);
        moreView = (TextView) findViewById(R.id.duer_list_card_more);
        likeFullView = findViewById(R.id.like_full_card);
        setChildClickable(true);

        // The list and the adapter are created once here, so later binds reuse them rather than
        // building new ones.
        scoreItems = new ArrayList<>();
        scoreAdapter = new ScoreBoardAdapter(scoreItems);
    }

    @Override
    public void bindData(BaseCardData data) {
        if (data != null) {
            WorldCupScoreBoardCardData scoreCardData = (WorldCupScoreBoardCardData) data;
            LogUtils2.logInfo(tag, "WorldCupScoreBoardCard: " + scoreCardData);

            if (!scoreCardData.getMinFlag()) {
                if (scoreCardData.getNlgText() != null) {
                    nlgTextView.setText(scoreCardData.getNlgText());
                    nlgTextView.setVisibility(VISIBLE);
                } else {
                    nlgTextView.setVisibility(GONE);
                }

                // A null board leaves the table and tabs as the previous bind left them.
                matchScoreBoard = scoreCardData.getMatchScoreBoard();
                if (matchScoreBoard != null) {
                    // Tab 0 is shown first; if the board's selected index points elsewhere,
                    // initTabs switches to that tab when it checks the button.
                    scoreItems.clear();
                    scoreItems.addAll(matchScoreBoard.getTabs().get(0).getItems());
                    listView.setAdapter(scoreAdapter);
                    initTabs(tabGroup, matchScoreBoard);
                }

                likeFullView.setEventMsgId(scoreCardData.getEventMsgId());
                likeFullView.setEventAction(scoreCardData.getEventAction());
                likeFullView.setSessionId(scoreCardData.getSessionId());
            }
        }
    }

    /**
     * Rebuilds the tab strip for board. For a single tab it hides the strip; otherwise it sizes
     * and labels one RadioButton per tab, installs the selection listener and checks the board's
     * current tab.
     */
    private void initTabs(final RadioGroup rg, final MatchScoreBoard board) {
        VLog2.debug(tag, "initTabs: ");
        tabButtons = new RadioButton[board.getTabs().size()];
        // With one tab, the divider gets the normal divider colour and the method returns before
        // any button, listener or check is set, so the rows from tab 0 stay.
        if (board.getTabs().size() == 1) {
            tabScroll.setVisibility(GONE);
            dividerView.setBackgroundColor(cardContext.getResources().getColor(R.color.color_divider));
            return;
        } else {
            dividerView.setBackgroundColor(cardContext.getResources().getColor(R.color.textDrawn));
        }

        tabScroll.setVisibility(VISIBLE);
        LinearLayout.LayoutParams rparams;
        // More than 8 tabs get a fixed 40dp each and the strip scrolls. Up to 8 tabs share 320dp
        // by integer division, so 4 tabs get 80dp each and 3 tabs get 106dp.
        if (board.getTabs().size() > 8) {//超出屏幕
            rparams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(cardContext, 40), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            int tabWidth = 320 / board.getTabs().size();
            rparams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(cardContext, tabWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Removes the buttons from an earlier bind before adding the new set.
        rg.removeAllViews();

        String matchCategory = board.getMatchCategory();
        for(int i = 0; i < board.getTabs().size(); i++) {
            RadioButton rb = new RadioButton(cardContext);
            // Labels become letters when the category is non-empty and either equals
            // "worldcup2018", or there are more than 8 tabs and this tab's name is longer than 2
            // characters. The letter is 65 + i as a char, so tab 0 reads "A" and tab 3 reads "D".
            // In all other cases the tab name is shown.
            if (!TextUtils.isEmpty(matchCategory) &&
                    ("worldcup2018".equals(matchCategory) ||
                            (board.getTabs().size() > 8 && board.getTabs().get(i).getTabName().length() > 2))) {
                rb.setText(((char)(65 + i)) + "");
            } else {
                rb.setText(board.getTabs().get(i).getTabName());
            }
            rb.setGravity(Gravity.CENTER);
            // Removes the radio circle, so only the styled background and the text show the
            // checked state.
            rb.setButtonDrawable(null);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rb.setBackgroundResource(R.drawable.radio_group_style);
            rb.setTextColor(getResources().getColorStateList(R.color.radio_group_text_style));
            // Every button shares the one LayoutParams object built above.
            rb.setLayoutParams(rparams);
            rg.addView(rb);
            tabButtons[i] = rb;
        }
        VLog2.debug(tag, "initTabs: " + rg.getChildCount());
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the index of the checked button, points the board and the rows at that
                // tab, then tells the adapter to refresh.
                for (int i = 0; i < rg.getChildCount(); i++) {
                    if (tabButtons[i].getId() == checkedId) {
                        scoreItems.clear();
                        board.setSelectedIndex(i);
                        scoreItems.addAll(board.getTabs().get(i).getItems());
                        scoreAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Checking the saved tab fires the listener just installed, which loads that tab's rows;
        // an index of 0 simply reloads tab 0.
        tabButtons[board.getSelectedIndex()].setChecked(true);
    }
}
