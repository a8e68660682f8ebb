/*
 * Static helpers that turn recorded skills into runnable pieces: launch intents for target apps, a
 * server payload reporting that a learned command ran, and a list of readable SkillStep entries
 * built from a skill's JSON action list. Accessibility helpers collect the texts of a view subtree
 * and find the list container around a node, together with the child index of the touched row.
 * Step building runs getStepListByAction, then isJsonValid, then a Gson parse, then
 * getStepListBySkill, which calls createLauncherStep whenever the target package changes. The
 * asynchronous variants build the steps on an AsyncTask and pass them to a LoadCallback.
 */
package com.vivo.agentsdk.executor.skill;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import vivo.log.VLog2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillHelper {
    private static final String TAG = "SkillHelper";
    public static final String EXTRA_KEY_IS_AGENT = "is_vivo_agent";
    /**
     * Both markers are negative so they can never clash with a real child index (0 or more);
     * ListViewMaybe.isListView is derived as item > NO_LIST_VIEW, so IS_LIST_VIEW and any index
     * count as "in a list".
     */
    public static final int NO_LIST_VIEW = -2;
    public static final int IS_LIST_VIEW = -1;

    /**
     * Returns null when the package has no launcher entry. Otherwise the four flags make the app
     * start in a fresh task.
     */
    public static Intent getLaunchedIntent(String packageName) {
        PackageManager packageManager =
                AppContext.getContext().getPackageManager();

        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            VLog2.info(TAG, "intent : " + launchIntent.getAction()
                    + " ; " + launchIntent.getExtras() + " ; " + launchIntent.getData()
                    + " ; " + launchIntent.getFlags());
        }
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return launchIntent;
    }

    /**
     * Resolves the activity that handles the HOME intent and returns its package. Returns null
     * when nothing resolves.
     */
    public static String getDefaultLauncherPkg(Context context) {
        String mDefauleLauncherPkgName = null;
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo res = context
                .getPackageManager()
                .resolveActivity(intent, 0x10000);

        if (res != null) {
            mDefauleLauncherPkgName = res.activityInfo.packageName;
        }
        return mDefauleLauncherPkgName;
    }

    public static Intent getIntent(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }

    /**
     * Reads the node's declared mSourceNodeId field through reflection. Any failure, including a
     * missing field, is logged and turns into -1.
     */
    public static long getSourceNodeId(AccessibilityNodeInfo node) {
        try {
            Field field = AccessibilityNodeInfo.class.getDeclaredField("mSourceNodeId");
            field.setAccessible(true);
            return (Long) field.get(node);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Applies the same four task flags as getLaunchedIntent to an intent the caller built. A null
     * intent is passed back untouched.
     */
    public static Intent appendIntent(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * True only for one hard-coded package name. Empty or null names give false.
     */
    public static boolean needForceStop(String packageName) {
        return !TextUtils.isEmpty(packageName) && "com.ophone.reader.ui".equals(packageName);
    }

    /**
     * Builds a single-scene payload of type "skill_learning.order". The response map carries the
     * spoken query and the finish reply, or a default success string when that reply is empty. The
     * action map carries the resolved action, app, and reply texts.
     */
    public static VerticalsPayload createSkillCommandPayload(String query, CommandBean commandBean, String agentServerId) {
        String packageName = commandBean.getPackageName();
        String version = commandBean.getVersion();
        String replyStart = commandBean.getReplyStart();
        String replyFinish = commandBean.getReplyFinish();
        VLog2.info(TAG, "packageName : " + packageName + " ; skill pkg : " + packageName + " ; version : "
                + version);

        Map<String, String> response = new HashMap<>();
        response.put("asr", query);
        if (!TextUtils.isEmpty(replyFinish)) {
            response.put("text", replyFinish);
        } else {
            response.put("text", AppContext.getContext().getString(R.string.study_skill_execute_success));
        }
        Map<String, String> action = new HashMap<>();
        action.put("action", commandBean.getAction(query));
        action.put("app", packageName);
        action.put("app_name", commandBean.appName);
        action.put("reply_start", replyStart);
        action.put("reply_finish", replyFinish);
        // Without a caller-supplied id, a unique one is formed from the command id and the current
        // time. For example, id 12 at 1700000000000 ms gives "12#1700000000000".
        if (TextUtils.isEmpty(agentServerId)) {
            action.put("agent_server_id", commandBean.getId() + "#" + System.currentTimeMillis());
        } else {
            action.put("agent_server_id", agentServerId);
        }
        SceneItem sceneItem = new SceneItem("skill_learning.order", "0", "0", response, action);
        List<SceneItem> sceneList = new ArrayList<SceneItem>();
        sceneList.add(sceneItem);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setMsgId(-1);
        payload.setSceneList(sceneList);
        return payload;
    }

    /**
     * Only a non-empty List whose first element is a CommandBean yields a payload; only that first
     * element is used.
     */
    public static <T> VerticalsPayload generateSkillCommandPayload(String query, T data, String agentServerId) {
        CommandBean commandBean = null;
        boolean isList = false;

        // Any exception here leaves isList false, so the method returns null. That covers a null
        // data value, a non-List value, or a first element that is not a CommandBean.
        try {
            List<CommandBean> list = (List<CommandBean>) data;
            LogUtils2.logDebug(TAG, "generateSkillCommandPayload : " + list.size());
            if (list.size() > 0) {
                isList = true;
                commandBean = list.get(0);
            }
        } catch (Exception e) {
        }

        if (!isList || commandBean == null) {
            return null;
        }
        Skill skill = null;
        Gson gson = new Gson();
        // The parsed skill only gates the result: a null parse, such as from a null JSON string,
        // aborts before the command is counted or saved.
        skill = gson.fromJson(commandBean.getSkillJson(), Skill.class);

        if (skill == null) {
            return null;
        }

        if (commandBean != null) {
            // Each generated payload counts one execution. A command with no session id gets the
            // default one and is added as new; otherwise the stored record is updated. No callback
            // is attached.
            commandBean.setExecuteCount(commandBean.getExecuteCount() + 1);
            if (TextUtils.isEmpty(commandBean.getSessionId())) {
                commandBean.setSessionId(CommandBean.DEFAULT_SESSION_ID);
                ModelManager.getInstance().addCommand(commandBean, null);
            } else {
                ModelManager.getInstance().updateCommand(commandBean, (ModelManager.UpdateCallback) null);
            }
            return SkillHelper.createSkillCommandPayload(query, commandBean, agentServerId);
        }

        return null;
    }

    /**
     * Compares the package against every installed input method and returns true on the first
     * match.
     */
    public static boolean isInputMethodApp(String packageName, Context context) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        List<InputMethodInfo> inputApps = imm.getInputMethodList();
        if (inputApps != null && inputApps.size() > 0) {
            for (InputMethodInfo info : inputApps) {
                if (TextUtils.equals(packageName, info.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first, pre-order walk: a node's non-empty text is added before its children's texts,
     * so results follow on-screen tree order. Null children are skipped by the null check.
     */
    public static void getAllTextsOfNode(AccessibilityNodeInfo parent, List<String> resultList) {
        if (parent != null) {
            if (!TextUtils.isEmpty(parent.getText())) {
                resultList.add(parent.getText().toString());
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                getAllTextsOfNode(parent.getChild(i), resultList);
            }
        }
    }

    /**
     * True only for five hard-coded package names.
     */
    public static boolean isMusicApp(String pkg) {
        return "com.tencent.qqmusic".equals(pkg)
                || "com.netease.cloudmusic".equals(pkg)
                || "cn.kuwo.player".equals(pkg)
                || "com.kugou.android".equals(pkg)
                || "fm.xiami.main".equals(pkg);
    }
    /**
     * Snapshot of a node's id, content description, text, and class name, taken so they can be
     * read after the node itself changes. item holds the child index, IS_LIST_VIEW, or
     * NO_LIST_VIEW.
     */
    public static class ListViewMaybe {
        public boolean isListView = false;
        public String lvId;
        public String lvCDesc;
        public String lvText;
        public String lvClassName;
        public int item = NO_LIST_VIEW;
        public ListViewMaybe(AccessibilityNodeInfo info, boolean isListView, int item) {
            this.isListView = isListView;
            this.item = item;
            lvId = info.getViewIdResourceName();
            lvCDesc = info.getContentDescription() != null ? info.getContentDescription().toString() : null;
            lvText = info.getText() != null ? info.getText().toString() : null;
            lvClassName = info.getClassName() != null ? info.getClassName().toString() : null;
        }

        @Override
        public String toString() {
            return isListView + "; " + item + "; " + lvId + "; " + lvClassName + "; " + lvCDesc + "; " + lvText;
        }
    }

    /**
     * Walks up at most 50 ancestors looking for a ListView or RecyclerView. A null result means
     * the root was reached without finding one. If 50 steps pass first, the last ancestor is
     * returned with NO_LIST_VIEW.
     */
    public static ListViewMaybe isInListView(AccessibilityNodeInfo nodeInfo) {
        if (nodeInfo == null) {
            return null;
        }
        AccessibilityNodeInfo result = nodeInfo;
        AccessibilityNodeInfo preNode = null;
        int preIndex = NO_LIST_VIEW;
        boolean notFound = true;
        for (int i = 0; i < 50 && result != null; i++) {
            if (result.getClassName() != null) {
                String clsName = String.valueOf(result.getClassName());
                if ("android.widget.ListView".equals(clsName)
                        || "android.support.v7.widget.RecyclerView".equals(clsName)) {
                    // preNode is the child on the path just walked. Its index among the list's
                    // children is the row that holds the starting node. If it is not found among
                    // them, the list is still returned, marked NO_LIST_VIEW.
                    if (preNode != null) {
                        for (int j = 0; j < result.getChildCount(); j++) {
                            if (preNode.equals(result.getChild(j))) {
                                preIndex = j;
                                notFound = false;
                                break;
                            }
                        }
                        if (!notFound) {
                            break;
                        }
                        preIndex = NO_LIST_VIEW;
                        break;
                    } else {
                        preIndex = IS_LIST_VIEW;
                        break;
                    }
                }
            }
            // A copy of the current node is kept so the equality check against the list's children
            // compares the node on the path.
            preNode = AccessibilityNodeInfo.obtain(result);
            result = result.getParent();
        }
        if (result != null) {
            return new ListViewMaybe(result, preIndex > NO_LIST_VIEW, preIndex);
        }
        return null;
    }

    /**
     * Returns null for text that is neither a JSON object nor a JSON array. The result is null or
     * a step list, as getStepListBySkill produces.
     */
    public static List<SkillStep> getStepListByAction(String jsonStr) {
        if (!isJsonValid(jsonStr)) {
            return null;
        }
        return getStepListBySkill(new Gson().fromJson(jsonStr, Skill.class));
    }

    /**
     * Invalid JSON returns silently, and the callback is never invoked. Otherwise parsing happens
     * on the calling thread, and steps are built and delivered on the AsyncTask background thread.
     */
    public static void getStepListByAction(String jsonStr, final ModelManager.LoadCallback callback) {
        if (!isJsonValid(jsonStr)) {
            return;
        }
        final Skill skill = new Gson().fromJson(jsonStr, Skill.class);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                callback.onDataLoaded(getStepListBySkill(skill));
                return null;
            }
        }.execute((Void) null, null);
    }

    /**
     * Same as the previous overload, but defaultVerName is passed on as the version label for
     * launch steps that carry no version of their own.
     */
    public static void getStepListByAction(String jsonStr, final String defaultVerName, final ModelManager.LoadCallback callback) {
        if (!isJsonValid(jsonStr)) {
            return;
        }
        final Skill skill = new Gson().fromJson(jsonStr, Skill.class);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                callback.onDataLoaded(getStepListBySkill(skill, defaultVerName));
                return null;
            }
        }.execute((Void) null, null);
    }

    public static List<SkillStep> getStepListBySkill(Skill skill) {
        return getStepListBySkill(skill, null);
    }
    /**
     * Returns null when the skill has no actions. Otherwise it converts each action in order, and
     * pos on every step is the index of its source action. A launch step shares that index with
     * the action that caused it.
     */
    public static List<SkillStep> getStepListBySkill(Skill skill, String defaultVerName) {
        if (skill == null || skill.getActions() == null || skill.getActions().size() <= 0) {
            return null;
        }
        String packageName;
        List<SkillStep> actions = new ArrayList<>();
        // Tracks the package of the last launch step, so a launch is added only when consecutive
        // actions move to a different app.
        packageName = null;

        for (int i = 0; i < skill.getActions().size(); i++) {
            Skill.SkillAction skillAction = skill.getActions().get(i);
            // Type 0: a launch step is added if the package changed. A null launch step, from an
            // empty or "android" package, leaves the tracker unchanged.
            if (skillAction.actionType == 0) {
                if (!TextUtils.equals(skillAction.packageName, packageName)) {
                    SkillStep getLauncherAction = createLauncherStep(skill, skillAction, i, defaultVerName);
                    if (getLauncherAction != null) {
                        actions.add(getLauncherAction);
                        packageName = skillAction.packageName;
                    }
                }
                // Label source, in priority order: viewText, then the first of viewTexts, then
                // contentDesc.
                String text = "";
                if (!TextUtils.isEmpty(skillAction.viewText)) {
                    text = skillAction.viewText;
                } else if (skillAction.viewTexts != null && skillAction.viewTexts.size() > 0) {
                    text = skillAction.viewTexts.get(0);
                } else if (!TextUtils.isEmpty(skillAction.contentDesc)) {
                    text = skillAction.contentDesc;
                }

                if (TextUtils.isEmpty(text)) {
                    String t = AppContext.getContext().getString(R.string.click_button);
                    actions.add(new SkillStep(0, skillAction.packageName, -1, t, null, i));
                } else {
                    // Labels are cut to four characters plus "...". For example, "Settings"
                    // becomes "Sett...", while "Menu" stays as it is.
                    if(text.length() > 4){
                        text = text.substring(0, 4) + "...";
                    }
                    String t = AppContext.getContext().getString(R.string.click) + "【" + text + "】";
                    actions.add(new SkillStep(0, skillAction.packageName, -1, t, null, i));
                }
            } else if (skillAction.actionType == 2) {
                String t = AppContext.getContext().getString(R.string.input) + "【" + skillAction.inputText + "】";
                actions.add(new SkillStep(2, null, -1, t, skillAction.inputText, i));
            } else if (skillAction.actionType == 3) {
                SkillStep getLauncherAction = createLauncherStep(skill, skillAction, i, defaultVerName);
                if (getLauncherAction != null) {
                    actions.add(getLauncherAction);
                    packageName = skillAction.packageName;
                }
            } else if (skillAction.actionType == 4) {
                //点击事件
                if (!TextUtils.isEmpty(skillAction.packageName)) {
                    if (!TextUtils.equals(skillAction.packageName, packageName)) {
                        SkillStep getLauncherAction =
                                createLauncherStep(skill, skillAction, i, defaultVerName);
                        if (getLauncherAction != null) {
                            actions.add(getLauncherAction);
                            packageName = skillAction.packageName;
                        }
                    }
                }

                String text = "";
                if (!TextUtils.isEmpty(skillAction.viewText)) {
                    text = skillAction.viewText;
                } else if (skillAction.viewTexts != null && skillAction.viewTexts.size() > 0) {
                    text = skillAction.viewTexts.get(0);
                } else if (!TextUtils.isEmpty(skillAction.contentDesc)) {
                    text = skillAction.contentDesc;
                }

                if (TextUtils.isEmpty(text)) {
                    String t = AppContext.getContext().getString(R.string.skill_desc_touch);
                    actions.add(new SkillStep(4, skillAction.packageName, -1, t, null, i));
                } else {
                    if(text.length() > 4){
                        text = text.substring(0, 4) + "...";
                    }
                    String t = AppContext.getContext().getString(R.string.skill_desc_touch) + "【" + text + "】";
                    actions.add(new SkillStep(4, skillAction.packageName, -1, t, null, i));
                }
            } else if (skillAction.actionType == 6) {
                if (skillAction.keycode == 4) {
                    String t = AppContext.getContext().getString(R.string.skill_desc_back_key);
                    actions.add(new SkillStep(6, skillAction.packageName, -1, t, null, i));
                } else if (skillAction.keycode == 66) {
                    String t = AppContext.getContext().getString(R.string.skill_desc_enter_key);
                    actions.add(new SkillStep(6, skillAction.packageName, -1, t, null, i));
                } else if (skillAction.keycode == 3) {
                    String t = AppContext.getContext().getString(R.string.skill_desc_home_key);
                    actions.add(new SkillStep(6, skillAction.packageName, -1, t, null, i));
                }
            }
        }
        return actions;
    }

    /**
     * Builds a type-3 step whose text is the open-app string followed by the app name and version
     * name in quotes. For example, name "Clock" and version "2.1" give "Clock2.1" inside the
     * quotes.
     */
    public static SkillStep createLauncherStep(Skill skill, Skill.SkillAction skillAction, int pos, String defaultVerName) {
        String packageName;
        String appName;
        int appVerCode;
        String appVerName;
        packageName = skillAction.packageName;
        appVerName = skillAction.versionName;
        appVerCode = skillAction.versionCode;

        // When the action has neither a usable version name nor a positive code, both fall back:
        // the name to defaultVerName (or ""), and the code to the skill-level version. A literal
        // "null" name counts as missing.
        if ((TextUtils.isEmpty(appVerName) || TextUtils.equals("null", appVerName)) && appVerCode <= 0) {
            if (defaultVerName == null) {
                appVerName = "";
            } else {
                appVerName = defaultVerName;
            }
            appVerCode = skill.getVersion();
        } else if (appVerName == null || TextUtils.equals("null", appVerName)) {
            appVerName = "";
        }

        // The check runs after version resolution but before any name lookup. Empty or "android"
        // packages yield no launch step.
        if (TextUtils.isEmpty(packageName) || "android".equals(packageName)) {
            return null;
        }
        // App name fallbacks run in order: the recorded name, then the installed label, then an
        // online lookup, then a string resource for one specific package.
        appName = skillAction.app;
        if (TextUtils.isEmpty(appName) || TextUtils.equals("null", appName)) {
            appName = GlobalUtils.getApplicationLabel(AppContext.getContext(), packageName);
        }
        if ((TextUtils.isEmpty(appName) || TextUtils.equals("null", appName))) {
            // the online lookup is synchronous, so it is skipped on the main thread
            if (Looper.getMainLooper() != Looper.myLooper()) {
                List<AppInfo2> appInfo2s = BaseRequest.getOnlineIconSync(packageName, "name", "zh_CN");
                if (appInfo2s != null && appInfo2s.size() > 0) {
                    appName = appInfo2s.get(0).getAppName();
                }
            }
        }
        if (TextUtils.isEmpty(appName) && "com.sie.mp".equals(packageName)) {
            appName = AppContext.getContext().getString(R.string.app_name_v_msg);
        }

        LogUtils2.logDebug(TAG, "appName : " + appName + " ; pkg : " + packageName);
        String t = AppContext.getContext().getString(R.string.alarm_operation_open)
                + "\"" + appName + appVerName + "\"";
        return new SkillStep(3, packageName, appVerCode, t, null, pos);

    }

    /**
     * Accepts any text that parses as a JSON object or as a JSON array. Anything else returns
     * false.
     */
    public static boolean isJsonValid(String jsonStr) {
        try {
            new JSONObject(jsonStr);
        } catch (JSONException ex) {
            try {
                new JSONArray(jsonStr);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the component is not found.
     */
    public static ActivityInfo tryGetActivity(ComponentName component) {
        try {
            return AppContext.getContext().getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns null when the package is not installed.
     */
    public static PackageInfo tryGetPackage(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
