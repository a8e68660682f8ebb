/*
 * Renders an ask card, the user's query, in one of two layouts chosen on each bind by the card
 * data's min flag: a compact speech line for the floating window, or full-window text with
 * optional edit tips. bindViews must run first, since bindData writes through the view fields it
 * caches; BaseCardView calls it from onFinishInflate. In the compact layout the text is also
 * pushed to FloatWindowManager and coloured by whether it is a listening placeholder. The
 * full-screen button gives way to a dictation button when the window manager is in dictation mode,
 * and the other public methods change the button and tips afterwards.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.FloatWindowManager;

public class AskCardView extends BaseCardView implements CardBindableBase {

    private final String TAG = "AskCardView";
    private LinearLayout fullWinAskLayout;
    private LinearLayout miniWinAskLayout;
    private TextView fullTextContent;
    private TextView speechContent;
    private TextView fullTextEditTips;
    private Button dictationButton;
    private ImageView fullButtonImage;
    /**
     * The speech line's colours from before any hint colour was applied, captured once on the
     * first compact bind so later binds can restore them.
     */
    private ColorStateList defaultSpeechColors;

    public AskCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        fullWinAskLayout = findViewById(R.id.full_win_ask);
        miniWinAskLayout = findViewById(R.id.mini_win_ask);
        fullTextContent = findViewById(R.id.full_text_content);
        speechContent = findViewById(R.id.speech_content);
        fullTextEditTips = findViewById(R.id.full_text_edit_tips);
        fullButtonImage = findViewById(R.id.full_button);
        dictationButton = findViewById(R.id.dication_button);
    }

    @Override
    public void bindData(BaseCardData cardData) {
        // The cast is unchecked, so any other BaseCardData subtype throws ClassCastException here.
        AskCardData askData = (AskCardData) cardData;
        String askContent = askData.getTextContent();

        LogUtils2.logInfo(TAG, "the askData is " + cardData.getMinFlag());
        if (askData.getMinFlag()) {
            // The compact path sends the ask text to the floating window manager as well as
            // showing it in the card's own line.
            FloatWindowManager.getInstance(context).setExtraText(askContent);
            miniWinAskLayout.setVisibility(VISIBLE);
            fullWinAskLayout.setVisibility(GONE);
            speechContent.setText(askContent);
            String state0 = speechContent.getContext().getString(R.string.listening_content);
            String state1 = speechContent.getContext().getString(R.string.long_listening_content);
            // Only the first compact bind reads the colours, because reading them after
            // setTextColor(int) would capture the hint colour instead of the original.
            if (defaultSpeechColors == null) {
                defaultSpeechColors = speechContent.getTextColors();
            }
            // Only the two "listening" placeholder strings get the hint colour. Any other text
            // gets the view's original colour.
            if (TextUtils.equals(askContent, state0) || TextUtils.equals(askContent, state1)) {
                int color = context.getResources().getColor(R.color.float_hint_color, null);
                speechContent.setTextColor(color);
            } else {
                speechContent.setTextColor(defaultSpeechColors);
            }
            // This visibility is provisional: the dictation check below sets the full button again
            // in both of its branches.
            if (askData.getHideFullFlag()) {
                fullButtonImage.setVisibility(GONE);
            } else {
                fullButtonImage.setVisibility(VISIBLE);
            }

            // Dictation mode overrides the hide flag, so the button is hidden whenever dictation
            // is on; otherwise the hide flag decides, so hideFullFlag false with no dictation
            // leaves it VISIBLE.
            if (FloatWindowManager.getInstance(getContext()).isDictationModel()) {
                LogUtils2.logInfo(TAG, "enter the dictationListener");
                dictationButton.setVisibility(VISIBLE);
                fullButtonImage.setVisibility(GONE);
            } else {
                dictationButton.setVisibility(GONE);
                fullButtonImage.setVisibility(askData.getHideFullFlag() ? GONE : VISIBLE);
            }
        } else {
            miniWinAskLayout.setVisibility(GONE);
            fullWinAskLayout.setVisibility(VISIBLE);
            fullTextContent.setText(askContent);

            // Edit tips are only ever shown here; with an empty sub-content they keep their
            // previous text and visibility.
            if (!TextUtils.isEmpty(askData.getSubContent())) {
                fullTextEditTips.setText(askData.getSubContent());
                fullTextEditTips.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Forces the dictation layout whatever the bound data says; a later compact bindData
     * recomputes both visibilities.
     */
    public void showDictationButton() {
        dictationButton.setVisibility(VISIBLE);
        fullButtonImage.setVisibility(GONE);
    }

    public void hideEditTips() {
        fullTextEditTips.setVisibility(GONE);
    }

    public void showEditTips() {
        fullTextEditTips.setVisibility(VISIBLE);
    }

    /**
     * Reads the full-window text whenever that view was found, even while the compact layout is
     * showing; the speech line is used only when the full view is null, and an empty string is
     * returned when neither exists.
     */
    public String getContent() {
        String content = "";
        if (fullTextContent != null) {
            content = fullTextContent.getText().toString();
        } else if (speechContent != null) {
            content = speechContent.getText().toString();
        }
        return content;
    }
}
