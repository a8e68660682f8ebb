/*
 * Builds a card for display in one static call. It inflates a container for the scene, then
 * inflates a card body chosen by an integer type. It adjusts the container's title and button
 * panel, and may play a tone, before adding the body. Callers get back the container with the card
 * already inside. Unknown types fall back to the answer card layout, so the container always gets
 * a body.
 */
package com.vivo.agentsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.audio.AddCardTonePlayer;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.card.AskCardView;
import com.vivo.agentsdk.view.card.BaseCardView;
import com.vivo.agentsdk.view.card.BaseCardViewContainer;
import com.vivo.agentsdk.view.card.CustomCardView;
import com.vivo.agentsdk.view.card.RemoteCardView;

public class CardViewFactory {

    private static final String TAG = "CardViewFactory";

    /**
     * Returns the container, not the card view; isMainScene picks the full-screen container
     * layout, otherwise the floating one. The type code decides the card layout, which container
     * parts are hidden and whether AddCardTonePlayer plays. Each inflated root must be an instance
     * of the cast target class, or the cast throws ClassCastException.
     */
    public static BaseCardViewContainer createCardContainer(
            Context context, ViewGroup parent, int type, boolean isMainScene) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseCardViewContainer container = null;
        // Inflated against parent with attachToRoot false, so the container gets layout params
        // suited to parent's type but is not added to it.
        if (isMainScene) {
            container = (BaseCardViewContainer) inflater.inflate(R.layout.full_container_card_view,
                    parent, false);
        } else {
            container = (BaseCardViewContainer) inflater.inflate(R.layout.float_container_card_view,
                    parent, false);
        }
        // Logged at verbose level, so each request's type code can be traced, including codes that
        // end in the fallback.
        Logit.v(TAG, "the type is " + type);
        BaseCardView view = null;
        // Three patterns recur here. Types 0, 9, 16, 26, 28 and 302 hide both title and button
        // panel; 11, 17, 20, 29 and 30 hide only the button panel; the rest keep both. Types 1, 4,
        // 20, 22, 24, 101 to 104 and 201 to 205 also play the add-card tone; for example, type 20
        // both hides the button panel and plays the tone.
        switch (type) {
            case 0:
                // Card bodies are inflated with a null root, so no parent layout params are
                // generated from the root element's layout_ attributes at this point.
                view = (AskCardView) inflater.inflate(R.layout.card_fullscreen_ask, null);
                container.setTitleVisible(false);
                container.setBtnPannelVisible(false);
                break;
            case 1:
                view = (BaseCardView) inflater.inflate(R.layout.card_head_fullscreen_weather, null);
                // The tone plays at creation time, before the card is added to the container.
                AddCardTonePlayer.getInstance().play();
                break;
            case 3:
                view = (BaseCardView) inflater.inflate(R.layout.calendar_card_layout, null);
                break;
            case 9:
                view = (BaseCardView) inflater.inflate(R.layout.card_answer_layout, null);
                container.setTitleVisible(false);
                container.setBtnPannelVisible(false);
                break;
            case 29:
                view = (BaseCardView) inflater.inflate(R.layout.card_time_scene_layout, null);
                container.setBtnPannelVisible(false);
                break;
            case 18:
                view = (BaseCardView) inflater.inflate(R.layout.card_fullscreen_weather_city_select,
                        null);
                break;
            case 28:
                view = (BaseCardView) inflater.inflate(R.layout.card_app_layout, null);
                container.setTitleVisible(false);
                container.setBtnPannelVisible(false);
                break;
            case 26:
                view = (BaseCardView) inflater.inflate(R.layout.card_chat_layout, null);
                container.setTitleVisible(false);
                container.setBtnPannelVisible(false);
                break;
            case 24:
                view = (BaseCardView) inflater.inflate(R.layout.card_music_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 4:
                view = (BaseCardView) inflater.inflate(R.layout.card_full_float_alarm_clock, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 22:
                view = (BaseCardView) inflater.inflate(R.layout.card_full_float_parking, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 17:
                view = (BaseCardView) inflater.inflate(R.layout.card_full_float_sim, null);
                container.setBtnPannelVisible(false);
                break;
            case 16:
                view = (BaseCardView) inflater.inflate(R.layout.select_card_layout, null);
                container.setTitleVisible(false);
                container.setBtnPannelVisible(false);
                break;
            case 20:
                view = (BaseCardView) inflater.inflate(R.layout.card_settings_switch_layout, null);
                container.setBtnPannelVisible(false);
                AddCardTonePlayer.getInstance().play();
                break;
            case 6:
                view = (BaseCardView) inflater.inflate(R.layout.contacts_choose_card_layout, null);
                break;
            case 11:
                view = (BaseCardView) inflater.inflate(R.layout.map_choose_card_layout, null);
                container.setBtnPannelVisible(false);
                break;
            case 101:
                view = (BaseCardView) inflater.inflate(R.layout.duer_list_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 102:
                view = (BaseCardView) inflater.inflate(R.layout.duer_text_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 103:
                view = (BaseCardView) inflater.inflate(R.layout.duer_standard_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 104:
                view = (BaseCardView) inflater.inflate(R.layout.duer_image_list_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 201:
                view = (BaseCardView) inflater.inflate(R.layout.world_cup_match_info_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 202:
                view = (BaseCardView) inflater.inflate(R.layout.world_cup_score_board_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 203:
                view = (BaseCardView) inflater.inflate(R.layout.world_cup_top_players_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 204:
                view = (BaseCardView) inflater.inflate(R.layout.world_cup_player_info_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 205:
                view = (BaseCardView) inflater.inflate(R.layout.world_cup_team_info_card_layout, null);
                AddCardTonePlayer.getInstance().play();
                break;
            case 21:
                view = (BaseCardView) inflater.inflate(R.layout.intent_choose_card_layout, null);
                break;
            case 301://使用远程view呈现
                // The cast is to RemoteCardView, so this layout's root element must be that class.
                view = (RemoteCardView) inflater.inflate(R.layout.card_remote_view, null);
                break;
            case 302:
                // The cast is to CustomCardView; like the ask and answer cards, it hides both
                // title and button panel.
                view = (CustomCardView) inflater.inflate(R.layout.card_custom, null);
                container.setTitleVisible(false);
                container.setBtnPannelVisible(false);
                break;
            case 30:
                view = (BaseCardView) inflater.inflate(R.layout.card_appellation_select_layout, null);
                container.setBtnPannelVisible(false);
                break;
            case 206:
                view = (BaseCardView) inflater.inflate(R.layout.card_scenic_recommend_layout, null);
                break;
            // Unlisted types leave view null and go to the fallback below; type 2 or 5, for
            // instance, gets the answer card.
            default:
                break;
        }

        // The fallback mirrors case 9: the answer layout with title and button panel hidden, and
        // no tone.
        if (view == null) {
            view = (BaseCardView) inflater.inflate(R.layout.card_answer_layout, null);
            container.setTitleVisible(false);
            container.setBtnPannelVisible(false);
        }

        // The card is added last, after the container's visibility settings for the chosen type
        // are applied.
        container.addCardView(view);
        return container;
    }
}
