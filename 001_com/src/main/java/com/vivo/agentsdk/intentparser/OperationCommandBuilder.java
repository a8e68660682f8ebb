/*
 * Turns parsed football and scenic-recommendation items into answer cards. generateCommand first
 * treats an executable value of 1 as a follow-up question. Otherwise it maps the action string to
 * a small number and sends it to one show method. Each show method reads a JSON string from the
 * slot map, parses it with Gson into a bean, and wraps it in a card-data object. The card is then
 * sent to EventDispatcher together with spoken text and a "success" response. Empty or unparsable
 * JSON, a null bean or an empty list instead shows the world_cup_data_wrong text and responds
 * "failure". shortCutNlg trims a sentence to its first clause and is not called by the other
 * methods shown.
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
import com.vivo.agentsdk.model.bean.ScenicRecommendData;
import com.vivo.agentsdk.model.bean.TeamInfo;
import com.vivo.agentsdk.model.bean.TopPlayers;
import com.vivo.agentsdk.model.carddata.ScenicRecommendCardData;
import com.vivo.agentsdk.model.carddata.WorldCupMatchInfoCardData;
import com.vivo.agentsdk.model.carddata.WorldCupPlayerInfoCardData;
import com.vivo.agentsdk.model.carddata.WorldCupScoreBoardCardData;
import com.vivo.agentsdk.model.carddata.WorldCupTeamInfoCardData;
import com.vivo.agentsdk.model.carddata.WorldCupTopPlayersCardData;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.ListUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vivo.log.VLog2;

public class OperationCommandBuilder extends CommandBuilder {
    /**
     * The action strings that generateCommand matches; any other action leads to the data-wrong
     * failure.
     */
    public static final String ACTION_OPERATION_FOOTBALL_MATCH_SCHEDULE = "operation.footballmatchschedule";
    public static final String ACTION_OPERATION_FOOTBALL_MATCH_INFO = "operation.footballmatchinfo";
    public static final String ACTION_OPERATION_PLAYER_INFO = "operation.playerinfo";
    public static final String ACTION_OPERATION_TEAM_INFO = "operation.teaminfo";
    public static final String ACTION_OPERATION_SCENIC_RECOMMEND = "operation.scenic_recommend";
    public static final String ACTION_OPERATION_TEAM_POINTS_RANKING = "operation.footballteampointsranking";
    public static final String ACTION_OPERATION_FOOTBALL_TOP_SCORERS = "operation.footballtopscorers";
    public static final String ACTION_OPERATION_FOOTBALL_TOP_ASSISTS = "operation.footballtopassists";
    public static final String MATCH_CATEGORY_WORLD_CUP_2018 = "worldcup2018";
    private final String TAG = "OperationCommandBuilder";

    public OperationCommandBuilder(Context context) {
        super(context);

    }


    @Override
    public void buildCommand(LocalSceneItem intent, String action, String extro) {
        VLog2.info(TAG, "buildCommand: " + intent);
        generateCommand(intent, action);
    }

    @Override
    public void generateCommand(LocalSceneItem intentNlg, String action) {
        LogUtils2.logVerbose(TAG, "generateCommand:" + action);

        // A null item or an empty action goes to the else branch at the end, which shows the
        // data-wrong text and reports failure.
        if (intentNlg != null && !TextUtils.isEmpty(action)) {
            Map<String, String> nlg = intentNlg.getNlg();
            int isExecuted = -1;
            try {
                // Unlike the official-skill builder, a null or non-numeric executable here is a
                // failure rather than a default. parseInt(null) also throws NumberFormatException,
                // so a missing value lands in the catch block too.
                isExecuted = Integer.parseInt(intentNlg.getExecutable());
            } catch (Exception e) {
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
                return;
            }

            // Executable value 1 means more input is needed: the nlg text is asked back to the
            // user, and the turn ends with success.
            if (isExecuted == 1) {//追问
                if (nlg != null) {
                    String text = nlg.get("text");
                    EventDispatcher.getInstance().requestAsk(text);
                }
                EventDispatcher.getInstance().onRespone("success");
                return;
            }

            Map<String, String> slot = intentNlg.getSlot();
            // A null nlg map gives null text and type, which are passed on to the show methods as
            // they are.
            String text = nlg != null ? nlg.get("text") : null;
            String type = nlg != null ? nlg.get("type") : null;
            int actionType = -1;
            // First maps the action string to a number and then dispatches on that number. Both
            // top-assists and top-scorers map to one card method, which tells them apart by the
            // action string passed along with it.
            switch (action) {
                case ACTION_OPERATION_FOOTBALL_MATCH_SCHEDULE:
                    actionType = 0;
                    break;
                case ACTION_OPERATION_FOOTBALL_MATCH_INFO:
                    actionType = 1;
                    break;
                case ACTION_OPERATION_TEAM_POINTS_RANKING:
                    actionType = 2;
                    break;
                case ACTION_OPERATION_FOOTBALL_TOP_ASSISTS:
                    actionType = 3;
                    break;
                case ACTION_OPERATION_FOOTBALL_TOP_SCORERS:
                    actionType = 4;
                    break;
                case ACTION_OPERATION_PLAYER_INFO:
                    actionType = 5;
                    break;
                case ACTION_OPERATION_TEAM_INFO:
                    actionType = 6;
                    break;
                case ACTION_OPERATION_SCENIC_RECOMMEND:
                    actionType = 7;
                    break;
                default:
                    break;
            }

            switch (actionType) {
                case 0:
                    showMatchScheduleCard(text, slot);
                    break;
                case 1:
                    showMatchInfoCard(text, slot);
                    break;
                case 2:
                    showScoreBoardCard(text, slot);
                    break;
                case 3:
                // Cases 3 and 4 share one card. For example, "operation.footballtopassists"
                // becomes 3 and reaches showTopPlayersCard with that action, which sets the
                // assists ranking type.
                case 4:
                    showTopPlayersCard(text, slot, action);
                    break;
                case 5:
                    showPlayerInfoCard(text, slot);
                    break;
                case 6:
                    showTeamInfoCard(text, slot);
                    break;
                case 7:
                    showScenicRecommendCard(text, type, slot);
                    break;
                // Reached only when the action matched none of the strings above, because
                // actionType then stays -1.
                default:
                    EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                            .getString(R.string.world_cup_data_wrong));
                    EventDispatcher.getInstance().onRespone("failure");
                    break;
            }

        } else {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * 景点推荐信息
     */
    private void showScenicRecommendCard(String response, String type, Map<String, String> slot) {
        String jsonStr = slot.get("list");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // Gson parse errors and any other exception in card building become the data-wrong display
        // and a "failure" response.
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<ScenicRecommendData>() {
            }.getType();
            ScenicRecommendData info = gson.fromJson(jsonStr, jsonType);
            if (info != null && !ListUtils.isEmpty(info.getList())) {
                ScenicRecommendCardData cardData = new ScenicRecommendCardData(response, type, info);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(response, true);
                EventDispatcher.getInstance().onRespone("success");

            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } catch (Exception e) {
            LogUtils2.logException("dev", "error", e);
            EventDispatcher.getInstance()
                    .requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }

    /**
     * 球队赛程
     */
    private void showMatchScheduleCard(String response, Map<String, String> slot) {
        VLog2.debug(TAG, "showMatchScheduleCard: ");

        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<MatchScheduleInfo>() {
            }.getType();
            Object fromJson = gson.fromJson(jsonStr, jsonType);

            MatchScheduleInfo info = (MatchScheduleInfo) fromJson;
            // The non-empty check is made on the list before filtering. A schedule made only of
            // placeholder entries therefore still yields a card, with an empty list.
            if (info != null && info.getScheduleList() != null && info.getScheduleList().size() > 0) {
                List<MatchScheduleInfo.ScheduleInfo> origialList = info.getScheduleList();
                List<MatchScheduleInfo.ScheduleInfo> newList = new ArrayList<>();
                if (origialList != null) {
                    // 过滤掉未定或占位的球队
                    for (MatchScheduleInfo.ScheduleInfo scheduleInfo : origialList) {
                        // An entry is kept only if its home team is non-empty, is not "待定", and
                        // does not wholly match a bracketed letter-and-digit code. For example,
                        // "[A1]" and "[H8]" are dropped. "[A0]" (digit 0), "A1" (no brackets) and
                        // "[a1]" (lowercase) are kept, because matches() must cover the whole
                        // string exactly.
                        if (!TextUtils.isEmpty(scheduleInfo.getHomeTeam()) &&
                                !scheduleInfo.getHomeTeam().equals("待定") &&
                                !scheduleInfo.getHomeTeam().matches("\\[[A-Z][1-9]\\]")) {
                            newList.add(scheduleInfo);
                        }
                    }
                }
                // The filtered list replaces the original one in the parsed bean, so the card only
                // ever sees the kept entries.
                info.setScheduleList(newList);

                String answer = mContext.getResources().getString(R.string.app_search_intent_tips);
                WorldCupMatchInfoCardData cardData = new WorldCupMatchInfoCardData(
                        response, answer, info);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(answer, true);
                EventDispatcher.getInstance().onRespone("success");
            } else {
                LogUtils2.logVerbose(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            }

        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }

    /**
     * 赛况
     */
    private void showMatchInfoCard(String response, Map<String, String> slot) {
        VLog2.debug(TAG, "showMatchInfoCard: ");

        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<MatchScheduleInfo.ScheduleInfo>() {
            }.getType();
            Object fromJson = gson.fromJson(jsonStr, jsonType);

            MatchScheduleInfo.ScheduleInfo info = (MatchScheduleInfo.ScheduleInfo) fromJson;
            MatchScheduleInfo matchScheduleInfo;
            List<MatchScheduleInfo.ScheduleInfo> list;
            if (info != null) {
                list = new ArrayList<>();
                list.add(info);
                String answer = mContext.getResources().getString(R.string.app_search_intent_tips);
                matchScheduleInfo = new MatchScheduleInfo("", list);
                WorldCupMatchInfoCardData cardData = new WorldCupMatchInfoCardData(
                        response,
                        answer, matchScheduleInfo);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);

                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(answer, true);
                EventDispatcher.getInstance().onRespone("success");
            } else {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            }

        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * 积分榜
     */
    private void showScoreBoardCard(String response, Map<String, String> slot) {
        VLog2.debug(TAG, "showScoreBoardCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<MatchScoreBoard>() {
            }.getType();
            Object fromJson = gson.fromJson(jsonStr, jsonType);

            MatchScoreBoard matchScoreBoard = (MatchScoreBoard) fromJson;
            // The spoken text is loaded before the check, but it is only used when the card is
            // built.
            String answer = mContext.getResources().getString(R.string.app_search_intent_tips);
            if (matchScoreBoard != null && matchScoreBoard.getTeamList() != null && matchScoreBoard.getTeamList().size() > 0) {
                WorldCupScoreBoardCardData cardData = new WorldCupScoreBoardCardData(
                        response, answer, matchScoreBoard);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(answer, true);
                EventDispatcher.getInstance().onRespone("success");

            } else {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * 射手榜 助攻榜
     */
    private void showTopPlayersCard(String response, Map<String, String> slot, String action) {
        VLog2.debug(TAG, "showTopPlayersCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<TopPlayers>() {
            }.getType();
            Object fromJson = gson.fromJson(jsonStr, jsonType);

            TopPlayers info = (TopPlayers) fromJson;
            // setRankingType is called before the null check below. A JSON that parses to null
            // therefore throws here and is reported through the catch block as a failure.
            if (ACTION_OPERATION_FOOTBALL_TOP_ASSISTS.equals(action)) {
                info.setRankingType("ranking_type_assists");
            } else {
                info.setRankingType("ranking_type_scorers");
            }

            // A non-null bean with an empty or missing player list is a failure, the same as
            // unparsable JSON.
            if (info != null && info.getPlayerList() != null && info.getPlayerList().size() > 0) {

                WorldCupTopPlayersCardData cardData = new WorldCupTopPlayersCardData(
                        response, response, info);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(response, true);
                EventDispatcher.getInstance().onRespone("success");

            } else {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * 球员信息
     */
    private void showPlayerInfoCard(String response, Map<String, String> slot) {
        VLog2.debug(TAG, "showPlayerInfoCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<PlayerInfo>() {
            }.getType();
            Object fromJson = gson.fromJson(jsonStr, jsonType);

            PlayerInfo info = (PlayerInfo) fromJson;
            if (info != null) {

                WorldCupPlayerInfoCardData cardData = new WorldCupPlayerInfoCardData(
                        response, response, info);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(response, true);
                EventDispatcher.getInstance().onRespone("success");

            } else {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * 球队介绍
     */
    private void showTeamInfoCard(String response, Map<String, String> slot) {
        VLog2.debug(TAG, "showTeamInfoCard: ");
        String jsonStr = slot.get("jsonStr");
        if (TextUtils.isEmpty(jsonStr)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<TeamInfo>() {
            }.getType();
            Object fromJson = gson.fromJson(jsonStr, jsonType);

            TeamInfo info = (TeamInfo) fromJson;
            if (info != null) {

                WorldCupTeamInfoCardData cardData = new WorldCupTeamInfoCardData(
                        response, response, info);
                LogUtils2.logVerbose(TAG, "cardData: " + cardData);
                EventDispatcher.getInstance().requestCardView(cardData);
                EventDispatcher.getInstance().requestNlg(response, true);
                EventDispatcher.getInstance().onRespone("success");

            } else {
                VLog2.debug(TAG, "cardData: null");
                EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                        .getString(R.string.world_cup_data_wrong));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources()
                    .getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }


    /**
     * Cuts a sentence at its first full stop or exclamation mark, and returns text that stops
     * before that mark. For example, "今天晴。明天雨" has '。' at index 3, so "今天晴" is returned. Null or
     * empty input is returned as given.
     */
    private String shortCutNlg(String normalNlg) {
        String shortCutNlg = normalNlg;
        if (!TextUtils.isEmpty(shortCutNlg)) {
            // maxLen starts at the full length, so text with no stop mark is returned whole,
            // unless the 100-character rule below shortens it.
            int maxLen = normalNlg.length();  // 如果不存在句号，或者唯一的句号在最后
            int[] position = new int[2];
            position[0] = normalNlg.indexOf('。');
            position[1] = normalNlg.indexOf('！');
            // Keeps the smaller of the found positions and ignores -1, so the earlier of the two
            // marks wins.
            for (int i = 0; i < position.length; i++) {//遍历每一个值
                if (position[i] != -1) { //存在句号或感叹号
                    maxLen = Math.min(position[i], maxLen);
                }
            }
            // When the first stop lies beyond index 100, the end is taken from clause marks within
            // the first 100 characters. For example, with the last '，' at 80 and the last '；' at
            // 40, the smaller value 40 wins and 40 characters are returned.
            if (maxLen > 100) { //如果第一个句号位置大于100,则截取前100个字符处理
                shortCutNlg = normalNlg.substring(0, 100);
                position[0] = shortCutNlg.lastIndexOf('，');
                position[1] = shortCutNlg.lastIndexOf('；');
                for (int i = 0; i < position.length; i++) {//遍历每一个值
                    if (position[i] != -1) { //存在逗号或分号
                        // Any position found here is below 100 and so below maxLen. If neither
                        // mark occurs, maxLen keeps its earlier value and the 100-character cut
                        // above is replaced by the substring below.
                        maxLen = Math.min(position[i], maxLen);
                    }
                }
            }
            shortCutNlg = normalNlg.substring(0, maxLen);
        }
        return shortCutNlg;
    }
}
