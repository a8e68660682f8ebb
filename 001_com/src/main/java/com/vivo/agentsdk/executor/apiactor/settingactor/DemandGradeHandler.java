/*
 * Answers a membership level or growth-value query by filling the command's NLG template with
 * account data. When logged in, it asks DataManager for the account asynchronously. The callback
 * takes the first AccountBean, replaces the "s%" markers in order with level, experience and the
 * gap to the next level, and displays the result. When not logged in, a fixed text is shown
 * instead.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.util.AccountUtils;
import com.vivo.agentsdk.util.Logit;

import java.util.List;
import java.util.Map;

/**
 * 查询会员等级、查询会员成长值
 * 会员胶囊界面信息显示
 */

public class DemandGradeHandler extends AbsSettingHandler {

    private final String TAG = "DemandGradeHandler";
    /**
     * Set in HandleCommand and read later in the load callback, so it holds the template of the
     * most recent command.
     */
    private String nlgText;
    private AccountBean mBean;

    public DemandGradeHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command) {
        Logit.i(TAG, "DemandGradeHandler:handleCommand");
        Gson gson = new Gson();
        IntentCommand inst = gson.fromJson(command, IntentCommand.class);
        nlgText = inst.getNlg();
        if (hasLogin()) {
            getAccount();
        } else {
            String str = "账户未登录";
            EventDispatcher.getInstance().requestDisplay(str);
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    /**
     * 登录情况下获取账户信息
     */
    private void getAccount() {
        // Both onDataLoaded and onDataLoadFail send a response.
        DataManager.getInstance().getAccount(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                Logit.i(TAG, "handler Callback data = " + data);
                // Null data still answers "success" but shows nothing. A non-null value is cast to
                // a list of beans and its first element is used, so that list must hold at least
                // one bean.
                if (data != null) {
                    List<AccountBean> list = (List<AccountBean>) data;
                    AccountBean bean = list.get(0);
                    mBean = bean;
                    Logit.i(TAG, "DemandGradeHandler:onDataLoaded = " + mBean);
                    // 会员查询结果界面文案编辑
                    String insertStr = dealNlgText(mBean, nlgText);
                    // 显示界面更新
                    EventDispatcher.getInstance().requestDisplay(insertStr);
                } else {
                    Logit.i(TAG, "getAccount data is null !");
                }
                EventDispatcher.getInstance().onRespone("success");
            }

            @Override
            public void onDataLoadFail() {
                Logit.i(TAG, "DemandGradeHandler:onDataLoadFail");
                // A load failure answers "failure" and shows no text.
                EventDispatcher.getInstance().onRespone("failure");
            }
        });
    }

    private boolean hasLogin() {
        return AccountUtils.isLogin(mContext);
    }

    /**
     *  动态字符添加
     * @param demandInfo == mBean
     * @param nluInfo == nlgText
     * @return 依次替换s%后的文案
     */
    private String dealNlgText(AccountBean demandInfo, String nluInfo) {
        // Without a bean that has a non-empty id, all three values stay empty and no marker is
        // replaced, so the template comes back unchanged. Example: "Level s%, points s%, s% to go"
        // with level 3, experience 120 and next experience 200 gives "Level 3, points 120, 80 to
        // go".
        String sLevel; // 等级
        String sExperience;// 成长值
        String sNextExperience;// 距离下一等级
        String resultStr = "";
        if (demandInfo != null && !TextUtils.isEmpty(demandInfo.getId())) {
            sLevel = String.valueOf(demandInfo.getLevel());
            sExperience = String.valueOf(demandInfo.getExperience());
            // The third value is the distance to the next level, nextExperience minus experience:
            // 200 − 120 = 80 in the example above.
            sNextExperience = String.valueOf(demandInfo.getNextExperience() - demandInfo.getExperience());
        } else {
            sLevel = "";
            sExperience = "";
            sNextExperience = "";
        }

        // An empty or null template yields an empty string, whatever the account values are.
        if (TextUtils.isEmpty(nluInfo)) {
            Logit.i(TAG, "nlg is null !");
        } else {
            StringBuilder nlg = new StringBuilder(nluInfo);
            if (!TextUtils.isEmpty(sLevel)) {
                // Each replace swaps the first remaining two-character "s%" for the value; both
                // index calls see the same text, so they return the same position.
                nlg = nlg.replace(testIntLength(nlg),
                        testIntLength(nlg) + 2, sLevel);
            } else {
                Logit.i(TAG, "slevel = null !");
            }
            if (!TextUtils.isEmpty(sExperience)) {
                nlg = nlg.replace(testIntLength(nlg),
                        testIntLength(nlg) + 2, sExperience);
            } else {
                Logit.i(TAG, "sExperience = null !");
            }
            if (!TextUtils.isEmpty(sNextExperience)) {
                nlg = nlg.replace(testIntLength(nlg),
                        testIntLength(nlg) + 2, sNextExperience);
            } else {
                Logit.i(TAG, "sNextExperience = null !");
            }
            resultStr = nlg.toString();
        }
        return resultStr;
    }

    /**
     *  找到元素s%的位置
     * @param nlg
     * @return
     */
    private int testIntLength(StringBuilder nlg) {
        // Returns the index of the first "s%" in the builder, or 0 when there is none.
        int index = nlg.indexOf("s%");
        if (index == -1 || index < 0) {
            Logit.i(TAG, "There is no s%, the nlu text is error !");
            return 0;
        } else {
            return index;
        }
    }

    /**
     * 测长度或者判空
     */
    private String strLength(String s) {
        // Returns the length as decimal text, for example "abc" gives "3", or an empty string for
        // an empty input; a null input throws.
        String result = "";
        if (s.length() == 0) {
            Logit.i(TAG, "string length is null !");
        } else {
            result = String.valueOf(s.length());
        }
        return result;
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {
    }
}
