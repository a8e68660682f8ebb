/*
 * Drives a full-screen conversation list of cards. Each BaseCardData's card type becomes the view
 * type from which CardViewFactory builds a container, and FullScreenCardHolder fills that
 * container. Attaching to a RecyclerView captures its LinearLayoutManager, which
 * onViewAttachedToWindow uses to style cards by their place near the end. The last card is made
 * opaque, clickable and sized to the space left under the second-last card, while earlier cards
 * are dimmed and mostly made unclickable. Like and dislike choices live in two position-keyed maps
 * that outlive rebinding, and the other methods grow, trim and edit mListData directly, some
 * without notifying.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.util.AccountUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.ToastManager;
import com.vivo.agentsdk.view.CardViewFactory;
import com.vivo.agentsdk.view.card.AnswerCardView;
import com.vivo.agentsdk.view.card.AskCardView;
import com.vivo.agentsdk.view.card.BaseCardView;
import com.vivo.agentsdk.view.card.BaseCardViewContainer;
import com.vivo.agentsdk.view.card.DuerListCardView;
import com.vivo.agentsdk.view.card.DuerStandardCardView;
import com.vivo.agentsdk.view.card.DuerTextCardView;
import com.vivo.agentsdk.view.holder.FullScreenCardHolder;

import java.util.ArrayList;

import vivo.a.AgentLog;

public class FullScreenCardAdapter extends RecyclerView.Adapter {
    /**
     * Shared by reference with the caller and with getCardListData, so every add, remove and clear
     * here acts on that same list.
     */
    private ArrayList<BaseCardData> mListData;
    private Context mContext;

    private final String TAG = "FullScreenCardAdapter";
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRv;
    /**
     * Alpha given to every card except the last, so that older turns look faded.
     */
    public static final float BACKGROUND_ALPHA = 0.6f;

    /**
     * 点赞和点踩功能
     */

    SparseBooleanArray mLikeStatus = new SparseBooleanArray();
    /**
     * Both maps are keyed by adapter position, not by card, so a stored choice applies to whatever
     * card sits at that position. deleteStatusAt and clearStatus are the only ways entries are
     * dropped.
     */
    SparseBooleanArray mErrorStatus = new SparseBooleanArray();
    /**
     * Holds the id of the AskCardData added most recently, which updateAskCardData matches
     * against. A value of -1 means no ask card is being edited, and setAskCardDataFinish restores
     * it.
     */
    private int mUpdateAskId = -1;

    public FullScreenCardAdapter(Context context, ArrayList<BaseCardData> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        Logit.v(TAG, "createViewHolder " + viewType);
        // viewType is the card type that getItemViewType read from the data, so each card type
        // gets its own container.
        BaseCardViewContainer cardView = CardViewFactory
                .createCardContainer(mContext, parent, viewType, true);
        FullScreenCardHolder holder = new FullScreenCardHolder(mContext, cardView);
        return holder;
    }

    /**
     * 是否已登录
     */
    private boolean hasLogin() {
        return AccountUtils.isLogin(mContext.getApplicationContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logit.v(TAG, "onBindViewHolder : " + position + " ; " + mListData.get(position));
        if (holder instanceof FullScreenCardHolder) {
            final FullScreenCardHolder fullScreenCardHolder = (FullScreenCardHolder) holder;
            fullScreenCardHolder.updateBaseCardView(mListData.get(position));
            if (fullScreenCardHolder.mLike != null) {
                // The mutex status is reset on every bind because holders are reused. The click
                // status stored for this position is then restored just below.
                fullScreenCardHolder.mLike.setMutexStatus(false);
                fullScreenCardHolder.mLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Liking needs a signed-in account. Without one, only a toast is shown and
                        // nothing is recorded.
                        if (hasLogin()) {
                            // The position was captured at bind time. Only the like map is written
                            // here, and the dislike map keeps whatever it already held.
                            mLikeStatus.put(position, true);
                            fullScreenCardHolder.mLike.performLike();
                            // 上一次的点击如果是踩，则需要取消点踩。
                            if (fullScreenCardHolder.mError != null) {
                                fullScreenCardHolder.mError.setMutexStatus(true);
                            }
                        } else {
                            ToastManager.showToast(mContext, mContext.getResources().getString(R.string.cannot_like_before_login),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
                Logit.v(TAG, "normal like status " + position + ", flag:" + (mLikeStatus.get(position)));
                // Using get with a default of false covers positions that were never clicked.
                fullScreenCardHolder.mLike.setClickStatus(mLikeStatus.get(position, false));
            }
            if (fullScreenCardHolder.mError != null) {
                fullScreenCardHolder.mError.setMutexStatus(false);
                fullScreenCardHolder.mError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike liking, disliking needs no login. It records the choice and sets
                        // the like button's mutex status.
                        mErrorStatus.put(position, true);
                        fullScreenCardHolder.mError.showError();
                        if (fullScreenCardHolder.mLike != null) { // 上一次的点击如果是赞，则需要取消点赞。
                            fullScreenCardHolder.mLike.setMutexStatus(true);
                        }
                    }
                });
                Logit.v(TAG, "normal error status " + position + ", flag:" + (mErrorStatus.get(position)));
                fullScreenCardHolder.mError.setClickStatus(mErrorStatus.get(position, false));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Logit.v(TAG, "getItemVieType" + position);
        BaseCardData baseCardData = mListData.get(position);
        // The card type doubles as the view type, so cards of the same type share recycled
        // holders.
        return baseCardData.getCardType();
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Logit.v(TAG, "onViewAttachedToWindow");
        super.onViewAttachedToWindow(holder);
        // mRv is set in onAttachedToRecyclerView, together with mLayoutManager.
        int rvHeight = mRv.getHeight();
        //间距上限
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.full_card_rv_itme_margin_top);
        //针对不同分辨率Y轴的间距都不同
        int diffHeight = (int) mContext.getResources().getDimension(R.dimen.full_card_diff_height);
        if (holder instanceof FullScreenCardHolder) {
            int currentPosition = holder.getAdapterPosition();
            if (mLayoutManager == null) {
                return;
            }
            // totalPosition is the last index. With 5 items it is 4 and secondLastPosition is 3.
            // With a single item, secondLastPosition is -1, so no card counts as second-last.
            int totalPosition = mLayoutManager.getItemCount() - 1;
            if (totalPosition < 0) {
                return;
            }
            int secondLastPosition = totalPosition - 1;
            //对最后一项和倒数第二项进行的显示处理。
            View lastView;
            // The view is found again through the layout manager at the holder's adapter position.
            // If nothing is laid out there yet, no styling happens.
            BaseCardViewContainer baseCardViewContainer = (BaseCardViewContainer) mLayoutManager
                    .findViewByPosition(currentPosition);
            Logit.i(TAG, "baseCardViewContainer is : " + baseCardViewContainer);
            if (baseCardViewContainer == null) {
                return;
            }
            if (baseCardViewContainer.getCardView() instanceof BaseCardView) {
                BaseCardView baseCardView = (BaseCardView) baseCardViewContainer.getCardView();
                ViewGroup.LayoutParams params = baseCardViewContainer.getLayoutParams();
                //针对最后一个item的特殊处理。因为最后一个item高度是修改过的，需要变化高度
                if (currentPosition == totalPosition) {
                    int setHeight;
                    int preTotalHeight;
                    // Example: rvHeight 1800, second-last card 400, topMargin 40, diffHeight 60
                    // gives 1800 - 400 - 80 - 60 = 1260. A last card measuring 1–1260 gets height
                    // 1320, and anything larger gets wrap_content. This branch needs at least
                    // two items. With one, preTotalHeight is 0, so the last card always wraps.
                    if (secondLastPosition >= 0) {
                        lastView = mLayoutManager.findViewByPosition(secondLastPosition);
                        preTotalHeight = rvHeight - (lastView == null ? 0 : lastView
                                .getMeasuredHeight()) - topMargin * 2 - diffHeight;
                    } else {
                        preTotalHeight = 0;
                    }
                    // The last card is always made fully opaque and clickable, which undoes any
                    // dimming it got on an earlier attach.
                    baseCardViewContainer.setChildClickable(true);
                    baseCardViewContainer.setAlpha(1.0f);
                    baseCardViewContainer.measure(-1, -2);
                    int simpleCardHeight = baseCardViewContainer.getMeasuredHeight();
                    if (simpleCardHeight > preTotalHeight || simpleCardHeight == 0) {
                        //放不下或未测量出高度时，高度为wrap_content
                        setHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        //设置cardContainer高度是可见高度+child布局的偏移量。
                        setHeight = preTotalHeight + diffHeight;
                    }
                    params = baseCardViewContainer.getLayoutParams();
                    params.height = setHeight;
                    baseCardViewContainer.setLayoutParams(params);
                } else {
                    // An AskCardView just above the last card stays clickable and shows its edit
                    // tips, so the latest question can be revised. Every other earlier card loses
                    // child clicks, and any AskCardView among them hides its tips.
                    if (currentPosition == secondLastPosition && baseCardView instanceof AskCardView) {
                        //如果当前的卡片是用户编辑的AskCardView卡片
                        baseCardViewContainer.setChildClickable(true);
                        //显示编辑状态
                        AskCardView askCardView = (AskCardView) baseCardView;
                        askCardView.showEditTips();
                    } else {
                        baseCardViewContainer.setChildClickable(false);
                        //如果当前的卡片是用户编辑的AskCardView卡片
                        if (baseCardView instanceof AskCardView) {
                            //隐藏编辑状态
                            AskCardView askCardView = (AskCardView) baseCardView;
                            askCardView.hideEditTips();
                        }
                    }
                    // The container is dimmed here. keepClickableCardView then restores clicks and
                    // alpha 1 on the inner view only for the three Duer card types, while this
                    // container alpha still applies.
                    baseCardViewContainer.setAlpha(BACKGROUND_ALPHA);
                    //除了最后一个的所有item都设置高度wrap_content
                    keepClickableCardView(baseCardView);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    baseCardViewContainer.setLayoutParams(params);
                    if (baseCardView instanceof AnswerCardView) {
                        AnswerCardView answerCardView = (AnswerCardView) baseCardView;
                        // Earlier answer cards hide their like cards, so like controls appear only
                        // on the current card.
                        answerCardView.hideLikeCards();
                    }
                }

                //对倒数第二项及之前的item降低透明度
                for (int index = 0; index <= secondLastPosition; index++) {
                    View item = mLayoutManager.findViewByPosition(index);
                    if (item instanceof BaseCardViewContainer) {
                        View cardView = ((BaseCardViewContainer) item).getCardView();
                        //推荐卡片的特殊处理
                        boolean needAdaptation = cardView instanceof DuerListCardView
                                || cardView instanceof DuerStandardCardView
                                || cardView instanceof DuerTextCardView;

                        if (item.getAlpha() == 1.0 && !needAdaptation) {
                            item.setAlpha(BACKGROUND_ALPHA);
                        }
                    }
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * 对需要保持事件的cardView保持事件接口
     */
    public void keepClickableCardView(BaseCardView cardView) {
        // Only DuerListCardView, DuerStandardCardView and DuerTextCardView keep their clicks and
        // full alpha. Any other card passed in is left unchanged.
        if (cardView instanceof DuerListCardView
                || cardView instanceof DuerStandardCardView
                || cardView instanceof DuerTextCardView) {
            cardView.setChildClickable(true);
            cardView.setAlpha(1.0f);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first RecyclerView whose manager is a LinearLayoutManager is captured. With any
        // other manager, both mLayoutManager and mRv stay null.
        if (mLayoutManager == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                mLayoutManager = (LinearLayoutManager) layoutManager;
                mRv = recyclerView;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof FullScreenCardHolder) {
            FullScreenCardHolder myHolder = (FullScreenCardHolder) holder;
            // Stamps the recycled card view with the current time. It also clears the re-measure
            // flag on standard card text, so the next bind starts without it.
            myHolder.getCardView().setTimeStamp(System.currentTimeMillis());
            if (myHolder.mStandardCardText != null) {
                myHolder.mStandardCardText.setmNeedReMeasure(false);
            }
        }
    }


    /**
     * 删除status
     *
     * @param position 删除的最后一个位置
     */
    public void deleteStatusAt(int position) {
        //控制点赞的mLikeStatus
        if (mLikeStatus.size() > 0 && mLikeStatus.keyAt(mLikeStatus.size() - 1) == position) {
            // SparseBooleanArray keeps its keys in ascending order, so keyAt(size - 1) is the
            // highest stored position. An entry is deleted only when position equals that key. For
            // example, with keys 2 and 5, position 5 drops 5, while position 2 drops nothing. The
            // dislike map is checked in the same way.
            Logit.v(TAG, "mLikeStatus.delete: " + position);
            mLikeStatus.delete(position);
        }
        //控制点踩的mErrorStatus
        if (mErrorStatus.size() > 0 && mErrorStatus.keyAt(mErrorStatus.size() - 1) == position) {
            Logit.v(TAG, "mErrorStatus.delete: " + position);
            mErrorStatus.delete(position);
        }
    }

    /**
     * 清除所有点赞和点踩状态
     */
    public void clearStatus() {
        // Drops every like and dislike choice but makes no notify call, so buttons already bound
        // keep their look until the next rebind.
        mLikeStatus.clear();
        mErrorStatus.clear();
    }

    public void addCardData(BaseCardData info) {
        Logit.v(TAG, "addCardData" + info);
        // The card is appended before the refresh decision, so the insert index below is the new
        // last index.
        mListData.add(info);
        String cardData = "";
        boolean cardDataUpdateFlag = false;
        if (info instanceof AnswerCardData) {
            AnswerCardData answerCardData = (AnswerCardData) info;
            String textContent = answerCardData.getTextContent().toString();
            cardData = textContent;
            // An answer whose text equals the wait-tips string sets the flag that forces a full
            // refresh.
            cardDataUpdateFlag = TextUtils.equals(cardData, mContext.getResources().getString(R.string.wait_tips));
        }
        boolean isAskCardData = info instanceof AskCardData;
        // Ask cards and wait-tips answers trigger notifyDataSetChanged. Any other card gets a
        // single notifyItemInserted at the end.
        if (isAskCardData || cardDataUpdateFlag) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mListData.size() - 1);
        }
        //用户进行编辑，使用编辑标志位，去更新onclick里面的内容
        if (isAskCardData) {
            AgentLog.verbose(TAG, "the set id  is " + mListData.size());
            AskCardData askCardData = (AskCardData) info;
            // The id is the list size after the add, which is the card's index plus one. For
            // example, an ask card added to a list of 3 gets id 4, and mUpdateAskId records that
            // value for updateAskCardData.
            askCardData.setId(mListData.size());
            mUpdateAskId = mListData.size();
        }
    }

    public int getCardListSize() {
        return mListData.size();
    }

    public ArrayList<BaseCardData> getCardListData() {
        return mListData;
    }

    /**
     * 移除上次对话，最后两项
     */
    public void removeLastConversation() {
        // With 5 items, start is 4 and end is 3, so indexes 4 and then 3 are removed, highest
        // first, so each index stays valid. Fewer than two items removes nothing. No notify call
        // is made here.
        int start = mListData.size() - 1;
        int end = mListData.size() - 2;
        if (end >= 0) {
            for (int i = start; i >= end; i--) {
                mListData.remove(i);
            }
        }
    }

    /**
     * 移除最后一个是否是"请稍等"
     */
    public boolean removeLastWaitTips() {
        boolean isRemoveAnswer = false;
        int start = mListData.size() - 1;
        // Only the final card is checked. It is removed only if it is an answer whose text equals
        // the wait-tips string, and notifyItemRemoved then uses the index it had.
        if (start >= 0) {
            BaseCardData cardData = mListData.get(start);
            if (cardData instanceof AnswerCardData) {
                AnswerCardData answerCardData = (AnswerCardData) cardData;
                if (TextUtils.equals(answerCardData.getTextContent(), AgentApplication.getAppContext()
                        .getResources().getString(R.string.wait_tips))) {
                    mListData.remove(start);
                    isRemoveAnswer = true;
                }
            }
        }
        if (isRemoveAnswer) {
            notifyItemRemoved(start);
        }
        Logit.v(TAG, "removeLastWaitTips" + isRemoveAnswer);
        return isRemoveAnswer;
    }

    public void clear() {
        // Leaves the like and dislike maps and mUpdateAskId as they are, and makes no notify call.
        mListData.clear();
    }


    /**
     * 保持最近10条
     */
    public void keepTenCardData() {
        // The loop removes indexes from start down to 0, which is size minus 10 cards, keeping the
        // newest 10. For example, with 15 cards, start is 4 and indexes 4 through 0 go, leaving
        // 10. With 10 or fewer cards, start is negative and nothing changes.
        int start = mListData.size() - 11;
        if (start >= 0) {
            for (int i = start; i >= 0; i--) {
                mListData.remove(i);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 更新用户AskCardData
     */
    public void updateAskCardData(BaseCardData cardData) {
        // Every AskCardData whose id equals mUpdateAskId takes the new text, and cardData is cast
        // to AskCardData. Ids are list sizes of at least 1, so while mUpdateAskId is -1 no card
        // matches, yet the list is still refreshed.
        for (int index = 0; index < mListData.size(); index++) {
            BaseCardData card = mListData.get(index);
            if (card instanceof AskCardData) {
                AgentLog.verbose(TAG, "the get id is " + mUpdateAskId);
                AskCardData askCardData = (AskCardData) card;
                if (askCardData.getId() == mUpdateAskId) {
                    askCardData.setTextContent(((AskCardData) cardData).getTextContent());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ends editing by clearing the update flag on every ask card and resetting mUpdateAskId to -1.
     * After that, updateAskCardData changes no text until addCardData adds another ask card. No
     * notify call is made here.
     */
    public void setAskCardDataFinish() {
        for (int index = 0; index < mListData.size(); index++) {
            BaseCardData card = mListData.get(index);
            if (card instanceof AskCardData) {
                AskCardData askCardData = (AskCardData) card;
                askCardData.setUpdateFlag(false);
            }
        }
        mUpdateAskId = -1;
    }

    public int getUpdateAskId() {
        return mUpdateAskId;
    }
}
