/*
 * Wires the two lists of the full-screen voice view to their adapters: the conversation card list
 * and the hot-command list. The card adapter is built in the constructor, and most public methods
 * forward to it, returning a fallback value when it is null. Hot-command clicks cancel
 * recognition, switch the activity to speech mode with the command text and report that text to
 * SettingEngine's data callback. The view passed in must implement IFullScreenView and also be a
 * Context.
 */
package com.vivo.agentsdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.view.activities.VoiceRecognizeInteractionActivity;
import com.vivo.agentsdk.view.adapter.FullHotCommandAdapter;
import com.vivo.agentsdk.view.adapter.FullScreenCardAdapter;
import com.vivo.agentsdk.view.animator.SlideInUpAnimator;
import com.vivo.agentsdk.view.custom.IFullScreenView;

import java.util.ArrayList;
import java.util.List;

public class FullScreenCardPresenter extends AbsPresenter {

  private final String TAG = "FullScreenCardPresenter";
  private IFullScreenView mFullView;
  private FullScreenCardAdapter mCardAdapter;
  private ArrayList<BaseCardData> mCardListData = new ArrayList<>();
  private FullHotCommandAdapter mHotCommandAdapter;
  private ArrayList<String> mHotCommandListData = new ArrayList<>();

  public FullScreenCardPresenter(IView fullView) {
    // Throws ClassCastException unless the view implements IFullScreenView; the next line also
    // needs it to be a Context.
    mFullView = (IFullScreenView) fullView;
    // The adapter is built over mCardListData, the same list that initCardAdapter(list) appends to
    // and getViewPostion searches.
    mCardAdapter = new FullScreenCardAdapter(((Context) mFullView), mCardListData);
  }

  public void initCardAdapter(ArrayList<BaseCardData> dataList) {
    // A null list throws here; an empty one skips the add but still attaches the adapter. Calling
    // this twice appends the same cards twice.
    if (!dataList.isEmpty()) {
      mCardListData.addAll(dataList);
    }
    initCardAdapter();
  }

  public void initCardAdapter() {
    SlideInUpAnimator animator = new SlideInUpAnimator();
    // Added cards slide in over 300 ms; removed ones go in 50 ms.
    animator.setAddDuration(300);
    animator.setRemoveDuration(50);
    mFullView.getCardRecyclerView().setItemAnimator(animator);
    mFullView.getCardRecyclerView().setAdapter(mCardAdapter);
  }

  public void initHotCommandAdapter() {
    // The hot-command list is read from SettingEngine once, at the moment this method runs.
    List<SkillBean> dataList = SettingEngine.getInstance().getBeans();
    mHotCommandAdapter = new FullHotCommandAdapter(dataList);
    // 热点命令点击监听
    mHotCommandAdapter.setOnItemClickListener(new FullHotCommandAdapter.OnItemClickListener() {
      @Override
      public void onClick(View view, SkillBean skillBean) {
        // Clicks are ignored unless the view is the voice activity and the skill has non-empty
        // content.
        if (mFullView != null && mFullView instanceof VoiceRecognizeInteractionActivity) {
          if (skillBean != null && !TextUtils.isEmpty(skillBean.getContent())) {
            ((VoiceRecognizeInteractionActivity) mFullView).cancelRecognize();
            ((VoiceRecognizeInteractionActivity) mFullView).switchToSpeechMode(
                skillBean.getContent());
            // The ASR text is stored only when a data callback is registered, right after that
            // callback is told.
            if (SettingEngine.getInstance().getDataCallback() != null) {
              SettingEngine.getInstance().getDataCallback().onCommandClicked(skillBean.getContent());
              SettingEngine.getInstance().setASRText(skillBean.getContent());
            }
          }
        }
      }
    });
    // Attaches the adapter even when the hot-command list from SettingEngine is empty.
    mFullView.geHotCommandRecyclerView().setAdapter(mHotCommandAdapter);
  }

  public void addCardData(BaseCardData data) {
    if (mCardAdapter != null) {
      mCardAdapter.addCardData(data);
    }
  }

  public void updateCardData() {
    if (mCardAdapter != null) {
      mCardAdapter.notifyDataSetChanged();
    }
  }

  public void updateAskCardData(BaseCardData data) {
    if (mCardAdapter != null) {
      mCardAdapter.updateAskCardData(data);
    }
  }

  public void setAskCardDataFinish() {
    if (mCardAdapter != null) {
      mCardAdapter.setAskCardDataFinish();
    }
  }


  /**
   * Returns 0 when there is no adapter.
   */
  public int getCardListSize() {
    if (mCardAdapter != null) {
      return mCardAdapter.getCardListSize();
    }
    return 0;
  }

  /**
   * Without an adapter it returns a fresh empty list, not mCardListData.
   */
  public ArrayList<BaseCardData> getCardListData() {
    if (mCardAdapter != null) {
      return mCardAdapter.getCardListData();
    }
    return new ArrayList<>();
  }

  public void removeLastConversation() {
    if (mCardAdapter != null) {
      mCardAdapter.removeLastConversation();
    }
  }

  /**
   * Returns false when there is no adapter; otherwise it returns the adapter's answer.
   */
  public boolean removeLastWaitTips() {
    if (mCardAdapter != null) {
      return mCardAdapter.removeLastWaitTips();
    }
    return false;
  }

  /**
   * The adapter's items and status are reset first, then the whole list is redrawn.
   */
  public void clearData() {
    if (mCardAdapter != null) {
      mCardAdapter.clear();
      mCardAdapter.clearStatus();
      mCardAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Uses equals and returns -1 when the card is absent; it searches this presenter's list, not the
   * one from getCardListData.
   */
  public int getViewPostion(BaseCardData data) {
    return mCardListData.indexOf(data);
  }

  public FullScreenCardAdapter getmCardAdapter(){
    return mCardAdapter;
  }

  public void keepTenCardData() {
    if (mCardAdapter != null) {
      mCardAdapter.keepTenCardData();
    }
  }

  public int getUpdateAskId() {
    if (mCardAdapter != null) {
      return mCardAdapter.getUpdateAskId();
    }
    // -1 stands for "no ask id" when there is no adapter.
    return -1;
  }
}
