/*
 * Holds one full-screen card in a recycler list and binds card data to it. Each bind asks the
 * presenter manager for a presenter for the card view, picks a click action from the data type,
 * then hands the data to that presenter to render. Ask cards open edit mode with their text, and
 * image-list cards open a picture viewer. Any other type gets no click action.
 */
package com.vivo.agentsdk.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.DuerImageListCardData;
import com.vivo.agentsdk.model.carddata.DuerImageStructure;
import com.vivo.agentsdk.presenter.CardViewContainerPresenter;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.MixtureTextView;
import com.vivo.agentsdk.view.activities.VoiceRecognizeInteractionActivity;
import com.vivo.agentsdk.view.card.BaseCardViewContainer;
import com.vivo.agentsdk.view.card.ErrorFullView;
import com.vivo.agentsdk.view.card.LikeFullView;

import java.util.ArrayList;

public class FullScreenCardHolder extends RecyclerView.ViewHolder {
    private final String TAG = "FullScreenCardHolder";
    public BaseCardViewContainer mView;
    private Context mContex;
    public LikeFullView mLike;
    public ErrorFullView mError;
    public MixtureTextView mStandardCardText;

    private CardViewContainerPresenter mBaseCardPresenter;

    /**
     * The item view is cast directly, so it must be a BaseCardViewContainer; the like, error and
     * text child views are looked up once here.
     */
    public FullScreenCardHolder(Context context, View itemView) {
        super(itemView);
        this.mContex = context;
        this.mView = (BaseCardViewContainer)itemView;
        this.mLike = (LikeFullView) mView.findViewById(R.id.like_full_card);
        this.mError = (ErrorFullView) mView.findViewById(R.id.error_full_card);
        this.mStandardCardText = (MixtureTextView) mView.findViewById(R.id.duer_standard_card_content);

    }

    /**
     * 初始化基础卡片View
     */
    public void updateBaseCardView(final BaseCardData baseCardData) {
        // A new presenter is requested on every bind; if none comes back, the listener and content
        // stay as they were from the previous bind.
        mBaseCardPresenter = (CardViewContainerPresenter) PresenterManager.getInstance().createPresenter(mView);
        if (mBaseCardPresenter != null) {
            if (baseCardData instanceof AskCardData) {
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap enters edit mode only when the holder's context is the voice
                        // interaction activity; otherwise it does nothing.
                        if (mContex instanceof VoiceRecognizeInteractionActivity) {
                            ((VoiceRecognizeInteractionActivity) mContex).enterEditMode(((AskCardData) baseCardData).getTextContent());
                        }
                    }
                });
            } else if (baseCardData instanceof DuerImageListCardData) {
                // Only these two card types get a listener here; because holders are reused, a
                // card of another type has the listener cleared from whatever was bound to this
                // view before.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read when the card is tapped, not when it is bound.
                        DuerImageListCardData duerImageListCardData = (DuerImageListCardData) baseCardData;
                        if (!CollectionUtils.isEmpty(duerImageListCardData.getList())) {
                            ArrayList<String> resulteStr = new ArrayList<>();
                            for (DuerImageStructure structure : duerImageListCardData.getList()) {
                                // Null entries and entries with an empty source are skipped. For
                                // example, a list holding one valid image, one null entry and one
                                // blank source gives a list with one element.
                                if (structure == null || TextUtils.isEmpty(structure.getSrc())) {
                                    continue;
                                }
                                resulteStr.add(structure.getSrc());
                            }
                            ((VoiceRecognizeInteractionActivity) mContex).showPictures(resulteStr);
                        }
                    }
                });
            } else {
                mView.setOnClickListener(null);
            }
            // The data is rendered after the listener is set, through the presenter created for
            // this bind.
            mBaseCardPresenter.updateData(baseCardData);
        }
    }

    public BaseCardViewContainer getCardView() {
        return mView;
    }
}
