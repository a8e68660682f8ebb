/*
 * Maps learned-command rows in the content provider table at DatabaseProvider.plazaCommandUri to
 * and from CommandBean objects, and runs the reads, writes and deletes on that table. Three
 * methods, queryUnsyncedCommands, hasLearnedCommands and deleteUnsyncedCommands, select the same
 * set of rows: those with an empty openid and a non-empty id. saveCommands always writes openid as
 * empty, so each saved row with a non-empty id joins that set. ModelManager drives this model:
 * replaceLearnedCommands runs deleteUnsyncedCommands and then saveCommands on its executor, and
 * saveCommands calls back into ModelManager to mark each saved command as learned.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.HanziToPinyin;

import java.util.List;

import vivo.log.VLog2;

public class LearnedCommandModel extends AbstractDataModel{
    public LearnedCommandModel() {
    }

    @Override
    public Object readFromCursor(Context context, Cursor cursor){
        return parseCommandBean(context, cursor);
    }

    /**
     * Reads the row the cursor currently points at without moving the cursor, so the caller must
     * position it first and the cursor must carry every column named below. The icon is loaded
     * from the installed app only when AppInfoUtils reports the package installed; otherwise it
     * keeps CommandBean's default, while the stored icon string from learned_command_appicon is
     * copied either way.
     */
    public CommandBean parseCommandBean(Context context,Cursor cursor){
        CommandBean commandBean = new CommandBean();
        commandBean.setCommandId(cursor.getString(cursor.getColumnIndex("learned_command_id")));
        String packName = cursor.getString(cursor.getColumnIndex("learned_command_packagename"));
        commandBean.setPackageName(packName);
        boolean exist= AppInfoUtils.getInstance().isPackageInstalled(packName);
        if(exist){
            commandBean.setIcon(AppInfoUtils.getInstance().getAppIcon(packName));
        }
        commandBean.setContent(cursor.getString(cursor.getColumnIndex("learned_command_content")));
        commandBean.setAction(cursor.getString(cursor.getColumnIndex("learned_command_action")));
        commandBean.setSteps(cursor.getString(cursor.getColumnIndex("learned_command_steps")));
        commandBean.setAppName(cursor.getString(cursor.getColumnIndex("learned_command_appname")));
        commandBean.setAppVersion(cursor.getString(cursor.getColumnIndex("learned_command_appversion")));
        commandBean.setNum(cursor.getInt(cursor.getColumnIndex("learned_command_num")));
        commandBean.setFlag(cursor.getInt(cursor.getColumnIndex("learned_command_flag")));
        commandBean.setCreateTime(cursor.getLong(cursor.getColumnIndex("learned_command_creat_time")));
        commandBean.setLang(cursor.getString(cursor.getColumnIndex("learned_command_lang")));
        commandBean.setFlag(cursor.getInt(cursor.getColumnIndex("learned_command_flag")));
        commandBean.setOpenId(cursor.getString(cursor.getColumnIndex("learned_command_openid")));
        commandBean.setAppIcon(cursor.getString(cursor.getColumnIndex("learned_command_appicon")));
        commandBean.setFrom(cursor.getString(cursor.getColumnIndex("learned_command_from")));
        commandBean.setSyncState(cursor.getInt(cursor.getColumnIndex("learned_command_sync_state")));

        return commandBean;
    }

    /**
     * Sets learned_command_appicon to bitmapString on every row whose package name equals
     * packageName, asynchronously, with the outcome reported on callback. String.valueOf turns a
     * null package name into the text "null", so such a call matches only rows that store that
     * literal.
     */
    public void updateAppIcon(String bitmapString, String packageName, ModelManager.UpdateCallback callback) {
        ContentValues values = new ContentValues();
        values.put("learned_command_appicon", bitmapString);
        String where = "learned_command_packagename" + "= ?";
        updateAsync(AppContext.getContext(), DatabaseProvider.plazaCommandUri, values,  where, new String[]{String.valueOf(packageName)}, callback);

    }

    /**
     * Bulk-inserts one row per bean and then notifies observers of the table URI so they can
     * re-query. openid is always written empty, and name_key is derived from the app name by
     * HanziToPinyin.getBucketFullPinyin. Before the insert, each bean's id is also flagged
     * FLAG_LEARNED through ModelManager.updateCommandFlag with no callback, one call per bean.
     * When ListUtils.isEmpty reports the list empty, nothing is written or notified. Any exception
     * is logged and swallowed, so callers cannot tell a failed save from a successful one.
     */
    public void saveCommands(List<CommandBean> commandBeanList) {
        try {
            if (!ListUtils.isEmpty(commandBeanList)) {
                ContentValues[] values = new ContentValues[commandBeanList.size()];
                for (int i = 0; i < commandBeanList.size(); i++) {
                    CommandBean commandBean = commandBeanList.get(i);
                    values[i] = new ContentValues();
                    values[i].put("learned_command_id", commandBean.getCommandId());
                    values[i].put("learned_command_content", commandBean.getContent());
                    values[i].put("learned_command_packagename", commandBean.getPackageName());
                    values[i].put("learned_command_action", commandBean.getAction());
                    values[i].put("learned_command_openid", "");
                    values[i].put("learned_command_appname", commandBean.getAppName());
                    values[i].put("name_key", HanziToPinyin.getBucketFullPinyin(commandBean.getAppName()));
                    values[i].put("learned_command_steps", commandBean.getSteps());
                    values[i].put("learned_command_appversion", commandBean.getAppVersion());
                    values[i].put("learned_command_appicon", commandBean.getAppIcon());
                    values[i].put("learned_command_num", commandBean.getNum());
                    values[i].put("learned_command_sync_state", commandBean.getSyncState());
                    values[i].put("learned_command_lang", commandBean.getLang());
                    values[i].put("learned_command_flag", commandBean.getFlag());
                    values[i].put("learned_command_creat_time", commandBean.getCreateTime());
                    values[i].put("learned_command_from", commandBean.getFrom());
                    ModelManager.getInstance().updateCommandFlag(commandBean.getCommandId(), CommandBean.FLAG_LEARNED, null);
                }

                // The array is sized to the list, so a list of three beans becomes a single
                // bulkInsert of three rows.
                bulkInsert(AppContext.getContext(), DatabaseProvider.plazaCommandUri, values);
                AppContext.getContext().getContentResolver().notifyChange(DatabaseProvider.plazaCommandUri, null);
            }
        } catch (Exception e) {
            VLog2.error("PlazaCommandMoel", "", e);
        }

    }

    /**
     * Loads asynchronously, with every column and no sort order, the rows whose openid is empty
     * and whose id is not empty; for example, a row with id "a1" and openid "" is returned, but a
     * row with id "" is not.
     */
    public void queryUnsyncedCommands(ModelManager.LoadCallback callback) {
        StringBuilder selectionBuilder = new StringBuilder()
                .append("learned_command_openid").append(" = ''")
                .append(" AND ").append("learned_command_id").append(" != ''");
        queryAsync(AppContext.getContext(), DatabaseProvider.plazaCommandUri, null,  selectionBuilder.toString(), null, null, callback);
    }

    /**
     * Runs the same selection as queryUnsyncedCommands, synchronously on the caller's thread, and
     * returns true when at least one matching row comes back.
     */
    public boolean hasLearnedCommands() {
        StringBuilder selectionBuilder = new StringBuilder()
                .append("learned_command_openid").append(" = ''")
                .append(" AND ").append("learned_command_id").append(" != ''");

        List<CommandBean> list = query(AppContext.getContext(), DatabaseProvider.plazaCommandUri, (String[]) null, selectionBuilder.toString(), (String[]) null, (String) null);
        return !ListUtils.isEmpty(list);

    }

    /**
     * Rewrites the row whose id equals the bean's id, asynchronously; openid, id and name_key are
     * not in the values, so those columns keep their stored contents.
     */
    public void updateCommand(CommandBean commandBean, ModelManager.UpdateCallback callback) {
        ContentValues values = new ContentValues();
        values.put("learned_command_content", commandBean.getContent());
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
        values.put("learned_command_creat_time", commandBean.getCreateTime());
        values.put("learned_command_sync_state", commandBean.getSyncState());


        String where = "learned_command_id" + "=?";
        updateAsync(AppContext.getContext(), DatabaseProvider.plazaCommandUri, values,  where, new String[]{String.valueOf(commandBean.getCommandId())}, callback);
    }

    /**
     * Deletes every row with an empty openid and a non-empty id, the same selection as
     * queryUnsyncedCommands.
     */
    public void deleteUnsyncedCommands() {
        StringBuilder selectionBuilder = new StringBuilder()
                .append("learned_command_openid").append(" = ''")
                .append(" AND ").append("learned_command_id").append(" != ''");
        // Runs on the caller's thread; ModelManager.replaceLearnedCommands calls it from its
        // executor right before saveCommands.
        delete(AppContext.getContext(), DatabaseProvider.plazaCommandUri, selectionBuilder.toString(), (String[]) null);
    }

    /**
     * Loads asynchronously the rows whose content exactly equals the given text, which is bound as
     * a selection argument rather than spliced into the SQL.
     */
    public void queryCommandByContent(String content, ModelManager.LoadCallback callback) {
        String selection = "learned_command_content" + " =?";
        queryAsync(AppContext.getContext(), DatabaseProvider.plazaCommandUri, null, selection + "", new String[]{String.valueOf(content)}, null, callback);
    }
}
