/*
 * Turns a tips intent into either a follow-up question or an opened tip page. generateCommand
 * parses the scene's executable flag. A value of 1 only forwards the NLG text to requestAsk and
 * reports success, while anything else goes to generateTips. generateTips copies slots and NLG
 * into a payload, wraps it in a SysIntentCommand stored in systemIntentCommand, and queries the
 * tips content provider through getTipByTitle using the payload's "skill" value. A match opens the
 * first tip with startTipActivity and displays the NLG reply; otherwise the tips main screen is
 * launched unless mProcessState is 2, and a not-found message is displayed. Each path through
 * generateTips reports "success".
 */
package com.vivo.agentsdk.intentparser;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vivo.log.VLog2;

public class TipsCommandBuilder extends SystemCommandBuilder {
    private final String TAG = "TipsCommandBuilder";
    /**
     * Set by each generateTips call and read back right after for the skill, nlgtext and nlgtype
     * payload values.
     */
    private SysIntentCommand systemIntentCommand;

    public TipsCommandBuilder(Context context) {
        super(context);
    }

    @Override
    public void buildCommand(LocalSceneItem sceneItem, String intent) {
        super.buildCommand(sceneItem, intent);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String intent) {
        VLog2.debug(TAG, "generateCommand: ");
        Map<String, String> nlg = sceneItem.getNlg();
        // Stays 0 when the executable value is null or not a number, e.g. "abc", so such items
        // take the tips path instead of the question path.
        int executable = 0;
        try{
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch(Exception e) {
        }
        // Only an executable value of exactly 1 skips the tip lookup: the NLG text is passed on as
        // a question, or nothing is asked when nlg is null, and success is still reported.
        if (executable == 1) {
            if (nlg != null) {
                String text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        // Both branches call generateTips, so every intent, known or not, is handled the same way.
        switch (intent) {
            case "use_tips.search_tips":
                generateTips(sceneItem, intent);
                break;
            default:
                generateTips(sceneItem, intent);
                break;
        }
    }

    private void generateTips(LocalSceneItem sceneItem, String intent) {
        Map<String, String> nlg = sceneItem.getNlg();
        // An empty map lets the lookups below run without null checks; each of them then returns
        // null.
        if (nlg == null) {
            nlg = new HashMap<>();
        }
        // Missing entries print as "null", so an empty NLG map gives "null,null".
        String nlgTextAndType = nlg.get("text") + "," + nlg.get("type");
        Map<String, String> payload = new HashMap<>();
        if (sceneItem.getSlot() != null) {
            payload.putAll(sceneItem.getSlot());
        }
        // Only non-empty NLG values reach the payload, so nlgtext and nlgtype may be absent from
        // it.
        if (!TextUtils.isEmpty(nlg.get("text"))) {
            payload.put("nlgtext", nlg.get("text"));
        }
        if (!TextUtils.isEmpty(nlg.get("type"))) {
            payload.put("nlgtype", nlg.get("type"));
        }
        // The process state is sent as its decimal text, e.g. 2 becomes "2".
        payload.put("appisalive", mProcessState + "");
        systemIntentCommand = new SysIntentCommand(
                0,
                0,
                nlgTextAndType,
                intent,
                payload,
                mPackageName,
                mExecutorAppName, false);
        // The payload holds the slot entries, so this is the slot's "skill" value; an empty or
        // missing skill skips the lookup.
        String skill = (String) systemIntentCommand.getPayload().get("skill");
        if(!TextUtils.isEmpty(skill)){
                List<Tip> tipList = getTipByTitle(mContext,skill);
                if (tipList != null && tipList.size() > 0) {
                    // When several titles match, only the first row returned by the provider is
                    // opened.
                    startTipActivity(mContext, tipList.get(0));
                    try {
                        // If nlgtype is missing or not a number, parseInt throws
                        // NumberFormatException and the reply is not displayed, but success is
                        // still reported below.
                        EventDispatcher.getInstance().requestDisplay(ResponseEventUtil.createResponseEvent("success",
                                    (String) systemIntentCommand.getPayload().get("nlgtext"), Integer.parseInt((String) systemIntentCommand.getPayload().get("nlgtype"))));
                    } catch (NumberFormatException e) {
                        VLog2.debug(TAG, "generateTips: " + e);
                    }
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                }
        }
        VLog2.debug(TAG, "generateTips: mProcessState:" + mProcessState);
        // Process state 2 skips launching the main screen; any other value, e.g. 0, starts it
        // before the not-found message is shown.
        if (mProcessState != 2) {
            try {
                Intent tipsIntent = new Intent();
                ComponentName cn = new ComponentName("com.vivo.Tips", "com.vivo.Tips.MainActivity");
                tipsIntent.setComponent(cn);
                // NEW_TASK is needed because the start comes from the application context;
                // together with CLEAR_TASK the existing task is cleared so the main screen starts
                // fresh.
                tipsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.getApplicationContext().startActivity(tipsIntent);
            } catch (Exception e) {
                e.printStackTrace();
                VLog2.debug(TAG, "generateTips: " + e);
            }
        }
        // Shown whether or not the main screen was launched, since both cases mean no tip matched
        // the skill.
        EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.tips_not_found));
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Returns the class name of the top activity in the most recent running task, or null when
     * context is null.
     */
    public String getCurrentUIPackage(Context context){
        String className = null;
        if(context != null){
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            className = taskList.get(0).topActivity.getClassName();
        }else{
            VLog2.debug(TAG,"getCurrentUIPackage: api is null");
        }
        VLog2.debug(TAG,"getCurrentUIPackage: "+className);
        return className;
    }

    /**
     * Starts the tip page by action name rather than by component, passing the tip's title, tip id
     * and category id as extras; a null tip only logs.
     */
    public void startTipActivity(Context context,Tip tip){
        if(tip == null){
            VLog2.debug(TAG,"startTipActivity: tip is null");
            return;
        }

        Intent intent = new Intent();
        // NEW_TASK is added only on Android P or later, as reported by ReflectionHelper.
        if (ReflectionHelper.isAndroidPOrLater()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction("com.vivo.Tips.activity.TipsActivity");
        intent.putExtra("title",tip.getTitle());
        intent.putExtra("tipsId",tip.getTipId());
        intent.putExtra("categoryId",tip.getCategoryId());
        context.startActivity(intent);
        VLog2.debug(TAG,"startTipActivity: succeed");
    }

    /**
     * Queries the tips provider with title as the argument of a "title like ?" selection, and no
     * wildcards are added to it. An empty or null title queries with no selection and returns
     * every row. The returned list is never null: on an exception the error is logged and the rows
     * read so far are kept.
     */
    public List<Tip> getTipByTitle(Context context,String title){
        VLog2.debug(TAG,"getTipByTitle: "+title);
        List<Tip> tipList = new ArrayList<>();
        String[] selectionArgs = {title};
        Cursor cursor = null;
        try{
            if(!TextUtils.isEmpty(title)){
                cursor = context.getApplicationContext().getContentResolver().query(Uri.parse("content://com.vivo.Tips/tips/title/*"),
                        null, "title like ?", selectionArgs, null);
            }else{
                cursor = context.getApplicationContext().getContentResolver().query(Uri.parse("content://com.vivo.Tips/tips/title/*"),
                        null, null, null, null);
            }
            if (cursor != null){
                while (cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int tipsId = cursor.getInt(cursor.getColumnIndex("tips_id"));
                    int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                    String newTitle = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    Tip tip = new Tip(id,tipsId,categoryId,newTitle,content);
                    tipList.add(tip);
                }
            }
        }catch (Exception e){
            VLog2.debug(TAG,"doInBackground: "+e);
            e.printStackTrace();
        }finally {
            // The cursor is closed here on both the normal and the exception path.
            if (cursor != null){
                cursor.close();
            }
        }
        VLog2.debug(TAG,"getTipByTitle: "+tipList);
        return tipList;
    }

    /**
     * One row of the tips provider, holding its row id, tip id, category id, title and content; as
     * an inner class each instance is tied to a builder instance.
     */
    class Tip{
        private int id;                         //id
        private int tipId;                      //小贴士id
        private int categoryId;                 //小贴士分类id
        private String title;                   //标题
        private String content;                 //内容

        public Tip(int id, int tipId, int categoryId, String title, String content) {
            this.id = id;
            this.tipId = tipId;
            this.categoryId = categoryId;
            this.title = title;
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTipId() {
            return tipId;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "Tip{" +
                    "id=" + id +
                    ", tipId=" + tipId +
                    ", categoryId=" + categoryId +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
