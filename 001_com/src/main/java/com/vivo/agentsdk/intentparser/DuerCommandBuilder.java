/*
 * Turns a parsed scene item into on-screen and spoken output through the EventDispatcher
 * singleton. generateCommand reads the item's executable value, nlg map and slot map. An
 * executable value of 1 only asks the nlg text; otherwise the slot's "type" picks one show method.
 * The generic card handlers build card data from JSON held in separate slot keys. The football
 * handlers parse a single "jsonStr" slot into a bean, check it, and wrap it in a card. Every
 * handler that returns normally ends with one onRespone call of "success" or "failure", and the
 * failure paths display the world_cup_data_wrong string resource.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.bean.MatchScheduleInfo;
import com.vivo.agentsdk.model.bean.MatchScoreBoard;
import com.vivo.agentsdk.model.bean.PlayerInfo;
import com.vivo.agentsdk.model.bean.TeamInfo;
import com.vivo.agentsdk.model.bean.TopPlayers;
import com.vivo.agentsdk.model.carddata.DuerImageListCardData;
import com.vivo.agentsdk.model.carddata.DuerImageStructure;
import com.vivo.agentsdk.model.carddata.DuerLink;
import com.vivo.agentsdk.model.carddata.DuerListCardData;
import com.vivo.agentsdk.model.carddata.DuerStandardCardData;
import com.vivo.agentsdk.model.carddata.DuerTextCardData;
import com.vivo.agentsdk.model.carddata.WorldCupMatchInfoCardData;
import com.vivo.agentsdk.model.carddata.WorldCupPlayerInfoCardData;
import com.vivo.agentsdk.model.carddata.WorldCupScoreBoardCardData;
import com.vivo.agentsdk.model.carddata.WorldCupTeamInfoCardData;
import com.vivo.agentsdk.model.carddata.WorldCupTopPlayersCardData;
import com.vivo.agentsdk.util.LogUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vivo.log.VLog2;

/**
 * Every string resource lookup here goes through mContext, inherited from CommandBuilder, so the
 * builder depends on the Context passed to its constructor.
 */
public class DuerCommandBuilder extends CommandBuilder {
    private final String TAG = "DuerCommandBuilder";


    public DuerCommandBuilder(Context context) {
        super(context);
    }

    /**
     * Does no work and always returns true, whatever scene item or session id is passed.
     */
    @Override
    public boolean generateAppName(LocalSceneItem sceneItem, String sessionId) {

        return true;
    }

    @Override
    public void generateCommand(LocalSceneItem sceneItem, String sessionId) {
        LogUtils2.logVerbose(TAG, "generateCommand");
        Map<String, String> nlg = sceneItem.getNlg();
        int executable;
        // The executable value arrives as a string. A null or non-numeric value makes parseInt
        // throw, which ends the command with the data-error message and a failure response before
        // any slot is read.
        try {
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // A value of 1 means the nlg text is asked through requestAsk and no card is built. A null
        // nlg map still reports success, with nothing asked.
        if (executable == 1) {
            if (nlg != null) {
                String text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        // From here the slot map must be non-null, because its "type" key is read without a check.
        // The nlg map may be null, which leaves text null.
        Map<String, String> slot = sceneItem.getSlot();
        String text = nlg == null ? null : nlg.get("text");

        String nlgType = nlg == null ? null : nlg.get("type");
        String uiType = slot.get("type");

        // A missing or empty type cannot select a card, so the command fails here with the
        // data-error message.
        if (TextUtils.isEmpty(uiType)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        if (TextUtils.isEmpty(uiType)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // Each card type routes to its own handler along with the nlg text. The top-scorer and
        // top-assist types share one handler, which receives uiType so it can tell them apart.
        switch (uiType) {
            case "TextCard":
                showTextCard(text, slot);
                break;
            case "StandardCard":
                showStandardCard(text, slot);
                break;
            case "ImageListCard":
                showImageListCard(text, slot);
                break;
            case "ListCard":
                showListCard(text, slot);
                break;
            case "RenderFootballMatchSchedule":
                showMatchScheduleCard(text, slot);
                break;
            case "RenderFootballMatchInfo":
                showMatchInfoCard(text, slot);
                break;
            case "RenderFootballTeamPointsRanking":
                showScoreBoardCard(text, slot);
                break;
            case "RenderFootballTopScorers":
            case "RenderFootballTopAssists":
                showTopPlayersCard(text, slot, uiType);
                break;
            case "RenderPlayerInfo":
                showPlayerInfoCard(text, slot);
                break;
            case "RenderTeamInfo":
                showTeamInfoCard(text, slot);
                break;
            // An unknown type still shows the nlg text when there is any, otherwise the data-error
            // message, and reports failure in both cases.
            default:
                LogUtils2.logVerbose(TAG, "no card type matched");
                if (!TextUtils.isEmpty(text)) {
                    EventDispatcher.getInstance().requestDisplay(text);
                } else {
                    EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                }
                EventDispatcher.getInstance().onRespone("failure");
                break;
        }
    }

    /**
     * Builds a standard card from the link and image JSON slots plus the plain title and content
     * strings, keeping only the image's src. A missing key makes Gson return null, so the card
     * lacks that part. Malformed JSON throws out of this method, since it has no catch. The spoken
     * output is the text shortened by shortCutNlg, not the full text.
     */
    private void showStandardCard(String text, Map<String, String> slot) {
        Gson gson = new Gson();
        DuerLink duerLink = gson.fromJson(slot.get("link"), DuerLink.class);
        DuerImageStructure image = gson.fromJson(slot.get("image"), DuerImageStructure.class);
        String title = slot.get("title");
        String content = slot.get("content");

        DuerStandardCardData cardData = new DuerStandardCardData(text, null, title, content,
                image == null ? null : image.getSrc(), duerLink);
        LogUtils2.logVerbose(TAG, "cardData: " + gson.toJson(cardData));
        EventDispatcher.getInstance().requestCardView(cardData);
        EventDispatcher.getInstance().requestNlg(shortCutNlg(text), true);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Parses the imageList slot as a JSON array of image structures and passes the nlg text as
     * both of the card's first two arguments. Only the shortened text is spoken.
     */
    private void showImageListCard(String text, Map<String, String> slot) {
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedList<DuerImageStructure>>() {
        }.getType();
        LinkedList<DuerImageStructure> imageStructures = gson.fromJson(slot.get("imageList"), type);

        DuerImageListCardData cardData = new DuerImageListCardData(text, text, imageStructures);
        LogUtils2.logVerbose(TAG, "cardData: " + gson.toJson(cardData));

        EventDispatcher.getInstance().requestCardView(cardData);
        EventDispatcher.getInstance().requestNlg(shortCutNlg(text), true);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * A text card is shown only when the link slot parses to a non-null link, and then the
     * shortened text is spoken. Otherwise the full nlg text is displayed directly and requestNlg
     * is not called. Both paths report success.
     */
    private void showTextCard(String text, Map<String, String> slot) {
        Gson gson = new Gson();
        DuerLink duerLink = gson.fromJson(slot.get("link"), DuerLink.class);
        DuerTextCardData cardData =
                new DuerTextCardData(text, null, slot.get("title"), slot.get("content"), duerLink);
        LogUtils2.logVerbose(TAG, "cardData: " + gson.toJson(cardData));
        if (cardData.getLink() == null) {//没有链接，直接展示文本
            EventDispatcher.getInstance().requestDisplay(text);
        } else {//有链接，做卡片展示
            EventDispatcher.getInstance().requestCardView(cardData);
            EventDispatcher.getInstance().requestNlg(shortCutNlg(text), true);
        }
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Parses the list slot into list items and the link slot into a link, then shows the card and
     * speaks the shortened text. A malformed slot throws out of this method uncaught.
     */
    private void showListCard(String text, Map<String, String> slot) {
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedList<DuerListCardData.DuerListCardItemData>>() {
        }.getType();
        LinkedList<DuerListCardData.DuerListCardItemData> linkedList = gson.fromJson(slot.get("list"),
                type);
        DuerLink duerLink = gson.fromJson(slot.get("link"), DuerLink.class);
        DuerListCardData cardData = new DuerListCardData(text, text, linkedList, duerLink);
        LogUtils2.logVerbose(TAG, "cardData: " + gson.toJson(cardData));

        EventDispatcher.getInstance().requestCardView(cardData);
        EventDispatcher.getInstance().requestNlg(shortCutNlg(text), true);
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Parses jsonStr as a full schedule and keeps only entries with a usable home team. The kept
     * entries are shown with the guide string as both card guide and spoken text. Any exception
     * during parsing or building leads to the same data-error message and failure response.
     */
    private void showMatchScheduleCard(String text, Map<String, String> slot) {
        VLog2.debug(TAG, "showMatchScheduleCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<MatchScheduleInfo>() {
            }.getType();
            MatchScheduleInfo matchScheduleInfo = gson.fromJson(jsonStr, type);
            // A null result, or a null or empty schedule list, fails before any filtering.
            if (matchScheduleInfo == null || (matchScheduleInfo.getScheduleList() == null
                    || matchScheduleInfo.getScheduleList().size() <= 0)) {
                LogUtils2.logVerbose(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            } else {
                List<MatchScheduleInfo.ScheduleInfo> scheduleList = matchScheduleInfo.getScheduleList();
                List<MatchScheduleInfo.ScheduleInfo> validScheduleList = new ArrayList<>();
                if (scheduleList != null) {
                    // An entry stays only if its home team is non-empty, differs from the literal
                    // placeholder compared below, and does not match the bracketed pattern. For
                    // example, "[A1]" and "[H8]" are dropped, while "[A0]" and "[a1]" are kept,
                    // because the pattern needs an uppercase letter followed by a digit from 1 to
                    // 9.
                    for (MatchScheduleInfo.ScheduleInfo scheduleInfo : scheduleList) {
                        //校验字段，过滤非法数据
                        if (!TextUtils.isEmpty(scheduleInfo.getHomeTeam())
                                && !scheduleInfo.getHomeTeam().equals("待定")
                                && !scheduleInfo.getHomeTeam().matches("\\[[A-Z][1-9]\\]")) {
                            validScheduleList.add(scheduleInfo);
                        }
                    }
                }
                // If every entry was filtered out, the command fails instead of showing an empty
                // card.
                if (validScheduleList.size() < 1) {
                    EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                // The schedule bean is changed in place, so the card carries only the filtered
                // entries.
                matchScheduleInfo.setScheduleList(validScheduleList);
                // The app_search_intent_tips string serves as the card's guide and as the spoken
                // text. The nlg text is still passed as the card's first argument.
                String guide = mContext.getResources().getString(R.string.app_search_intent_tips);
                WorldCupMatchInfoCardData cardData = new WorldCupMatchInfoCardData(text,
                        guide, matchScheduleInfo);

                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(guide, true);
                EventDispatcher.getInstance().onRespone("success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * Parses jsonStr as a single schedule entry and reuses the schedule card to show it. Unlike
     * the schedule path, this entry's home team is not checked, so any non-null parse result is
     * shown.
     */
    private void showMatchInfoCard(String text, Map<String, String> slot) {
        VLog2.debug(TAG, "showMatchInfoCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<MatchScheduleInfo.ScheduleInfo>() {
            }.getType();
            MatchScheduleInfo.ScheduleInfo scheduleInfo = gson.fromJson(jsonStr, type);
            if (scheduleInfo == null) {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            } else {
                // The entry is wrapped in a one-item list inside a MatchScheduleInfo with an empty
                // first argument, because WorldCupMatchInfoCardData takes a whole schedule.
                List<MatchScheduleInfo.ScheduleInfo> list = new ArrayList<>();
                list.add(scheduleInfo);

                String guide = mContext.getResources().getString(R.string.app_search_intent_tips);
                MatchScheduleInfo matchScheduleInfo = new MatchScheduleInfo("", list);
                WorldCupMatchInfoCardData cardData = new WorldCupMatchInfoCardData(text,
                        guide, matchScheduleInfo);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(guide, true);
                EventDispatcher.getInstance().onRespone("success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }


    /**
     * Parses jsonStr as a score board. It fails when the result is null or its score list is null
     * or empty; otherwise it shows the board with the guide string spoken.
     */
    private void showScoreBoardCard(String text, Map<String, String> slot) {
        VLog2.debug(TAG, "showScoreBoardCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<MatchScoreBoard>() {
            }.getType();
            MatchScoreBoard matchScoreBoard = gson.fromJson(jsonStr, type);
            // The guide string is loaded before validation, but only the success branch uses it.
            String guide = mContext.getResources().getString(R.string.app_search_intent_tips);
            if (matchScoreBoard == null || matchScoreBoard.getScoreList() == null ||
                    matchScoreBoard.getScoreList().size() <= 0) {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            } else {
                WorldCupScoreBoardCardData cardData = new WorldCupScoreBoardCardData(text,
                        guide, matchScoreBoard);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(guide, true);
                EventDispatcher.getInstance().onRespone("success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * Parses jsonStr as a top-player ranking. A uiType of "RenderFootballTopAssists" sets the
     * assists ranking type, and any other value sets the scorers type. Only those two types reach
     * this method from generateCommand. The nlg text fills both card arguments and is spoken in
     * full, without shortening.
     */
    private void showTopPlayersCard(String text, Map<String, String> slot, String uiType) {
        VLog2.debug(TAG, "showTopPlayersCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<TopPlayers>() {
            }.getType();
            TopPlayers topPlayers = gson.fromJson(jsonStr, type);
            //区分助攻榜与射手榜
            if ("RenderFootballTopAssists".equals(uiType)) {
                topPlayers.setRankingType("ranking_type_assists");
            } else {
                topPlayers.setRankingType("ranking_type_scorers");
            }
            // A missing or empty player list fails with the data-error message rather than showing
            // an empty ranking.
            if (topPlayers == null || topPlayers.getPlayerList() == null
                    || topPlayers.getPlayerList().size() <= 0) {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            } else {
                WorldCupTopPlayersCardData cardData =
                        new WorldCupTopPlayersCardData(text, text, topPlayers);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(text, true);
                EventDispatcher.getInstance().onRespone("success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * Parses jsonStr as player info. Only a null result is rejected, so a parsed object with empty
     * fields still produces a card. The nlg text fills both card arguments and is spoken
     * unshortened.
     */
    private void showPlayerInfoCard(String text, Map<String, String> slot) {
        VLog2.debug(TAG, "showPlayerInfoCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<PlayerInfo>() {
            }.getType();
            PlayerInfo playerInfo = gson.fromJson(jsonStr, type);
            if (playerInfo == null) {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            } else {
                WorldCupPlayerInfoCardData cardData =
                        new WorldCupPlayerInfoCardData(text, text, playerInfo);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(text, true);
                EventDispatcher.getInstance().onRespone("success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * Follows the same flow as the player card but parses a team info bean. A null result fails,
     * and anything else is shown with the nlg text spoken in full.
     */
    private void showTeamInfoCard(String text, Map<String, String> slot) {
        VLog2.debug(TAG, "showTeamInfoCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<TeamInfo>() {
            }.getType();
            TeamInfo teamInfo = gson.fromJson(jsonStr, type);
            if (teamInfo == null) {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            } else {
                WorldCupTeamInfoCardData cardData =
                        new WorldCupTeamInfoCardData(text, text, teamInfo);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(text, true);
                EventDispatcher.getInstance().onRespone("success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * 生成短的tts字符：文本中第一个“。”或“！”之前的内容；
     * 若超过100字，则在前100字内最后一个“，”或“；”处截断
     */
    private String shortCutNlg(String text) {
        // Null or empty text is returned unchanged. result starts at the full length and drops to
        // the earliest sentence-end mark found, and the mark itself is left out of the substring.
        // For example, a 30-character text with its first '。' at index 12 and its first '！' at
        // index 20 returns its first 12 characters.
        if (!TextUtils.isEmpty(text)) {
            int result = text.length();
            int dian = text.indexOf('。');
            int tan = text.indexOf('！');
            int[] data = new int[]{dian, tan};
            for (int i = 0; i < data.length; i++) {
                if (data[i] != -1) {
                    result = Math.min(data[i], result);
                }
            }
            // The comma pass runs only when the first cut is still beyond 100 characters. Take a
            // 150-character text with no sentence end, whose first 100 characters hold its last
            // '，' at 70 and its last '；' at 85. The larger index, 85, wins, and the first 85
            // characters are returned. With neither mark in the first 100 characters the max is
            // -1, nothing changes, and all 150 characters are returned.
            if (result > 100) {
                String sub = text.substring(0, 100);
                int ge = sub.lastIndexOf('，');
                int fen = sub.lastIndexOf('；');
                data = new int[]{Math.max(ge, fen)};
                for (int i = 0; i < data.length; i++) {
                    if (data[i] != -1) {
                        result = Math.min(data[i], result);
                    }
                }
            }
            return text.substring(0, result);
        }
        return text;
    }

}
