/*
 * Shows a chat answer card in a compact or full-window layout and plays its response on the first
 * bind of each ChatCardData. If there is an audio URL, recognition is cancelled and a
 * UrlAudioPlayer plays it; otherwise the text goes to requestNlg. A link, if present, is opened
 * with ACTION_VIEW. The data's show flag is set afterwards, so rebinding the same object only
 * updates text and layout. When audio completes, the player's duration is written back to the data
 * and, in compact mode, passed to FloatWindowManager; the player is released when the view leaves
 * its window.
 */
package com.vivo.agentsdk.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.audio.PlayerListener;
import com.vivo.agentsdk.audio.UrlAudioPlayer;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.ChatCardData;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.FloatWindowManager;

public class ChatCardView extends BaseCardView implements CardBindable {
    private String TAG = "ChatCardView";

    /**
     * The last ChatCardData bound; each bind replaces it.
     */
    private ChatCardData cardData;
    private LinearLayout  fullAnswerLayout;
    private LinearLayout minAnswerLayout;
    private TextView fullTextContent;
    private TextView minTextContent;
    /**
     * Created once per view with the application context and shared by every bind until the view
     * is detached.
     */
    private UrlAudioPlayer audioPlayer;

    public ChatCardView(Context context,AttributeSet attrs) {
        super(context,attrs);
        LogUtils2.logDebug(TAG, " ChatCardView : ");
        audioPlayer = new UrlAudioPlayer(context.getApplicationContext());
    }

    @Override
    public void bindData(BaseCardData uiData) {
        LogUtils2.logDebug(TAG, "loadCardData : " + uiData.getCardType()
                + ", chatCardData.isShow() :" + (uiData instanceof ChatCardData && ((ChatCardData)uiData).isShow()));
        // Data of any other type is only logged and leaves the views unchanged.
        if (uiData instanceof ChatCardData) {
            cardData = (ChatCardData) uiData;
            String text = cardData.getText();
            String audioUrl = cardData.getAudio();
            cardData.getImage();
            final String linkUrl = cardData.getLink();
            LogUtils2.logDebug(TAG, "loadCardData audioUrl : " + audioUrl
                    + ", text : " + text + ", linkUrl :" + linkUrl);
            // Captured as final so the completion callback below uses this bind's mode.
            final boolean isMinWinMode = cardData.getMinFlag();

            // isShow marks data already presented, so only the first bind of a given object plays
            // audio, requests NLG or opens the link.
            if (!cardData.isShow()) {
                // A non-empty audio URL takes precedence over the text; the text goes to
                // requestNlg only when there is no audio.
                if (!TextUtils.isEmpty(audioUrl)) {
                    AgentServiceManager.getInstance().sendRecognizeCancel();
                    audioPlayer.playUrl(audioUrl);
                    audioPlayer.setListener(new PlayerListener() {
                        @Override
                        public void onPlayStart(int durationMs) {

                        }

                        @Override
                        public void onPlayComplete() {
                            ((ChatCardData) uiData).setTime(audioPlayer.getDuration());
                            LogUtils2.logDebug(TAG, "loadCardData audioPlayer.duration() : " + audioPlayer.getDuration());
                            if(isMinWinMode){
                                FloatWindowManager.getInstance(AppContext.getContext()).calculateTime(uiData,-1);
                            }
                        }
                    });
                }else{
                    EventDispatcher.getInstance().requestNlg(text, true);
                }
            }

            if (!cardData.isShow()&& !TextUtils.isEmpty(linkUrl)) {
                Uri uri = Uri.parse(linkUrl);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, so the flag is added for such contexts and from Android 9. A failed start is only logged.
                if (ReflectionHelper.isAndroidPOrLater() || !(AppContext.getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    AppContext.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The flag is set after both checks above, so they see its original value.
            cardData.setShow(true);
            // Both text views always get the text; only visibility decides which layout is shown.
            minTextContent.setText(text);
            fullTextContent.setText(text);

            if(isMinWinMode){
                minAnswerLayout.setVisibility(VISIBLE);
                fullAnswerLayout.setVisibility(GONE);
            }else{
                fullAnswerLayout.setVisibility(VISIBLE);
                minAnswerLayout.setVisibility(GONE);
            }

        } else {
            LogUtils2.logDebug(TAG, "it is not ChatCardData : ");
        }
    }

    public long getDuration() {
        if (audioPlayer != null) {
            return audioPlayer.getDuration();
        }
        // Returns 0 when there is no player.
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player's resources when the card leaves the window.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void bindViews() {
        fullAnswerLayout = findViewById(R.id.full_answer_layout);
        minAnswerLayout = findViewById(R.id.min_answer_layout);
        fullTextContent = findViewById(R.id.full_text_content);
        minTextContent = findViewById(R.id.min_text_content);
    }
}
