/*
 * Reads and writes learned-command rows in the table behind
 * DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, using the inherited add, find, update and delete
 * helpers. Results come back through DataManager callbacks, except searchCommandContentSync, which
 * returns its result directly. extractData maps each cursor row to a CommandBean, and each write
 * method maps a CommandBean back to ContentValues using the same column names. The
 * learned_command_sync_state column links the methods. Deleting a row that has a server id only
 * marks it SYNC_DELETE; the user-facing queries skip such rows, while getNotSyncLearnedCommands
 * and getDeletedLearnedCommands select rows by sync state. Reads are scoped by openid, either to
 * the current account or to any non-empty one.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.AccountUtils;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.HanziToPinyin;
import com.vivo.agentsdk.util.PackageNameUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import vivo.a.AgentLog;

public class CommandModel extends AbsModel implements ICommandModel {

    @Override
    public CommandBean extractData(final Context context, final Cursor cursor) {
        CommandBean model = new CommandBean();
        model.setPrimaryId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        model.setId(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_id")));
        String pckgname = cursor.getString(cursor.getColumnIndexOrThrow("learned_command_packagename"));
        model.setPackageName(pckgname);

        // The icon is only looked up for installed packages, so the bean's drawable stays unset
        // when the app has been removed from the device.
        if (PackageNameUtils.getInstance().isPkgInstalled(pckgname)) {
            Drawable icon = PackageNameUtils.getInstance().getAppIcon(pckgname);
            model.setAppDrawable(icon);
        }

        model.setContents(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_content")));
        model.setAction(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_action")));
        model.setSteps(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_steps")));
        model.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_appname")));
        model.setAppVersion(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_appversion")));
        model.setNum(cursor.getInt(cursor.getColumnIndexOrThrow("learned_command_num")));
        model.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow("learned_command_flag")));
        model.setCreateTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("learned_command_creat_time")));
        model.setLang(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_lang")));
        model.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow("learned_command_flag")));
        model.setOpenid(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_openid")));
        model.setAppIcon(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_appicon")));
        model.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("learned_command_from")));
        model.setSyncState(cursor.getInt(cursor.getColumnIndexOrThrow("learned_command_sync_state")));
        model.setReplyStart(cursor.getString(cursor.getColumnIndexOrThrow("reply_start")));
        model.setReplyFinish(cursor.getString(cursor.getColumnIndexOrThrow("reply_finish")));
        model.setJsonSlotInputWords(cursor.getString(cursor.getColumnIndexOrThrow("slot_input_words")));
        return model;
    }

    WeakReference<ArrayList<CommandBean>> mAllLearnedCommands = new WeakReference<ArrayList<CommandBean>>(null);

    public CommandModel() {
    }

    /**
     * Rewrites every stored field of one row, matched on its local _id primary key rather than on
     * the server id.
     */
    public void updateLearnedCommand(final CommandBean item, final DataManager.UpdatedCallBack callBack) {
        ContentValues values = new ContentValues();
        // A null or empty server id is left out, so the stored learned_command_id is kept rather
        // than cleared.
        if (!TextUtils.isEmpty(item.getId())) {
            values.put("learned_command_id", item.getId());
        }
        values.put("learned_command_content", item.getJsonContent());
        values.put("learned_command_openid", item.getOpenid());
        values.put("learned_command_packagename", item.getPackageName());
        values.put("learned_command_action", item.getAction());
        values.put("learned_command_steps", item.getSteps());
        // no_sense_content is recomputed from the JSON content, so searchCommandContent with
        // removeNoSenseWords sees the new text; name_key is not rewritten here and keeps its value
        // from insert.
        values.put("no_sense_content", FileUtil.formatLowCase(item.getJsonContent()));
        values.put("learned_command_appname", item.getAppName());
        values.put("learned_command_appicon", item.getAppIcon());
        values.put("learned_command_from", item.getFrom());

        values.put("learned_command_appversion", item.getAppVersion());
        values.put("learned_command_num", item.getNum());
        values.put("learned_command_lang", item.getLang());
        values.put("learned_command_flag", item.getFlag());
        values.put("learned_command_sync_state", item.getSyncState());
        values.put("learned_command_creat_time", item.getCreateTimestamp());
        values.put("learned_command_sync_state", item.getSyncState());
        values.put("reply_start", item.getReplyStart());
        values.put("reply_finish", item.getReplyFinish());
        values.put("slot_input_words", item.getJsonSlotInputWords());
        // The primary id is an int, so the quoted literal is built from a number, e.g. "_id='42'".
        String where = "_id='" + item.getPrimaryId() + "'";
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, values, where, null, callBack);
    }

    @Override
    public void updateAppIconByPckgName(final String updateDrawable, final String pkgName, final DataManager.UpdatedCallBack callBack) {
        ContentValues values = new ContentValues();
        values.put("learned_command_appicon", updateDrawable);
        String where = "learned_command_packagename" + "= ?";
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, values, where,
                new String[]{String.valueOf(pkgName)}, callBack);
    }

    /**
     * A null item is ignored and the callback is never called. A row without a server id is
     * deleted outright. A row with one is kept and marked SYNC_DELETE, so
     * getDeletedLearnedCommands can still find it.
     */
    public void removeLearnedCommand(final CommandBean item, final DataManager.DeletedCallBack callBack) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getId())) {
            delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, "_id" + " = ?",
                    new String[]{item.getPrimaryId() + ""}, callBack);
        } else {
            // update sync state
            item.setSyncState(CommandBean.SYNC_DELETE);
            // Adapts the update result to the delete callback: a failed update reports
            // onDataDeleted(0), and a successful one forwards the update's data.
            DataManager.UpdatedCallBack callBack1 = new DataManager.UpdatedCallBack() {
                @Override
                public void onDataUpdateFail(int failCode) {
                    if (callBack != null) {
                        callBack.onDataDeleted(0);
                    }
                }

                @Override
                public <T> void onDataUpdated(final T data) {
                    if (callBack != null) {
                        callBack.onDataDeleted(data);
                    }
                }
            };
            // The whole bean is written back, so any other unsaved changes on the item are stored
            // along with the new sync state.
            updateLearnedCommand(item, callBack1);
        }
    }

    /**
     * Wraps one row in a one-element array so it goes through the same bulk add path as
     * addLearnedCommandList.
     */
    public void addLearnedCommand(final CommandBean item, final DataManager.AddedCallBack callBack) {
        ContentValues[] valuesArray = new ContentValues[1];
        valuesArray[0] = new ContentValues();
        valuesArray[0].put("learned_command_id", item.getId());
        valuesArray[0].put("learned_command_content", item.getJsonContent());
        valuesArray[0].put("no_sense_content", FileUtil.formatLowCase(item.getJsonContent()));
        valuesArray[0].put("learned_command_packagename", item.getPackageName());
        valuesArray[0].put("learned_command_action", item.getAction());
        valuesArray[0].put("learned_command_steps", item.getSteps());
        valuesArray[0].put("learned_command_openid", item.getOpenid());
        valuesArray[0].put("learned_command_appname", item.getAppName());
        valuesArray[0].put("learned_command_appicon", item.getAppIcon());
        // name_key holds the full pinyin of the app name, from HanziToPinyin.getBucketFullPinyin.
        valuesArray[0].put("name_key", HanziToPinyin.getBucketFullPinyin(item.getAppName()));

        valuesArray[0].put("learned_command_appversion", item.getAppVersion());
        valuesArray[0].put("learned_command_num", item.getNum());
        valuesArray[0].put("learned_command_lang", item.getLang());
        valuesArray[0].put("learned_command_flag", item.getFlag());
        valuesArray[0].put("learned_command_sync_state", item.getSyncState());
        valuesArray[0].put("learned_command_creat_time", item.getCreateTimestamp());
        valuesArray[0].put("learned_command_from", item.getFrom());
        valuesArray[0].put("learned_command_sync_state", item.getSyncState());
        valuesArray[0].put("reply_start", item.getReplyStart());
        valuesArray[0].put("reply_finish", item.getReplyFinish());
        valuesArray[0].put("slot_input_words", item.getJsonSlotInputWords());
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, valuesArray, callBack);
    }

    /**
     * Loads the current account's commands, newest first by creation time, and hides soft-deleted
     * rows. The openid is bound as a parameter; the sync-state value is put into the SQL text
     * directly.
     */
    public void getLearnedCommands(final DataManager.LoadedCallBack callBack) {
        String openid = AccountUtils.getOpenid(AgentApplication.getAppContext());
        String where = "learned_command_openid" + " = ?";
        String where2 = "learned_command_sync_state" + "!=" + CommandBean.SYNC_DELETE;
        where += " AND " + where2;
        find(AgentApplication.getAppContext(),
                DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, new String[]{String.valueOf(openid)},
                "learned_command_creat_time" + " desc", callBack);
    }

    /**
     * Returns only the current account's rows that are fully synced (SYNC_END) and have a
     * non-empty server id, newest first.
     */
    public void getOnlineLearnedCommands(final DataManager.LoadedCallBack callBack) {
        String openid = AccountUtils.getOpenid(AgentApplication.getAppContext());
        String where = "learned_command_openid" + " = ?";
        String where2 = "learned_command_sync_state" + "=" + CommandBean.SYNC_END;
        where += " AND " + where2;
        where += " AND " + "learned_command_id" + "!='" + "'";
        find(AgentApplication.getAppContext(),
                DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, new String[]{String.valueOf(openid)},
                "learned_command_creat_time" + " desc", callBack);
    }

    @Override
    public void getLearnedCommandsByPackgeName(final String pckgname, final DataManager.LoadedCallBack callBack) {
        String openid = AccountUtils.getOpenid(AgentApplication.getAppContext());
        String where = "learned_command_openid" + "=?" + " AND "
                + "learned_command_packagename" + "=?";
        where += " AND " + "learned_command_sync_state" + "!=" + CommandBean.SYNC_DELETE;
        find(AgentApplication.getAppContext(),
                DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where,
                new String[]{String.valueOf(openid), String.valueOf(pckgname)}, null, callBack);
    }

    @Override
    public void addLearnedCommandList(final List<CommandBean> items, final DataManager.AddedCallBack callBack) {
        try {
            if (items != null && items.size() > 0) {
                int size = items.size();
                ContentValues[] valuesArray = new ContentValues[size];

                for (int i = 0; i < size; i++) {
                    CommandBean item = items.get(i);
                    valuesArray[i] = new ContentValues();

                    valuesArray[i].put("learned_command_id", item.getId());
                    valuesArray[i].put("learned_command_content", item.getJsonContent());
                    valuesArray[i].put("learned_command_packagename", item.getPackageName());
                    valuesArray[i].put("learned_command_action", item.getAction());
                    valuesArray[i].put("learned_command_openid", item.getOpenid());
                    valuesArray[i].put("learned_command_steps", item.getSteps());
                    valuesArray[i].put("no_sense_content", FileUtil.formatLowCase(item.getJsonContent()));
                    valuesArray[i].put("learned_command_appname", item.getAppName());
                    valuesArray[i].put("name_key", HanziToPinyin.getBucketFullPinyin(item.getAppName()));
                    valuesArray[i].put("learned_command_appicon", item.getAppIcon());
                    valuesArray[i].put("learned_command_appversion", item.getAppVersion());
                    valuesArray[i].put("learned_command_num", item.getNum());
                    valuesArray[i].put("learned_command_lang", item.getLang());
                    valuesArray[i].put("learned_command_flag", item.getFlag());
                    valuesArray[i].put("learned_command_sync_state", item.getSyncState());
                    valuesArray[i].put("reply_start", item.getReplyStart());
                    valuesArray[i].put("reply_finish", item.getReplyFinish());
                    valuesArray[i].put("slot_input_words", item.getJsonSlotInputWords());
                    valuesArray[i].put("learned_command_creat_time", item.getCreateTimestamp());
                    valuesArray[i].put("learned_command_from", item.getFrom());
                }

                add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, valuesArray, callBack);
            }
        } catch (Exception e) {
            // An exception thrown while building the values, such as a null element, is only
            // logged, and this method calls no callback in that case.
            AgentLog.debug("hu", "", e);
        }
    }

    /**
     * Finds unsynced (SYNC_NOT) rows for every account with a non-empty openid, not just the
     * current one. In SQL, rows whose openid is NULL do not match != ''.
     */
    public void getNotSyncLearnedCommands(final DataManager.LoadedCallBack callBack) {
        String where = "learned_command_openid" + "!=''";
        String where2 = "learned_command_sync_state" + "=" + CommandBean.SYNC_NOT;
        where += " AND " + where2;
        find(AgentApplication.getAppContext(),
                DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, null,
                null, callBack);
    }

    /**
     * Finds soft-deleted rows that have a server id. Rows without one were already removed
     * outright by removeLearnedCommand.
     */
    public void getDeletedLearnedCommands(final DataManager.LoadedCallBack callBack) {
        String where = "learned_command_openid" + "!=''";
        String where2 = "learned_command_sync_state" + "=" + CommandBean.SYNC_DELETE;
        where += " AND " + where2;
        where += " AND " + "learned_command_id" + " != ''";
        find(AgentApplication.getAppContext(),
                DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, null,
                null, callBack);
    }

    /**
     * Removes rows of every account with a non-empty openid, whatever their sync state. Rows whose
     * openid is empty or NULL stay.
     */
    public void removeAllLearnedCommands(final DataManager.DeletedCallBack callBack) {
        String where = "learned_command_openid" + " != ''";
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, where, null, callBack);
    }


    /**
     * Looks up by the local _id, bound as a string parameter. Soft-deleted rows and rows without
     * an openid are excluded.
     */
    public void getCommandById(final String commandId, final DataManager.LoadedCallBack callBack) {
        String where = "_id" + " =?";
        String where2 = "learned_command_sync_state" + "!=" + CommandBean.SYNC_DELETE;
        where += " AND " + "learned_command_openid" + "!='" + "'";
        where += " AND " + where2;
        find(AgentApplication.getAppContext(),
                DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, new String[]{String.valueOf(commandId)}, null, callBack);
    }

    /**
     * Same as getCommandById, but matches the server id in learned_command_id.
     */
    public void getCommandBySkillId(final String skillId, final DataManager.LoadedCallBack callBack) {
        String where = "learned_command_id" + " =?";
        String where2 = "learned_command_sync_state" + "!=" + CommandBean.SYNC_DELETE;
        where += " AND " + "learned_command_openid" + "!='" + "'";
        where += " AND " + where2;
        find(AgentApplication.getAppContext(),
                DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, new String[]{String.valueOf(skillId)}, null, callBack);
    }

    /**
     * Runs a substring LIKE search. For "open" the argument becomes "%open%", and any % or _
     * inside the query also acts as a wildcard. removeNoSenseWords chooses the no_sense_content
     * column instead of the raw content.
     */
    public void searchCommandContent(final String CommandContent, boolean removeNoSenseWords, final DataManager.LoadedCallBack callBack) {
        StringBuilder where = new StringBuilder();
        if (removeNoSenseWords) {
            where.append("no_sense_content" + " like ?");
        } else {
            where.append("learned_command_content" + " like ?");
        }
        where.append(" AND ").append("learned_command_openid" + "!='" + "'");
        where.append(" AND ").append("learned_command_sync_state" + "!=" + CommandBean.SYNC_DELETE);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where.toString(),
                new String[]{"%" + CommandContent + "%"}, null, callBack);
    }

    /**
     * Loads all non-deleted rows with an openid and filters them in memory with
     * CommandBean.matchContent. removeNoSenseWords has no effect here. callBack is called without
     * a null check, so it must be non-null.
     */
    public void searchCommandContent2(final String CommandContent, boolean removeNoSenseWords, final DataManager.LoadedCallBack callBack) {

        String where = "learned_command_openid" + "!='" + "'";
        String where2 = "learned_command_sync_state" + "!=" + CommandBean.SYNC_DELETE;
        where += " AND " + where2;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, null, null, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                // Stays null when no data arrives or when the cast or matching throws. An empty
                // list is passed on as it is.
                List<CommandBean> result = null;
                if (data != null) {
                    try {
                        List<CommandBean> commandBeans = (List<CommandBean>) data;
                        if (commandBeans.size() > 0) {
                            commandBeans = findMatchedCommands(CommandContent, commandBeans);
                        }
                        result = commandBeans;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                callBack.onDataLoaded(result);
            }

            @Override
            public void onDataLoadFail() {
                callBack.onDataLoadFail();

            }
        });
    }

    /**
     * Does the same work as searchCommandContent2 but synchronously on the calling thread,
     * returning the first match or null. With no sort order given, which match counts as first
     * depends on the provider's row order.
     */
    public CommandBean searchCommandContentSync(String content, boolean removeNoSenseWords) {
        String where = "learned_command_openid" + "!='" + "'";
        String where2 = "learned_command_sync_state" + "!=" + CommandBean.SYNC_DELETE;
        where += " AND " + where2;
        List<CommandBean> commandBeans = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, null, where, null, null);
        if (!CollectionUtils.isEmpty(commandBeans)) {
            commandBeans = findMatchedCommands(content, commandBeans);
        }
        if (!CollectionUtils.isEmpty(commandBeans)) {
            return commandBeans.get(0);
        }
        return null;
    }

    /**
     * update Command Flag By commandId
     */
    public void updateCommandById(String commandId, int flag, final DataManager.UpdatedCallBack callBack) {
        // An empty id runs no query; with a callback it fails at once with code 0.
        AgentLog.debug("CommandMoel", "updateCommandById commandId :" + commandId);
        if (TextUtils.isEmpty(commandId)) {
            if (callBack != null) {
                callBack.onDataUpdateFail(0);
            }
            return;
        }
        ContentValues values = new ContentValues();
        values.put("learned_command_flag", flag);
        String where = "learned_command_id" + "= ?";
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_LEARNED_COMMAND, values, where,
                new String[]{String.valueOf(commandId)}, callBack);
    }

    /**
     * Returns a new list holding the beans whose matchContent accepts the text, in input order;
     * the input list is not changed.
     */
    private List<CommandBean> findMatchedCommands(final String content, List<CommandBean> beans) {
        List<CommandBean> commandBeans = beans;
        List<CommandBean> matchedCommands = new ArrayList<>();

        for (CommandBean commandBean : commandBeans) {
            if (commandBean.matchContent(content)) {
                matchedCommands.add(commandBean);
            }
        }
        commandBeans = matchedCommands;


        return commandBeans;
    }

}
