package com.vivo.agentsdk.presenter;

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
import com.vivo.agentsdk.view.card.BaseCardViewContainer;
import com.vivo.agentsdk.view.card.IScenicRecommendCardView;
import com.vivo.agentsdk.view.custom.IFullScreenView;

/**
 * Maps a view to its presenter by testing the interfaces it implements, from top to bottom.
 */
public class PresenterFactory {
  /**
   * Order matters. A view that implements several of these interfaces gets the presenter of the
   * first match, so moving a branch can change which presenter is created. Returns null when
   * nothing matches, so callers must check.
   */
  public static AbsPresenter create(IView view) {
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
    return null;
  }
}
