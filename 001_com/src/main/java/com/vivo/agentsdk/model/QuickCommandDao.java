/*
 * Maps rows of the quick-command table to QuickCommandBean and back through
 * DatabaseProvider.quickCommandUri. Every write path (insert, insertAll, update) passes the step
 * text through AesKeyStore.encrypt. fromCursor decrypts step only when the stored value is not
 * already a JSON array, so both forms can be read. The content and step columns hold JSON lists
 * that fromCursor expands with Gson into the bean's contentList and stepBeanList. Lookups by
 * no_sense_content first narrow the rows with a LIKE filter and then require an exact match
 * against one entry of contentList.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.AesKeyStore;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷指令表的数据访问，step字段加密存储
 */
public class QuickCommandDao extends AbstractDataModel {

    /**
     * Hook the base class uses to turn each cursor row into an object; it delegates to fromCursor,
     * so the typed method and the hook build identical beans.
     */
    @Override
    public Object readFromCursor(Context context, Cursor cursor) {
        return fromCursor(context, cursor);
    }

    /**
     * Reads the current row only. getColumnIndexOrThrow makes a missing column fail with an
     * exception instead of giving a silent default. A null content or step string yields a null
     * list, since Gson returns null for null input.
     */
    public QuickCommandBean fromCursor(Context context, Cursor cursor) {
        QuickCommandBean bean = new QuickCommandBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        bean.setContent(content);
        Gson mGson = new Gson();
        // The raw JSON string is kept in content and its parsed form in contentList, and both must
        // stay consistent: queryByNoSenseContent and findByNoSenseContent search contentList, not
        // content.
        bean.setContentList(mGson.fromJson(content, new TypeToken<List<String>>() {
        }.getType()));
        String step2 = cursor.getString(cursor.getColumnIndexOrThrow("step"));
        // 非JSON数组的step为加密内容
        if (!TextUtils.isEmpty(step2) && !step2.startsWith("[")) {
            step2 = AesKeyStore.getInstance().decrypt(step2);
        }
        bean.setStep(step2);
        // At this point step2 holds plain JSON in both cases, so stepBeanList is parsed from the
        // decrypted text and the bean's step field carries the plaintext rather than the stored
        // value.
        bean.setStepBeanList(mGson.fromJson(step2, new TypeToken<List<CommandStepBean>>() {
        }.getType()));
        bean.setNoSenseContent(cursor.getString(cursor.getColumnIndexOrThrow("no_sense_content")));
        bean.setSyncState(cursor.getInt(cursor.getColumnIndexOrThrow("sync_state")));
        bean.setSkillId(cursor.getString(cursor.getColumnIndexOrThrow("skill_id")));
        bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        return bean;
    }

    /**
     * Writes one row asynchronously with a null listener, so the caller gets no completion or
     * failure signal; _id is not put, leaving it to the table.
     */
    public void insert(QuickCommandBean dao) {
        ContentValues[] slotBeans = new ContentValues[1];
        slotBeans[0] = new ContentValues();
        slotBeans[0].put("skill_id", dao.getSkillId());
        slotBeans[0].put("content", dao.getContent());
        // Encrypting here is the counterpart of the conditional decrypt in fromCursor; every row
        // written by this class stores the encrypted form.
        slotBeans[0].put("step", AesKeyStore.getInstance().encrypt(dao.getStep()));
        slotBeans[0].put("no_sense_content", dao.getNoSenseContent());
        slotBeans[0].put("sync_state", dao.getSyncState());
        slotBeans[0].put("type", dao.getType());
        insertAsync(AppContext.getContext(), DatabaseProvider.quickCommandUri, slotBeans, null);
    }

    /**
     * A null or empty list returns at once without touching the provider; otherwise one
     * ContentValues per bean, in list order, goes to bulkInsert in a single synchronous call.
     */
    public void insertAll(List<QuickCommandBean> quickCommands) {
        if (ListUtils.isEmpty(quickCommands)) {
            return;
        }
        int size = quickCommands.size();
        ContentValues[] slotBeans = new ContentValues[size];
        for (int i = 0; i < size; ++i) {
            QuickCommandBean bean = quickCommands.get(i);
            slotBeans[i] = new ContentValues();
            slotBeans[i].put("skill_id", bean.getSkillId());
            slotBeans[i].put("content", bean.getContent());
            slotBeans[i].put("step", AesKeyStore.getInstance().encrypt(bean.getStep()));
            slotBeans[i].put("no_sense_content", bean.getNoSenseContent());
            slotBeans[i].put("sync_state", bean.getSyncState());
            slotBeans[i].put("type", bean.getType());
        }
        bulkInsert(AppContext.getContext(), DatabaseProvider.quickCommandUri, slotBeans);
    }

    /**
     * Rewrites all six columns of the row whose _id equals id, so a field left null in the bean is
     * written as null rather than kept; the update is asynchronous with no listener.
     */
    public void update(int id, QuickCommandBean dao) {
        String where = "_id=" + id;
        ContentValues slotBean = new ContentValues();
        slotBean.put("skill_id", dao.getSkillId());
        slotBean.put("content", dao.getContent());
        slotBean.put("step", AesKeyStore.getInstance().encrypt(dao.getStep()));
        slotBean.put("no_sense_content", dao.getNoSenseContent());
        slotBean.put("sync_state", dao.getSyncState());
        slotBean.put("type", dao.getType());
        updateAsync(AppContext.getContext(), DatabaseProvider.quickCommandUri, slotBean, where, null, null);
    }

    /**
     * 按_id倒序查询快捷指令，排除sync_state为3、type为1及content为空列表的记录
     */
    public void queryValid(DataModel.LoadListener listener) {
        // content is compared as its stored JSON text, so only a column exactly equal to "[]" is
        // dropped, and under SQL null comparison a row with a NULL sync_state, type or content is
        // excluded as well.
        String where = "sync_state!=3";
        where += " AND type!=1";
        where += " AND content!= '[]'";
        // Rows reach the caller's listener newest _id first, with no further filtering.
        queryAsync(AppContext.getContext(), DatabaseProvider.quickCommandUri, null, where, null, "_id DESC", listener);
    }

    /**
     * 根据no sense content模糊查询快捷指令列表
     */
    public void queryByNoSenseContent(String content, DataModel.LoadListener listener) {
        // For content "abc" the argument becomes "%abc%", so any no_sense_content containing abc
        // is a candidate; a % or _ inside content also acts as a LIKE wildcard.
        String where = "no_sense_content like ?";
        where += " AND sync_state!=3";
        String[] selectionArgs = new String[]{"%" + content + "%"};
        // The wrapping listener hides failures: a failed load and a load with no exact match both
        // reach the caller as onDataLoaded(null).
        queryAsync(AppContext.getContext(), DatabaseProvider.quickCommandUri, null, where, selectionArgs, null, new DataModel.LoadListener() {
            @Override
            public <T> void onDataLoaded(T result) {
                boolean existSame = false;
                QuickCommandBean existBean = null;
                if (result != null) {
                    List<QuickCommandBean> list = (List<QuickCommandBean>) result;
                    if (!ListUtils.isEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            existBean = list.get(i);
                            List<String> contents = existBean.getContentList();
                            if (!ListUtils.isEmpty(contents)) {
                                for(String equalContent : contents) {
                                    // A candidate counts only when one of its content entries,
                                    // after FileUtil2.removeSpecialCharsLowerCase, equals content
                                    // exactly; passing the LIKE filter alone is not enough.
                                    if (TextUtils.equals(FileUtil2.removeSpecialCharsLowerCase(equalContent), content)) {
                                        existSame = true;
                                        break;
                                    }
                                }
                            }
                            // Stops at the first matching row, so when several rows match only the
                            // earliest in result order is returned.
                            if (existSame) {
                                break;
                            }
                        }
                    }
                }

                // existBean still points at the last row visited even without a match, so the
                // existSame flag, not existBean, decides the outcome; a match is delivered as a
                // one-element list.
                if (existSame) {
                    List<QuickCommandBean> commands = new ArrayList<>();
                    commands.add(existBean);
                    listener.onDataLoaded(commands);
                } else {
                    listener.onDataLoaded(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                listener.onDataLoaded(null);
            }
        });
    }

    /**
     * A row with sync_state 3 is invisible here even when its id exists, so such an id yields no
     * row.
     */
    public void queryById(int id, DataModel.LoadListener listener) {
        String where = "_id=" + id + " AND sync_state!=3";
        queryAsync(AppContext.getContext(), DatabaseProvider.quickCommandUri, null, where, null, null, listener);
    }

    public void deleteById(int id, DataModel.DeleteListener listener) {
        String where = "_id=" + id;
        deleteAsync(AppContext.getContext(), DatabaseProvider.quickCommandUri, where, null, listener);
    }

    /**
     * Synchronous, unlike the insert and update methods, and removes every row of that type
     * whatever its sync_state.
     */
    public void deleteByType(int type) {
        String where = "type=" + type;
        delete(AppContext.getContext(), DatabaseProvider.quickCommandUri, where, null);
    }

    /**
     * A null selection applies the delete to every row of the table.
     */
    public void deleteAll() {
        delete(AppContext.getContext(), DatabaseProvider.quickCommandUri, null, null);
    }

    /**
     * 查询sync_state=3且skill_id不为空的快捷指令
     */
    public void queryPendingDelete(DataModel.LoadListener listener) {
        // Under SQL null comparison a NULL skill_id makes "skill_id!=''" unknown, so rows without
        // a skill_id are excluded as well as rows with an empty one.
        String where = "sync_state=3 AND skill_id!=''";
        queryAsync(AppContext.getContext(), DatabaseProvider.quickCommandUri, null, where, null, null, listener);
    }

    /**
     * Synchronous counterpart of queryByNoSenseContent with two differences: it also excludes type
     * 1 rows, and it normalises entries with FileUtil2.removeSpecialChars rather than the
     * lower-case variant. It returns the first row whose contentList holds an exact match, or null
     * when nothing matches or the query yields no rows.
     */
    public QuickCommandBean findByNoSenseContent(String content) {
        String where = "no_sense_content like ?";
        where += " AND sync_state != 3";
        where += " AND type != 1";
        String[] selectionArgs = new String[]{"%" + content + "%"};
        List<QuickCommandBean> list = query(AppContext.getContext(), DatabaseProvider.quickCommandUri, null, where, selectionArgs, null);
        boolean existSame = false;
        QuickCommandBean existBean = null;
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                existBean = list.get(i);
                List<String> contents = existBean.getContentList();
                if (!ListUtils.isEmpty(contents)) {
                    for(String equalContent : contents) {
                        if (TextUtils.equals(FileUtil2.removeSpecialChars(equalContent), content)) {
                            existSame = true;
                            break;
                        }
                    }
                }
                if (existSame) {
                    break;
                }
            }
        }

        if (existSame) {
            return existBean;
        }
        return null;
    }
}
