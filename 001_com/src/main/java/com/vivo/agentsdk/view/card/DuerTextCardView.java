/*
 * Renders a text answer card. bindViews caches the child views by id, and bindData then fills them
 * from a DuerTextCardData, so bindViews must run first or every field used in bindData is still
 * null. When the data carries a link, the card keeps its URL and sets itself as click listener on
 * both the "more" text and the whole card layout. A tap then stops the voice engine's listening
 * and speech and dispatches an open-URL payload. The like control gets the event message id, event
 * action and session id from the same data.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.DuerTextCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.LogUtils2;

/**
 * Desc: Duer文本类型卡片
 */
public class DuerTextCardView extends BaseCardView implements View.OnClickListener,CardBindable {

    /**
     * Log tag passed to LogUtils2 in bindData.
     */
    private final String tag = "DuerTextCardView";
    private TextView nlgTextView;
    private LinearLayout wholeCardLayout;
    private TextView titleView;
    private TextView contentView;
    private ImageView dividerView;
    private TextView moreView;
    private LikeFullView likeView;
    private Context context;
    /**
     * Set only when the bound data has a link; otherwise it stays as before (null on a fresh
     * view), and onClick ignores an empty value.
     */
    private String linkUrl;

    public DuerTextCardView(Context context) {
        super(context);
        this.context = context;
    }

    public DuerTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DuerTextCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * 绑定子View
     */
    @Override
    public void bindViews() {
        nlgTextView = findViewById(R.id.duer_text_card_nlg_text);
        wholeCardLayout = findViewById(R.id.duer_text_whole_card);
        titleView = findViewById(R.id.duer_text_card_title);
        contentView = findViewById(R.id.duer_text_card_content);
        dividerView = findViewById(R.id.duer_text_card_list_divider_bottom);
        moreView = findViewById(R.id.duer_text_card_more);
        likeView = findViewById(R.id.like_full_card);
    }

    /**
     * 绑定数据，并设置子卡显示的数据
     *
     * @param baseCardData
     */
    @Override
    public void bindData(BaseCardData baseCardData) {
        // Null data leaves every child view unchanged. The cast below assumes the caller passes a
        // DuerTextCardData; any other subclass throws ClassCastException.
        if (baseCardData != null) {
            DuerTextCardData duerTextCardData = (DuerTextCardData) baseCardData;
            LogUtils2.logInfo(tag, "DuerTextCardData: " + duerTextCardData);
            // When the min flag is set, the branch is empty and nothing is bound.
            if (duerTextCardData.getMinFlag()) { //小卡
            } else {
                //展示文本描述
                if (duerTextCardData.getNlgText() != null) {
                    nlgTextView.setText(duerTextCardData.getNlgText());
                    nlgTextView.setVisibility(View.VISIBLE);
                } else {
                    nlgTextView.setVisibility(View.GONE);
                }
                // Content is set before the title check so the fallback below can clear it again.
                contentView.setText(duerTextCardData.getContent());

                //设置文本卡片title
                if (!TextUtils.isEmpty(duerTextCardData.getTitle())) {
                    titleView.setText(duerTextCardData.getTitle());
                } else if (!TextUtils.isEmpty(duerTextCardData.getContent())) {
                    titleView.setText(duerTextCardData.getContent());
                    contentView.setText("");
                }

                //设置链接锚文字及超链接地址
                if (duerTextCardData.getLink() != null) {
                    moreView.setText(duerTextCardData.getLink().getAnchorText());
                    linkUrl = duerTextCardData.getLink().getUrl();
                    moreView.setOnClickListener(this);
                    wholeCardLayout.setOnClickListener(this);
                } else {
                    dividerView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                }

                // Hands the ids to the like control.
                likeView.setEventMsgId(duerTextCardData.getEventMsgId());
                likeView.setEventAction(duerTextCardData.getEventAction());
                likeView.setSessionId(duerTextCardData.getSessionId());
            }
        }

    }

    /**
     * 处理锚文本超链接点击事件
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        // Both the "more" text and the whole card route here; clicks from any other view id are
        // ignored.
        if (viewID == R.id.duer_text_card_more || viewID == R.id.duer_text_whole_card) {
            //闭麦
            if(!TextUtils.isEmpty(linkUrl)){
                SmartVoiceEngine.getInstance().stopListening();
                SmartVoiceEngine.getInstance().stopSpeak();
                PayloadDispatcher.dispatch(PayloadFactory.openUrlPayload(linkUrl));
            }
        }
    }

}
