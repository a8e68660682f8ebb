/*
 * Wraps a card view in a shared frame with an optional title, divider, content area, button panel
 * and two like views. addCardView places a card view into the content area. bindData, also reached
 * through loadCardData, forwards the data to that card view when it is a BaseCardView, then sets
 * the title and passes the event message id, action and session id to whichever like views exist.
 * onFinishInflate must run before addCardView, because contentContainer is looked up there. The
 * container also records its inflation time and can block touches to its children.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.util.LogUtils2;

public class BaseCardViewContainer extends LinearLayout implements CardBindable, IBaseCardView {
    public String TAG = "BaseCardViewContainer";
    public View cardView;
    public TextView titleView;
    public View divider;
    public FrameLayout contentContainer;
    public View buttonPanel;
    /**
     * Milliseconds since the epoch at inflation, unless setTimeStamp replaces it.
     */
    public long timeStamp;
    public LikeFullView likeFullView;
    public LikeFloatView likeFloatView;
    public boolean childClickable = true;

    public BaseCardViewContainer(Context context) {
        super(context);
    }

    public BaseCardViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCardView(View view) {
        if (view instanceof BaseCardView) {

        }
        // Only one card view reference is kept: a second call still adds its view to the content
        // area but replaces the reference that bindData forwards to.
        cardView = view;
        contentContainer.addView(view);
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        divider = findViewById(R.id.divider);
        contentContainer = findViewById(R.id.content);
        buttonPanel = findViewById(R.id.btn_pannel);
        likeFullView = findViewById(R.id.like_full_card);
        likeFloatView = findViewById(R.id.like_float_card);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        timeStamp = System.currentTimeMillis();
    }

    @Override
    public void bindData(BaseCardData uiData) {
        LogUtils2.logDebug(TAG, "loadCardData : " + uiData);
        // Null data is logged above and otherwise ignored, leaving every child as it was.
        if (uiData == null) {
            return;
        }
        // A card view that is not a BaseCardView receives no data.
        if (cardView instanceof BaseCardView) {
            ((BaseCardView) cardView).bindData(uiData);
        }
        LogUtils2.logDebug(TAG, "mTitle : " + titleView + " ; " + uiData.getTitleText());

        // A hidden title is left alone, since its text is set only while it is visible. An empty
        // title hides both the title and the divider, so later binds with text do not show it
        // again until setTitleVisible(true) is called.
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            if (!TextUtils.isEmpty(uiData.getTitleText())) {
                titleView.setText(uiData.getTitleText());
                if (divider != null) {
                    divider.setVisibility(VISIBLE);
                }
            } else {
                titleView.setVisibility(GONE);
                if (divider != null) {
                    divider.setVisibility(GONE);
                }
            }
        }
        // A layout may lack either like view, so each is null-checked before it receives the event
        // ids.
        if (likeFullView != null) {
            likeFullView.setEventMsgId(uiData.getEventMsgId());
            likeFullView.setEventAction(uiData.getEventAction());
            likeFullView.setSessionId(uiData.getSessionId());
        }
        if (likeFloatView != null) {
            likeFloatView.setEventMsgId(uiData.getEventMsgId());
            likeFloatView.setEventAction(uiData.getEventAction());
            likeFloatView.setSessionId(uiData.getSessionId());
        }
    }

    // Its presenter (CardViewContainerPresenter) hands the card data over by IBaseCardView's name.
    @Override
    public void loadCardData(BaseCardData cardData) {
        bindData(cardData);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childClickable;
    }

    public View getCardView() {
        return cardView;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    /**
     * The divider is hidden for either value; only a later bind with a non-empty title, while the
     * title is visible, shows it again.
     */
    public void setTitleVisible(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? VISIBLE : GONE);
        }
        if (divider != null) {
            divider.setVisibility(GONE);
        }
    }

    public void setContentVisible(boolean visible) {
        if (contentContainer != null) {
            contentContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setBtnPannelVisible(boolean visible) {
        if (buttonPanel != null) {
            buttonPanel.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
