/*
 * Stores and queries plaza commands in a content provider table of learned_command_* columns,
 * using the find, add, update and delete helpers inherited from AbsModel, most of them reporting
 * through DataManager callbacks. extractData maps one row back to a CommandBean and attaches an
 * app icon drawable only when the package is installed. Adding a batch writes
 * learned_command_openid as the empty string and, for each bean, sets the flag of the learned
 * command with the same id to FLAG_ADO through DataManager. The read queries pick plaza rows by
 * that empty openid value. Every method goes through AgentApplication's application context.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.HanziToPinyin;
import com.vivo.agentsdk.util.PackageNameUtils;

import java.util.List;

import vivo.log.Logger;

/**
 * Extends the raw AbsModel type, so results from find are untyped and callers cast them to
 * CommandBean lists.
 */
public class PlazaCommandMoel extends AbsModel {

    @Override
    public CommandBean extractData(Context context, Cursor cursor) {
        CommandBean commandBean = new CommandBean();
        // These column names must match the keys written in addPlazaCommandList and updateCommand,
        // or getColumnIndex returns -1 and the read fails.
        commandBean.setId(cursor.getString(cursor.getColumnIndex("learned_command_id")));
        String pkgname = cursor.getString(cursor.getColumnIndex("learned_command_packagename"));
        commandBean.setPackageName(pkgname);
        // For a package that is not installed, no drawable is set and the bean keeps its default.
        if (PackageNameUtils.getInstance().isPkgInstalled(pkgname)) {
            commandBean.setAppDrawable(PackageNameUtils.getInstance().getAppIcon(pkgname));
        }
        commandBean.setContents(cursor.getString(cursor.getColumnIndex("learned_command_content")));
        commandBean.setAction(cursor.getString(cursor.getColumnIndex("learned_command_action")));
        commandBean.setSteps(cursor.getString(cursor.getColumnIndex("learned_command_steps")));
        commandBean.setAppName(cursor.getString(cursor.getColumnIndex("learned_command_appname")));
        commandBean.setAppVersion(cursor.getString(cursor.getColumnIndex("learned_command_appversion")));
        commandBean.setNum(cursor.getInt(cursor.getColumnIndex("learned_command_num")));
        commandBean.setFlag(cursor.getInt(cursor.getColumnIndex("learned_command_flag")));
        // The column name is spelled "creat_time" in the table, and every query and write here
        // uses that spelling.
        commandBean.setCreateTimestamp(cursor.getLong(cursor.getColumnIndex("learned_command_creat_time")));
        commandBean.setLang(cursor.getString(cursor.getColumnIndex("learned_command_lang")));
        commandBean.setFlag(cursor.getInt(cursor.getColumnIndex("learned_command_flag")));
        commandBean.setOpenid(cursor.getString(cursor.getColumnIndex("learned_command_openid")));
        commandBean.setAppIcon(cursor.getString(cursor.getColumnIndex("learned_command_appicon")));
        commandBean.setFrom(cursor.getString(cursor.getColumnIndex("learned_command_from")));
        commandBean.setSyncState(cursor.getInt(cursor.getColumnIndex("learned_command_sync_state")));
        return commandBean;
    }


    /**
     * Changes only the icon column, for every row whose package name matches. Because
     * String.valueOf(null) yields the text "null", a null packageName is bound as that literal
     * string.
     */
    public void updatePlazaAppIconByPckgName(String appIcon, String packageName, DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues values = new ContentValues();
        values.put("learned_command_appicon", appIcon);
        StringBuilder selection = new StringBuilder().append("learned_command_packagename" + "= ?");
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND,
                values, selection.toString(), new String[]{String.valueOf(packageName)}, updatedCallBack);
    }

    /**
     * Bulk-inserts one row per bean and then notifies observers. A null or empty list does
     * nothing, and any exception is logged and swallowed.
     */
    public void addPlazaCommandList(List<CommandBean> commandBeanList) {
        try {
            if (!CollectionUtils.isEmpty(commandBeanList)) {
                int size = commandBeanList.size();
                // There is one ContentValues slot per bean, filled in list order, so values[i]
                // always corresponds to commandBeanList.get(i).
                ContentValues[] values = new ContentValues[size];

                for (int index = 0; index < size; index++) {
                    CommandBean commandBean = commandBeanList.get(index);
                    values[index] = new ContentValues();
                    values[index].put("learned_command_id", commandBean.getId());
                    // The content column stores getJsonContent, not the contents string that
                    // extractData later sets with setContents.
                    values[index].put("learned_command_content", commandBean.getJsonContent());
                    values[index].put("learned_command_packagename", commandBean.getPackageName());
                    values[index].put("learned_command_action", commandBean.getAction());
                    // The empty openid is what getPlazaCommands, getPlazaCommandsByPackgeName,
                    // getNewPlazaCommands and hasPlazaCommands filter on, so rows are only found
                    // by those queries because of this value.
                    values[index].put("learned_command_openid", "");
                    values[index].put("learned_command_appname", commandBean.getAppName());
                    // name_key holds the result of HanziToPinyin.getBucketFullPinyin for the app
                    // name.
                    values[index].put("name_key", HanziToPinyin.getBucketFullPinyin(commandBean.getAppName()));
                    values[index].put("learned_command_steps", commandBean.getSteps());
                    values[index].put("learned_command_appversion", commandBean.getAppVersion());
                    values[index].put("learned_command_appicon", commandBean.getAppIcon());
                    values[index].put("learned_command_num", commandBean.getNum());
                    values[index].put("learned_command_sync_state", commandBean.getSyncState());
                    values[index].put("learned_command_lang", commandBean.getLang());
                    values[index].put("learned_command_flag", commandBean.getFlag());
                    values[index].put("learned_command_creat_time", commandBean.getCreateTimestamp());
                    values[index].put("learned_command_from", commandBean.getFrom());
                    //当commandBean被采纳时，将对应的学习指令标记为FLAG_ADO
                    DataManager.getInstance().updateLearnedCommandFlagByCommandId(commandBean.getId(), CommandBean.FLAG_ADO, null);
                }

                add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, values);
                // The explicit notifyChange on the plaza URI is made only by this overload. The
                // callback overload below relies on its callback instead.
                AgentApplication.getAppContext().getContentResolver().notifyChange(DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, null);
            }
        } catch (Exception e) {
            Logger.e("PlazaCommandMoel", "", e);
        }

    }

    /**
     * Uses the same row mapping and flag marking as the overload above, but reports the result
     * through addedCallBack and sends no notifyChange. For a null or empty list, or an exception
     * thrown here, the callback is never invoked.
     */
    public void addPlazaCommandList(List<CommandBean> commandBeanList, DataManager.AddedCallBack addedCallBack) {
        try {
            if (!CollectionUtils.isEmpty(commandBeanList)) {
                int size = commandBeanList.size();
                ContentValues[] values = new ContentValues[size];

                for (int index = 0; index < size; index++) {
                    CommandBean commandBean = commandBeanList.get(index);
                    values[index] = new ContentValues();
                    values[index].put("learned_command_id", commandBean.getId());
                    values[index].put("learned_command_content", commandBean.getJsonContent());
                    values[index].put("learned_command_packagename", commandBean.getPackageName());
                    values[index].put("learned_command_action", commandBean.getAction());
                    values[index].put("learned_command_openid", "");
                    values[index].put("learned_command_appname", commandBean.getAppName());
                    values[index].put("name_key", HanziToPinyin.getBucketFullPinyin(commandBean.getAppName()));
                    values[index].put("learned_command_steps", commandBean.getSteps());
                    values[index].put("learned_command_appversion", commandBean.getAppVersion());
                    values[index].put("learned_command_appicon", commandBean.getAppIcon());
                    values[index].put("learned_command_num", commandBean.getNum());
                    values[index].put("learned_command_sync_state", commandBean.getSyncState());
                    values[index].put("learned_command_lang", commandBean.getLang());
                    values[index].put("learned_command_flag", commandBean.getFlag());
                    values[index].put("learned_command_creat_time", commandBean.getCreateTimestamp());
                    values[index].put("learned_command_from", commandBean.getFrom());
                    DataManager.getInstance().updateLearnedCommandFlagByCommandId(commandBean.getId(), CommandBean.FLAG_ADO, null);
                }

                add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, values, addedCallBack);
            }
        } catch (Exception e) {
            Logger.e("PlazaCommandMoel", "", e);
        }
    }

    /**
     * A null projection returns all columns. The selection requires an empty openid and a
     * non-empty id. In SQL, a NULL id compares as unknown with != '', so rows with a NULL id are
     * excluded as well. No sort order is given.
     */
    public void getPlazaCommands(DataManager.LoadedCallBack loadedCallBack) {
        StringBuilder selection = new StringBuilder().append("learned_command_openid" + " = ''").
                append(" AND ").append("learned_command_id" + " != ''");
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, null, selection.toString(), null, null, loadedCallBack);
    }

    /**
     * A synchronous check with the same selection as getPlazaCommands. It returns true when find
     * yields at least one bean, and false for both null and empty results.
     */
    public boolean hasPlazaCommands() {
        StringBuilder selection = new StringBuilder().append("learned_command_openid" + " = ''").
                append(" AND ").append("learned_command_id" + " != ''");
        List<CommandBean> commandBeanList = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, null, selection.toString(), null, null);
        if (CollectionUtils.isEmpty(commandBeanList)) {
            return false;
        }
        return true;
    }

    /**
     * Binds the package name as a selection argument and sorts newest first by creation time.
     * Unlike getPlazaCommands, it does not exclude rows with an empty id.
     */
    public void getPlazaCommandsByPackgeName(String pkgName, DataManager.LoadedCallBack loadedCallBack) {
        String newPkg = " AND " + "learned_command_packagename" + " = ?";
        StringBuilder selection = new StringBuilder().append("learned_command_openid" + " = ''").
                append(newPkg);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, null, selection.toString(),
                new String[]{String.valueOf(pkgName)}, "learned_command_creat_time" + " desc", loadedCallBack);
    }


    /**
     * Overwrites the stored fields of the row whose id equals the bean's id. The openid and
     * name_key columns are not written, so they keep the values set at insert time.
     */
    public void updateCommand(CommandBean commandBean, DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues values = new ContentValues();
        values.put("learned_command_content", commandBean.getJsonContent());
        values.put("learned_command_packagename", commandBean.getPackageName());
        values.put("learned_command_action", commandBean.getAction());
        values.put("learned_command_steps", commandBean.getSteps());
        values.put("learned_command_appname", commandBean.getAppName());
        values.put("learned_command_appicon", commandBean.getAppIcon());
        values.put("learned_command_from", commandBean.getFrom());
        values.put("learned_command_appversion", commandBean.getAppVersion());
        values.put("learned_command_num", commandBean.getNum());
        values.put("learned_command_lang", commandBean.getLang());
        values.put("learned_command_flag", commandBean.getFlag());
        values.put("learned_command_sync_state", commandBean.getSyncState());
        values.put("learned_command_creat_time", commandBean.getCreateTimestamp());
        values.put("learned_command_sync_state", commandBean.getSyncState());
        StringBuilder selection = new StringBuilder().append("learned_command_id" + "=?");
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND,
                values, selection.toString(), new String[]{String.valueOf(commandBean.getId())}, updatedCallBack);
    }


    public void getNewPlazaCommands(DataManager.LoadedCallBack loadedCallBack) {
        // 1000*60*60*24*7 = 604,800,000 ms, which stays below Integer.MAX_VALUE (2,147,483,647),
        // so the int multiplication does not overflow before widening to long.
        long oneWeek = 1000 * 60 * 60 * 24 * 7;
        long startTime = System.currentTimeMillis() - oneWeek;

        Logger.e("dev", "startTime :" + startTime);
        // The cutoff is concatenated as a number literal. If the current time is T ms, the
        // selection keeps rows with a creation time of at least T - 604800000.
        String time = "learned_command_creat_time" + " >= " + startTime;
        StringBuilder selection = new StringBuilder().append("learned_command_openid" + " = ''").
                append(" AND ").append(time);
        // The rows are plaza rows (empty openid) from the last seven days, newest first.
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, null, selection.toString(), null,
                "learned_command_creat_time" + " desc", loadedCallBack);
    }


    /**
     * Matches the id exactly through a bound argument, with no openid filter.
     */
    public void getCommandById(String commandId, DataManager.LoadedCallBack loadedCallBack) {

        String newId = "learned_command_id" + " = ?";

        StringBuilder selection = new StringBuilder().append(newId);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, null, selection.toString(),
                new String[]{String.valueOf(commandId)}, null, loadedCallBack);
    }

    /**
     * Deletes only rows with a non-empty id. Rows whose id is the empty string or NULL survive.
     */
    public void deleteAllCommands(DataManager.DeletedCallBack deletedCallBack) {
        String selection = "learned_command_id" + " != ''";
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, selection, null, deletedCallBack);
    }

    /**
     * Same selection as the callback overload, with no result reported to the caller.
     */
    public void deleteAllCommands() {
        String selection = "learned_command_id" + " != ''";
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, selection, null);
    }


    /**
     * The value passed as commandId is compared for exact equality with learned_command_content,
     * the column that holds getJsonContent at insert.
     */
    public void searchCommandContent(String commandId, DataManager.LoadedCallBack loadedCallBack) {
        String newId = "learned_command_content" + " = ?";

        StringBuilder selection = new StringBuilder().append(newId);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND, null, selection.toString(),
                new String[]{String.valueOf(commandId)}, null, loadedCallBack);

    }

    public void updateCommandById(String commandId, int flag, DataManager.UpdatedCallBack updatedCallBack) {
        // An empty id runs no update; with a callback it reports failure code 0.
        if (TextUtils.isEmpty(commandId)) {
            if (updatedCallBack != null) {
                updatedCallBack.onDataUpdateFail(0);
            }
            return;
        }
        // Only the flag column changes. The row is chosen by an exact id match.
        ContentValues values = new ContentValues();
        values.put("learned_command_flag", flag);
        StringBuilder selection = new StringBuilder().append("learned_command_id" + "= ?");
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_PLAZA_COMMAND,
                values, selection.toString(), new String[]{String.valueOf(commandId)}, updatedCallBack);
    }
}
