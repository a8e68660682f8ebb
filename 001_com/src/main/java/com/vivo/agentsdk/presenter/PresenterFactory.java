/*
 * Chooses the presenter for a view by testing its interfaces in a fixed order, so a view
 * implementing several gets the first match. createPresenter tests callback types first and then
 * falls back to create, which returns null when nothing matches. SelectCommandPresenter,
 * QuickCommandDetailPresenter and QuickCommandEditPresenter can be reached from either path.
 * Because create is handed a ViewCallback, ViewCallback must be a subtype of IView for this to
 * compile.
 */
package com.vivo.agentsdk.presenter;

import com.vivo.agentsdk.view.CardListCallback;
import com.vivo.agentsdk.view.CommandCallback;
import com.vivo.agentsdk.view.CommandListCallback;
import com.vivo.agentsdk.view.CommandListUpdateCallback;
import com.vivo.agentsdk.view.IAccountView;
import com.vivo.agentsdk.view.IAllQuickCommandView;
import com.vivo.agentsdk.view.IEditCommandSlotView;
import com.vivo.agentsdk.view.IEditSkillSlotView;
import com.vivo.agentsdk.view.IJoviHomeAccountView;
import com.vivo.agentsdk.view.IPersonalAccountView;
import com.vivo.agentsdk.view.IQuickCommandDetailView;
import com.vivo.agentsdk.view.IQuickCommandEditView;
import com.vivo.agentsdk.view.ISearchListView;
import com.vivo.agentsdk.view.ISelectCommandView;
import com.vivo.agentsdk.view.ISelectOfficialSkillsView;
import com.vivo.agentsdk.view.ITeachingCommandView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.view.ItemSelectCallback;
import com.vivo.agentsdk.view.QuickCommandCallback;
import com.vivo.agentsdk.view.QuickCommandChangeCallback;
import com.vivo.agentsdk.view.ViewCallback;
import com.vivo.agentsdk.view.card.BaseCardViewContainer;
import com.vivo.agentsdk.view.card.FloatCardViewContainer;
import com.vivo.agentsdk.view.card.IScenicRecommendCardView;
import com.vivo.agentsdk.view.custom.IFullScreenView;

public class PresenterFactory {
  public static AbsPresenter create(IView view) {
    // Order decides ties; for example, a view implementing both IAccountView and
    // IPersonalAccountView gets AccountPresenter.
    if (view instanceof IAccountView) {
      return new AccountPresenter(view);
    } else if(view instanceof IJoviHomeAccountView) {
      return new JoviHomeAccountPresenter(view);
    } else if(view instanceof IPersonalAccountView) {
      return new PersonalAccountPresenter(view);
    } else if (view instanceof ISearchListView) {
      return new SearchListPresenter(view);
    } else if (view instanceof IFullScreenView) {
      return new FullScreenCardPresenter(view);
    } else if (view instanceof ITeachingCommandView) {
      return new TeachingCommandPresenter(view);
    } else if(view instanceof ISelectCommandView) {
      return new SelectCommandPresenter(view);
    } else if(view instanceof ISelectOfficialSkillsView) {
      return new SelectOfficialSkillsPresenter(view);
    } else if(view instanceof IAllQuickCommandView) {
      return new AllQuickCommandPresenter(view);
    } else if(view instanceof IQuickCommandDetailView) {
      return new QuickCommandDetailPresenter(view);
    } else if(view instanceof IQuickCommandEditView) {
      return new QuickCommandEditPresenter(view);
    } else if(view instanceof IEditSkillSlotView) {
      return new EditSkillSlotPresenter(view);
    } else if(view instanceof IEditCommandSlotView) {
      return new EditCommandSlotPresenter(view);
    } else if (view instanceof BaseCardViewContainer){
      return new CardViewContainerPresenter(view);
    } else if (view instanceof IScenicRecommendCardView){
      return new ScenicRecommendPresenter(view);
    }
    // Views matching none of these get null, so callers must check for it.
    return null;
  }

  /**
   * The presenter of a screen or card by the callback it implements; the rest as create maps
   * them. A floating card container gets the card presenter, a full-screen one its container
   * presenter.
   */
  public static BasePresenter createPresenter(ViewCallback view) {
    // The callback order decides ties; for example, a view implementing both CommandCallback and
    // CommandListUpdateCallback gets SelectCommandPresenter, not SelectCommandPresenter2.
    if (view instanceof FloatCardViewContainer) {
      return new CardPresenter(view);
    } else if (view instanceof CardListCallback) {
      return new CommandListPresenter((CardListCallback) view);
    } else if (view instanceof CommandCallback) {
      return new SelectCommandPresenter(view);
    } else if (view instanceof ItemSelectCallback) {
      return new SkillDetailPresenter(view);
    } else if (view instanceof QuickCommandCallback) {
      return new QuickCommandDetailPresenter(view);
    } else if (view instanceof CommandListUpdateCallback) {
      return new SelectCommandPresenter2(view);
    } else if (view instanceof CommandListCallback) {
      return new PlazaPresenter(view);
    } else if (view instanceof QuickCommandChangeCallback) {
      return new QuickCommandEditPresenter(view);
    }
    // Any callback not matched above, including a non-floating card container, is resolved by the
    // IView checks in create.
    return create(view);
  }
}
