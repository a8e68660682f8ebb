/*
 * Persists quick commands in a content provider table with content, step, no_sense_content,
 * sync_state, skill_id and type columns, through the inherited AbsModel helpers. Every write
 * encrypts the step with AESUtilesKeyStore, and extractData decrypts any non-empty step that does
 * not start with "[" before parsing it. The content column is a JSON array of phrases, which
 * extractData parses into a string list. The listing queries leave out sync_state 3, the value
 * getAllDeleteQuickCommand selects, and treat type 1 separately through
 * getAllRecommendQuickCommand. Lookup by content first narrows rows with a LIKE on
 * no_sense_content, then requires an exact match against one parsed phrase.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.AESUtilesKeyStore;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends the raw AbsModel type, so find results are cast to QuickCommandBean lists by this class
 * and its callers.
 */
public class QuickCommandModel extends AbsModel {
    @Override
    public QuickCommandBean extractData(Context context, Cursor cursor) {
        QuickCommandBean quickCommandBean = new QuickCommandBean();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, instead
        // of returning -1.
        quickCommandBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        quickCommandBean.setContent(content);
        Gson gson = new Gson();
        // Gson returns null for null content, so the content list can be null. Text that is not a
        // JSON array makes Gson throw.
        quickCommandBean.setContentList((List) gson.fromJson(content,
                new TypeToken<List<String>>() {
                }.getType()));
        String step = cursor.getString(cursor.getColumnIndexOrThrow("step"));
        // 非JSON数组形式的步骤为加密存储，需先解密
        if (!TextUtils.isEmpty(step) && !step.startsWith("[")) {
            step = AESUtilesKeyStore.getInstance().decrypt(step);
        }
        // The bean keeps the decrypted step text. A step that already starts with "[" is taken as
        // plain JSON and stored unchanged.
        quickCommandBean.setStep(step);
        // Parsing happens after decryption. If decryption does not produce a JSON array, Gson
        // throws and the row is not mapped.
        quickCommandBean.setStepBeanList((List) gson.fromJson(step, new TypeToken<List<CommandStepBean>>() {
        }.getType()));
        quickCommandBean.setNoSenseContent(cursor.getString(cursor.getColumnIndexOrThrow("no_sense_content")));
        quickCommandBean.setSyncState(cursor.getInt(cursor.getColumnIndexOrThrow("sync_state")));
        quickCommandBean.setSkillId(cursor.getString(cursor.getColumnIndexOrThrow("skill_id")));
        quickCommandBean.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        return quickCommandBean;
    }

    /**
     * Inserts a single row with a null callback. The id is not written, so the provider assigns
     * it.
     */
    public void add(QuickCommandBean model) {
        ContentValues[] values = new ContentValues[1];
        values[0] = new ContentValues();
        values[0].put("skill_id", model.getSkillId());
        values[0].put("content", model.getContent());
        // The step is stored encrypted, which is why extractData decrypts non-JSON step text on
        // read.
        values[0].put("step", AESUtilesKeyStore.getInstance().encrypt(model.getStep()));
        values[0].put("no_sense_content", model.getNoSenseContent());
        values[0].put("sync_state", model.getSyncState());
        values[0].put("type", model.getType());
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, values, null);
    }

    /**
     * Batch insert with the same column mapping as add. A null or empty list writes nothing.
     */
    public void addAllQuickCommandModel(List<QuickCommandBean> commandBeanList) {
        if (!CollectionUtils.isEmpty(commandBeanList)) {
            int size = commandBeanList.size();
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                QuickCommandBean model = commandBeanList.get(i);
                values[i] = new ContentValues();
                values[i].put("skill_id", model.getSkillId());
                values[i].put("content", model.getContent());
                values[i].put("step", AESUtilesKeyStore.getInstance().encrypt(model.getStep()));
                values[i].put("no_sense_content", model.getNoSenseContent());
                values[i].put("sync_state", model.getSyncState());
                values[i].put("type", model.getType());
            }
            add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, values);
        }
    }

    /**
     * Re-encrypts the plaintext step from the bean and overwrites all six data columns.
     */
    public void update(QuickCommandBean model) {
        ContentValues values = new ContentValues();
        values.put("skill_id", model.getSkillId());
        values.put("content", model.getContent());
        values.put("step", AESUtilesKeyStore.getInstance().encrypt(model.getStep()));
        values.put("no_sense_content", model.getNoSenseContent());
        values.put("sync_state", model.getSyncState());
        values.put("type", model.getType());
        // The selection is the bean's id, so only that row is written.
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, values, "_id" + "=?", new String[]{String.valueOf(model.getId())}, null);
    }

    /**
     * The id parameter, not the bean's id, is concatenated into the selection. For example,
     * updateById(5, bean) writes with "_id=5" and ignores bean.getId().
     */
    public void updateById(int id, QuickCommandBean model) {
        StringBuilder selection = new StringBuilder().append("_id" + "=" + id);
        ContentValues values = new ContentValues();
        values.put("skill_id", model.getSkillId());
        values.put("content", model.getContent());
        values.put("step", AESUtilesKeyStore.getInstance().encrypt(model.getStep()));
        values.put("no_sense_content", model.getNoSenseContent());
        values.put("sync_state", model.getSyncState());
        values.put("type", model.getType());
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, values, selection.toString(), null, null);
    }

    public void getAllQuickCommand(DataManager.LoadedCallBack loadedCallBack) {
        // This listing leaves out rows with sync_state 3, rows with type 1, and rows whose content
        // is the literal empty JSON array '[]'. It sorts newest id first.
        StringBuilder selection = new StringBuilder().append("sync_state" + "!=" + 3);
        selection.append(" AND " + "type" + "!=" + 1);
        selection.append(" AND " + "content" + "!= " + "\'[]\'");
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, selection.toString(), null,
                "_id" + " DESC", loadedCallBack);
    }

    public void getAllRecommendQuickCommand(DataManager.LoadedCallBack loadedCallBack) {
        // Returns only type 1 rows, with no sync_state filter, so rows with sync_state 3 of that
        // type are included.
        StringBuilder selection = new StringBuilder().append("type" + "=" + 1);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, selection.toString(), null,
                "_id" + " DESC", loadedCallBack);
    }

    public void getQuickCommandByContent(final String content, final DataManager.LoadedCallBack loadedCallBack) {
        // LIKE is only a coarse filter. Bound as "%" + content + "%", content "abc" becomes
        // "%abc%", and any % or _ inside content also acts as a wildcard.
        StringBuilder selection = new StringBuilder().append("no_sense_content" + " like ?");
        selection.append(" AND " + "sync_state" + "!=" + 3);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, selection.toString(),
                new String[]{"%" + content + "%"},
                null, new DataManager.LoadedCallBack() {
                    @Override
                    public <T> void onDataLoaded(T data) {
                        boolean find = false;
                        Iterator<String> iterator;
                        QuickCommandBean bean = null;
                        // The search stops at the first bean with a matching phrase. When find is
                        // true, bean holds that match.
                        if (data != null) {
                            List<QuickCommandBean> list = (List<QuickCommandBean>) data;
                            if (!CollectionUtils.isEmpty(list)) {
                                List<String> comContentList = null;
                                for (int i = 0; i < list.size(); i++) {
                                    bean = list.get(i);
                                    comContentList = bean.getContentList();
                                    if (!CollectionUtils.isEmpty(comContentList)) {
                                        iterator = comContentList.iterator();

                                        while (iterator.hasNext()) {
                                            String c = iterator.next();
                                            // Each stored phrase is lowercased by
                                            // FileUtil.formatLowCase, but content is compared as
                                            // given, so it matches only if it is already in that
                                            // form.
                                            String comC = FileUtil.formatLowCase(c);
                                            if (TextUtils.equals(comC, content)) {
                                                find = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (find) {
                                        break;
                                    }
                                }
                            }
                        }

                        // The caller always gets onDataLoaded, either with a one-element list or
                        // with null.
                        if (find) {
                            ArrayList<QuickCommandBean> results = new ArrayList<>();
                            results.add(bean);
                            loadedCallBack.onDataLoaded(results);
                        } else {
                            loadedCallBack.onDataLoaded(null);
                        }

                    }

                    @Override
                    public void onDataLoadFail() {
                        // A failed load is also reported as onDataLoaded(null), so the caller
                        // cannot tell a failure from a query with no match.
                        loadedCallBack.onDataLoaded(null);
                    }
                });

    }

    public void getQuickCommandById(int id, DataManager.LoadedCallBack loadedCallBack) {
        // The id is concatenated as an integer, and rows with sync_state 3 are excluded even when
        // the id matches.
        StringBuilder selection = new StringBuilder().append("_id" + "=" + id);
        selection.append(" AND " + "sync_state" + "!=" + 3);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, selection.toString(), null, null, loadedCallBack);
    }

    public void deleteQuickCommandById(int id, DataManager.DeletedCallBack deletedCallBack) {
        // Deletes by id regardless of sync_state or type.
        StringBuilder selection = new StringBuilder().append("_id" + "=" + id);
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, selection.toString(), null, deletedCallBack);
    }

    public void deleteQuickCommandByType(int type) {
        // Removes every row of the given type. For example, type 1 clears exactly the rows
        // getAllRecommendQuickCommand returns.
        StringBuilder selection = new StringBuilder().append("type" + "=" + type);
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, selection.toString(), null);
    }

    public void deleteAllQuickCommand(DataManager.DeletedCallBack deletedCallBack) {
        // A null selection deletes every row in the table.
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, null, deletedCallBack);
    }

    /**
     * Deletes all rows without a callback.
     */
    public void deleteAllQuickCommandSync() {
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, null);
    }

    public void getAllNotSyncQuickCommand(DataManager.LoadedCallBack loadedCallBack) {
        // Selects only rows whose sync_state is 2.
        StringBuilder selection = new StringBuilder().append("sync_state" + "=" + 2);
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, selection.toString(), null, null, loadedCallBack);
    }

    public void getAllDeleteQuickCommand(DataManager.LoadedCallBack loadedCallBack) {
        StringBuilder selection = new StringBuilder().append("sync_state" + "=" + 3);
        // Rows must also have a non-empty skill_id. A NULL skill_id fails the != '' test, so those
        // rows are left out too.
        selection.append(" AND " + "skill_id" + "!='" + "'");
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null, selection.toString(), null, null, loadedCallBack);
    }

    /**
     * A synchronous variant that also excludes type 1 and normalizes phrases with FileUtil.format
     * rather than formatLowCase. It returns the first matching bean, or null when nothing matches
     * or find returns nothing.
     */
    public QuickCommandBean getQuickCommandByContentSync(String content) {
        StringBuilder selection = new StringBuilder();
        selection.append("no_sense_content" + " like ?");
        selection.append(" AND " + "sync_state" + " != " + 3);
        selection.append(" AND " + "type" + " != " + 1);
        List<QuickCommandBean> list = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_QUICK_COMMAND, null,
                selection.toString(), new String[]{"%" + content + "%"}, null);
        List<String> comContentList;
        QuickCommandBean bean;
        if (!CollectionUtils.isEmpty(list)) {
            boolean find = false;
            bean = null;
            // Scans in query order, which has no sort clause, and returns the first bean with a
            // phrase equal to content.
            for (int i = 0; i < list.size(); i++) {
                bean = list.get(i);
                comContentList = bean.getContentList();
                if (!CollectionUtils.isEmpty(comContentList)) {
                    Iterator<String> iterator = comContentList.iterator();

                    while (iterator.hasNext()) {
                        String c = iterator.next();
                        String comC = FileUtil.format(c);
                        if (TextUtils.equals(comC, content)) {
                            find = true;
                            break;
                        }
                    }
                }
                if (find) {
                    break;
                }
            }
            if (find) {
                return bean;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
