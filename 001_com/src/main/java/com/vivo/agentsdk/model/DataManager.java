/*
 * Serves as one entry point for reading and writing the app's stored skills, learned and plaza
 * commands, quick commands, white-listed apps, app icons, music and time or scene tasks. Each call
 * is forwarded to a model object for its area. Each model is created lazily, the first time any
 * method of its area needs it, and is then reused by every later call through the shared
 * singleton. Most results come back through the callback interfaces declared here; only the few
 * methods with a non-void return hand data back directly. Some methods queue their work on one
 * background thread, so those calls run one after another in submission order, while the rest run
 * on whatever thread the caller is using.
 */
package com.vivo.agentsdk.model;

import android.content.Context;

import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.MusicBean;
import com.vivo.agentsdk.model.bean.OfficialSkillsBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Callers reach this class through getInstance; a second object made with the default constructor
 * would own its own executor and its own set of models, sharing nothing with the singleton.
 */
public class DataManager {
    /**
     * One worker thread runs every Runnable submitted by the asynchronous methods, strictly in
     * submission order. For example, a white-list add queued before a white-list update finishes
     * before the update starts. Work that a method does directly on the caller's thread is not
     * placed in this queue and can overlap with queued tasks.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Declared volatile so that a thread seeing a non-null reference in the unlocked check in
     * getInstance also sees the fully constructed object behind it.
     */
    private static volatile DataManager mInstance;

    /**
     * Every model field starts null and is assigned the first time a method of its area runs;
     * after that the same instance serves all calls of that area. The null check and the
     * assignment take no lock, so the field is written by whichever thread makes the first call.
     */
    private SkillModel mSkillModel;
    private CommandModel mCommandModel;
    private PlazaCommandMoel mPlazaCommandModel;
    private AccountModel mAccountModel;
    private AppWhiteListBeanModel mAppWhiteListBeanModel;
    private AppSkillVerticalModel mAppSkillVerticalModel;
    private AppInfoModel mAppInfoModel;
    private QuickCommandModel mQuickCommandModel;
    private CommandSearchModel mCommandSearchModel;
    /**
     * Used for the per-app listings of both learned commands and plaza commands, separately from
     * mCommandModel and mPlazaCommandModel, which hold the command rows themselves.
     */
    private AppCommandModel mAppCommandModel;

    /**
     * Besides slot data, this model also answers searchQuickCommandByContent, so quick-command
     * text search does not go through mQuickCommandModel.
     */
    private SkillsSlotInfoModel mSkillsSlotInfoModel;
    private MusicBeanModel mMusicBeanModel;
    private TimeSceneModel mTimeSceneModel;
    private SkillSearchModel mSkillSearchModel;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, made while holding the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static DataManager getInstance() {
        if (mInstance == null) {
            synchronized (DataManager.class) {
                if (mInstance == null) {
                    mInstance = new DataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The account methods share one AccountModel and pass the caller's callback to it unchanged;
     * which thread the callback runs on is decided by the model, not here.
     */
    public void getAccount(LoadedCallBack loadedCallBack) {
        if (mAccountModel == null) {
            mAccountModel = new AccountModel();
        }
        mAccountModel.getAccount(loadedCallBack);
    }

    public void updateAccount(AccountBean accountBean, UpdatedCallBack updatedCallBack) {
        if (mAccountModel == null) {
            mAccountModel = new AccountModel();
        }
        mAccountModel.updateAccount(accountBean, updatedCallBack);
    }

    /**
     * Takes no bean or id, only the callback, and forwards to removeAccount.
     */
    public void deleteAccount(DeletedCallBack deletedCallBack) {
        if (mAccountModel == null) {
            mAccountModel = new AccountModel();
        }
        mAccountModel.removeAccount(deletedCallBack);
    }

    public void addAccount(AccountBean accountBean, AddedCallBack addedCallBack) {
        if (mAccountModel == null) {
            mAccountModel = new AccountModel();
        }
        mAccountModel.addAccount(accountBean, addedCallBack);
    }

    /**
     * Queues one background task that optionally removes every official skill of the given type
     * and then adds the list. Because both steps sit in the same Runnable, no other queued task
     * can run between them. Example: clearAll true, type HOT_SKILL, three beans gives remove by
     * type, add three, then onDataAdded(3).
     */
    public void addOfficialSkillList(boolean clearAll, final int type,
                                     final List<SkillBean> skillBeans,
                                     final AddedCallBack addedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // clearAll is read inside the anonymous Runnable without being declared final;
                // this compiles only because the parameter is never reassigned in the method,
                // which makes it effectively final.
                if (clearAll) {
                    mSkillModel.removeAllOfficialSkillByType(type);
                }
                mSkillModel.addOfficialSkillList(skillBeans);
                if (addedCallBack != null) {
                    // An empty list reports onDataAddFail even though, with clearAll true, the
                    // removal for that type has already been issued on this same task.
                    if (!CollectionUtils.isEmpty(skillBeans)) {
                        // The number reported is the size of the input list, taken before any
                        // storage result is known, not a count read back from storage.
                        addedCallBack.onDataAdded(skillBeans.size());
                    } else {
                        addedCallBack.onDataAddFail();
                    }
                }
            }
        });
    }

    /**
     * Each callback method below is generic, so the model invoking it chooses the payload type at
     * every call and the implementer receives it as T; an implementation has to know what each
     * query delivers.
     */
    public interface RefreshCallback {
        /**
         * A refresh result: success carries no data, while failure can carry a payload of any
         * type.
         */
        void onDataRefreshed();

        <T> void onDataRefreshFail(T data);
    }

    /**
     * An upload outcome with no payload in either direction.
     */
    public interface UpLoadedCallback {
        void onDataUploaded();

        void onDataUploadFail();
    }

    /**
     * addOfficialSkillList and addPlazaCommandList both pass an Integer, the size of the input
     * list, to onDataAdded.
     */
    public interface AddedCallBack {
        <T> void onDataAdded(T data);

        void onDataAddFail();
    }

    /**
     * getAllAppInfoNotSync delivers the List<AppInfo> returned by the model through onDataLoaded,
     * and calls onDataLoadFail when its context is null.
     */
    public interface LoadedCallBack {
        <T> void onDataLoaded(T data);

        void onDataLoadFail();
    }

    /**
     * An update failure carries an int code, whose meaning comes from the model that reports it.
     */
    public interface UpdatedCallBack {
        <T> void onDataUpdated(T data);

        void onDataUpdateFail(int code);
    }

    /**
     * A deletion result, with a payload of any type on success and none on failure.
     */
    public interface DeletedCallBack {
        <T> void onDataDeleted(T data);

        void onDataDeleteFail();
    }

    /**
     * Receives a plain int, used by the official-skill count and by the time and scene task count
     * queries.
     */
    public interface CountCallback {
        void getCount(int count);
    }

    /**
     * Does the same remove-then-add as addOfficialSkillList, but on the caller's thread and with
     * no callback. It is not queued behind the worker thread, so it can interleave with skill
     * tasks already submitted there.
     */
    public void addOfficialSkillListSync(boolean clearAll, final int type,
                                         final List<SkillBean> skillBeans) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        if (clearAll) {
            mSkillModel.removeAllOfficialSkillByType(type);
        }
        mSkillModel.addOfficialSkillList(skillBeans);
    }

    public void addOfficialSkill(SkillBean skillBean, AddedCallBack addedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Unlike the list version, this hands the callback to the model, so the result comes from
        // the model rather than from the size of the input.
        mSkillModel.addOfficialSkill(skillBean, addedCallBack);
    }

    /**
     * Updates icons on skill rows only; the command and plaza tables have their own icon update
     * methods further down.
     */
    public void updateSkillAppIconByPckgName(String packageName, String iconName, UpdatedCallBack
            updatedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.updateAppIconByPckgName(packageName, iconName, updatedCallBack);
    }

    public void deleteOfficialSkill(String id, DeletedCallBack deletedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.removeOfficialSkill(id, deletedCallBack);
    }

    public void updateOfficialSkill(SkillBean skillBean, UpdatedCallBack updatedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.updateOfficialSkill(skillBean, updatedCallBack);
    }

    /**
     * Returns true or false for NORMAL_SKILL rows only; stored hot skills do not affect the
     * answer.
     */
    public boolean hasOfficialSkills() {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        return mSkillModel.hasOfficialSkills(SkillBean.NORMAL_SKILL);
    }

    // 普通技能
    public void getAllOfficialSkillCount(CountCallback callback) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Forwards NORMAL_SKILL and the count callback; hot skills are not counted.
        mSkillModel.getOfficialSkillCount(SkillBean.NORMAL_SKILL, callback);
    }

    public void getAllOfficialSkill(LoadedCallBack loadedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Forwards NORMAL_SKILL to the model's query by type; getAllHotOfficialSkill makes the
        // same call with HOT_SKILL.
        mSkillModel.getOfficialSkillByType(SkillBean.NORMAL_SKILL, loadedCallBack);
    }

    /**
     * The callback comes first in this signature but last in the model call. The requested count
     * is forwarded to the model's random query for NORMAL_SKILL.
     */
    public void getOfficialSkillByLimit(LoadedCallBack loadedCallBack, int count) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.getOfficialSkillRandom(SkillBean.NORMAL_SKILL, count, loadedCallBack);
    }
    // 热门技能

    public void getAllHotOfficialSkill(LoadedCallBack loadedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Same query by type as getAllOfficialSkill, with HOT_SKILL in place of NORMAL_SKILL.
        mSkillModel.getOfficialSkillByType(SkillBean.HOT_SKILL, loadedCallBack);
    }

    public void getHotOfficialSkillByShowType(int showType,
                                              LoadedCallBack loadedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // showType is passed to a model method that is specific to hot skills, so normal skills
        // are never part of this result.
        mSkillModel.getHotOfficialSkillByType(showType, loadedCallBack);
    }

    /**
     * The skill type is fixed to HOT_SKILL and the show type to SHOW_FULL, so only count varies
     * between calls, e.g. count 4 requests four entries from the random query.
     */
    public void getHotOfficialSkillByLimit(LoadedCallBack loadedCallBack, int count) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.getOfficialSkillByTypeAndLimitAndRandom(SkillBean.HOT_SKILL,
                SkillBean.SHOW_FULL, count, loadedCallBack);
    }

    public void removeAllHotOfficialSkill(DeletedCallBack callBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Removes hot skills only; the two removeAllOfficialSkill overloads below act on
        // NORMAL_SKILL instead.
        mSkillModel.removeAllOfficialSkillByType(SkillBean.HOT_SKILL, callBack);
    }

    public void removeAllOfficialSkill(DeletedCallBack callBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.removeAllOfficialSkillByType(SkillBean.NORMAL_SKILL, callBack);
    }

    /**
     * The overload without a callback, for callers that need no result; it targets the same
     * NORMAL_SKILL type as the overload above.
     */
    public void removeAllOfficialSkill() {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.removeAllOfficialSkillByType(SkillBean.NORMAL_SKILL);
    }

    public void removeAllOfficialSkillByPkgName(String packageName) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Removal is limited to NORMAL_SKILL rows of the given package; hot skills of that package
        // are left to other calls.
        mSkillModel.removeAllOfficialSkillByPkgName(SkillBean.NORMAL_SKILL, packageName);
    }

    public List<SkillBean> getSkillsGroupByPacakageName() {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Returns the model's result directly and runs on the caller's thread, so calling it from
        // a UI thread keeps that thread busy for the query.
        return mSkillModel.getSkillsGroupByPacakageName();
    }

    public void getClassifyOfficialSkillByPackageName(final String packageName,
                                                      final LoadedCallBack
                                                              loadedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Queued on the worker thread, unlike getOfficialSkillByPackageName below, which calls the
        // model directly on the caller's thread.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mSkillModel.getClassifySkillByPackageName(packageName, loadedCallBack);
            }
        });
    }

    public void getOfficialSkillByPackageName(final String packageName, LoadedCallBack
            loadedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        // Called directly; any move off the caller's thread is up to the model.
        mSkillModel.getSkillByPackageName(packageName, loadedCallBack);
    }

    public void getOfficialSkillByAppName(final String source, LoadedCallBack loadedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.getSkillByAppName(source, loadedCallBack);
    }

    public void getOfficialSkillByContent(final String content, LoadedCallBack loadedCallBack) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        mSkillModel.getSkillByContent(content, loadedCallBack);
    }

    /**
     * The synchronous counterpart of getOfficialSkillByContent: it returns the single bean from
     * the model instead of using a callback.
     */
    public SkillBean getOfficialSkillByContentSync(final String content) {
        if (mSkillModel == null) {
            mSkillModel = new SkillModel();
        }
        return mSkillModel.getSkillByContentSync(content);
    }

    /**
     * The learned-command methods share one CommandModel; add, remove and update all pass the
     * caller's callback through unchanged.
     */
    public void addLearnedCommand(CommandBean commandBean, AddedCallBack addedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        mCommandModel.addLearnedCommand(commandBean, addedCallBack);
    }

    public void addLearnedCommandList(final List<CommandBean> commandBeans, final
    AddedCallBack addedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        mCommandModel.addLearnedCommandList(commandBeans, addedCallBack);
    }

    public void removeLearnedCommand(CommandBean commandBean, DeletedCallBack deletedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        mCommandModel.removeLearnedCommand(commandBean, deletedCallBack);
    }

    //  全部删除
    public void removeAllLearnedCommand(DeletedCallBack callBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // The same callback object is handed to both this removal and the quick-command removal on
        // the next call. A caller may therefore hear from each, and the quick-command deletion
        // starts only after this call returns.
        mCommandModel.removeAllLearnedCommands(callBack);
        // 同时删除快捷指令
        deleteAllQuickCommand(callBack);
    }

    // 根据包名去获取指令详情
    public void getLearnedCommandsByPackgeName(String packageName, LoadedCallBack
            loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // The package name is forwarded as given; an empty or null name is not checked here.
        mCommandModel.getLearnedCommandsByPackgeName(packageName, loadedCallBack);
    }

    // 更新无语义指令
    public void updateLearnedCommand(CommandBean commandBean, UpdatedCallBack updatedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Updates a whole CommandBean, while updateLearnedCommandFlagByCommandId below changes
        // only a flag, addressed by id.
        mCommandModel.updateLearnedCommand(commandBean, updatedCallBack);
    }

    // 根据commandId去更新无语义指令
    public void updateLearnedCommandFlagByCommandId(String commandId, int flag,
                                                    UpdatedCallBack callBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Forwards the id and the new flag value to updateCommandById; the flag's values are
        // defined by the model.
        mCommandModel.updateCommandById(commandId, flag, callBack);
    }

    //  获取未同步的无语义指令
    public void getNotSyncLearnedCommands(LoadedCallBack loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Returns the commands that the model marks as not yet synced, through the loaded
        // callback.
        mCommandModel.getNotSyncLearnedCommands(loadedCallBack);
    }

    // 删除的无语义指令
    public void getDeletedLearnedCommands(LoadedCallBack loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Lists commands the model holds as deleted, which lets them be reported elsewhere before
        // removal.
        mCommandModel.getDeletedLearnedCommands(loadedCallBack);
    }

    /**
     * Updates icons on learned-command rows only, using the Base64 string given; the skill and
     * plaza tables have their own versions.
     */
    public void updateAppIconByPckgName(final String pkgName, final String iconBase64, final
    UpdatedCallBack updatedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        mCommandModel.updateAppIconByPckgName(pkgName, iconBase64, updatedCallBack);
    }

    public void getLearnedCommands(LoadedCallBack loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        mCommandModel.getLearnedCommands(loadedCallBack);
    }

    // 获取全部已学指令上传
    public void getOnlineLearnedCommands(LoadedCallBack loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Forwards to getOnlineLearnedCommands, a separate query from getLearnedCommands above.
        mCommandModel.getOnlineLearnedCommands(loadedCallBack);
    }

    // 查询好所有app
    public void getAppLearnedCommands(LoadedCallBack loadedCallBack) {
        if (mAppCommandModel == null) {
            mAppCommandModel = new AppCommandModel();
        }
        // Goes to AppCommandModel rather than CommandModel, so the result is grouped per app
        // rather than per command.
        mAppCommandModel.getAllAppLearnedCommandInfo(loadedCallBack);
    }

    // plaza
    public void updatePlazaAppIconByPckgName(final String pkgName, final String iconBase64,
                                             final UpdatedCallBack updatedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        // Plaza-table counterpart of updateAppIconByPckgName, with the same package name and
        // Base64 icon inputs.
        mPlazaCommandModel.updatePlazaAppIconByPckgName(pkgName, iconBase64, updatedCallBack);
    }

    /**
     * Replaces the whole plaza table on the worker thread: deleteAllCommands, then
     * addPlazaCommandList, inside one task so no other queued task runs between them.
     */
    public void addPlazaCommandList(final List<CommandBean> commandBeans,
                                    final AddedCallBack callBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPlazaCommandModel.deleteAllCommands();
                mPlazaCommandModel.addPlazaCommandList(commandBeans);
                if (callBack != null) {
                    // As with skills, an empty list reports onDataAddFail after the delete has
                    // already run, and a non-empty one reports its size, e.g. 12 commands give
                    // onDataAdded(12).
                    if (!CollectionUtils.isEmpty(commandBeans)) {
                        callBack.onDataAdded(commandBeans.size());
                    } else {
                        callBack.onDataAddFail();
                    }
                }
            }
        });
    }

    /**
     * Same delete-then-add on the caller's thread with no callback, outside the worker queue.
     */
    public void addPlazaCommandListSync(final List<CommandBean> commandBeans) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        mPlazaCommandModel.deleteAllCommands();
        mPlazaCommandModel.addPlazaCommandList(commandBeans);
    }

    public void updatePlazaCommand(CommandBean commandBean, UpdatedCallBack updatedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        mPlazaCommandModel.updateCommand(commandBean, updatedCallBack);
    }

    /**
     * Plaza counterpart of updateLearnedCommandFlagByCommandId, changing only a flag, addressed by
     * command id.
     */
    public void updatePlazaCommandFlagByCommandId(String commandId, int flag,
                                                  UpdatedCallBack callBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        mPlazaCommandModel.updateCommandById(commandId, flag, callBack);
    }

    public void getAppPlazaCommands(LoadedCallBack loadedCallBack) {
        if (mAppCommandModel == null) {
            mAppCommandModel = new AppCommandModel();
        }
        // Per-app plaza listing from AppCommandModel; the plaza rows themselves come from
        // getPlazaCommands.
        mAppCommandModel.getAllAppPlazaCommandInfo(loadedCallBack);
    }

    public void getPlazaCommands(LoadedCallBack loadedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        mPlazaCommandModel.getPlazaCommands(loadedCallBack);
    }

    public boolean hasPlazaCommands() {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        // Answers directly on the caller's thread, with no callback.
        return mPlazaCommandModel.hasPlazaCommands();
    }

    public void removeAllPlazaCommands(DeletedCallBack deletedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        // The overload of deleteAllCommands that takes a callback; the replace paths above use the
        // one without.
        mPlazaCommandModel.deleteAllCommands(deletedCallBack);
    }

    public void getNewPlazaCommands(LoadedCallBack loadedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        // Forwards to the model's query for new plaza commands; what makes a command new is
        // decided by the model.
        mPlazaCommandModel.getNewPlazaCommands(loadedCallBack);
    }

    public void getPlazaCommandsByPackgeName(String packageName, LoadedCallBack
            loadedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        mPlazaCommandModel.getPlazaCommandsByPackgeName(packageName, loadedCallBack);
    }

    //  全局搜索
    public void searchCommand(final boolean plaza, final String key, final boolean noMark,
                              final LoadedCallBack loadedCallBack) {
        if (mCommandSearchModel == null) {
            mCommandSearchModel = new CommandSearchModel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued on the worker thread; plaza, key and noMark are passed unchanged, so
                // choosing which table to search is left to the model.
                mCommandSearchModel.search(plaza, key, noMark, loadedCallBack);
            }
        });
    }

    public void getLearnedCommandById(String id, LoadedCallBack loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Looks up by the row id, while getLearnedCommandByCommandId below looks up by a different
        // key.
        mCommandModel.getCommandById(id, loadedCallBack);
    }

    // 根据skillID获取本地指令
    public void getLearnedCommandByCommandId(final String commandId, LoadedCallBack
            loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // The commandId argument is passed as the key of the model's getCommandBySkillId lookup.
        mCommandModel.getCommandBySkillId(commandId, loadedCallBack);
    }

    public void searchLearnedCommandContent(String str, LoadedCallBack loadedCallBack) {
        // Shorthand for the three-argument form with isSearch set to false.
        searchLearnedCommandContent(str, false, loadedCallBack);
    }

    public void searchLearnedCommandContent(String str, boolean isSearch,
                                            LoadedCallBack loadedCallBack) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Forwards to searchCommandContent2 with the isSearch flag unchanged.
        mCommandModel.searchCommandContent2(str, isSearch, loadedCallBack);
    }

    public CommandBean searchLearnedCommandContentSync(String str, boolean isSearch) {
        if (mCommandModel == null) {
            mCommandModel = new CommandModel();
        }
        // Synchronous form of the search above; it returns one CommandBean instead of calling
        // back.
        return mCommandModel.searchCommandContentSync(str, isSearch);
    }

    public void getPlazaCommandById(String id, LoadedCallBack loadedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        // Plaza counterpart of getLearnedCommandById.
        mPlazaCommandModel.getCommandById(id, loadedCallBack);
    }

    public void searchPlazaCommandContent(String str, LoadedCallBack
            loadedCallBack) {
        if (mPlazaCommandModel == null) {
            mPlazaCommandModel = new PlazaCommandMoel();
        }
        // Plaza search has no isSearch flag, unlike the learned-command search.
        mPlazaCommandModel.searchCommandContent(str, loadedCallBack);
    }

    // 白名单表增删查改
    public void addAppWhiteListBean(final AppWhiteListBean bean, final AddedCallBack
            callBack) {
        // The white-list writes (add, delete, update and list add) are queued on the worker thread
        // and so run in call order, while the plain reads just below run directly.
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mAppWhiteListBeanModel.addAppWhiteListBean(bean, callBack);
            }
        });

    }

    public void deleteAppWhiteListBean(final String intent, final DeletedCallBack
            callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The intent string is the key passed to the model's two-argument remove.
                mAppWhiteListBeanModel.removeAppWhiteListBean(intent, callBack);
            }
        });
    }

    public void updateAppWhiteListBean(final AppWhiteListBean bean, final
    UpdatedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mAppWhiteListBeanModel.updateAppWhiteListBean(bean, callBack);
            }
        });
    }

    public void updateAppWhiteListBeanList(final List<AppWhiteListBean> list,
                                            final UpdatedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Updates a list of beans in one task; updateAppWhiteListBean above handles a
                // single bean.
                mAppWhiteListBeanModel.updateAppWhiteListBeanList(list, callBack);
            }
        });
    }

    public void getAllAppWhiteListBean(LoadedCallBack loadedCallBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        // Runs on the caller's thread and is not queued, so it does not wait for queued white-list
        // writes to finish.
        mAppWhiteListBeanModel.getAppWhiteListBean(loadedCallBack);
    }

    public boolean hasAppWhiteListBean() {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        // A direct yes-or-no check on the caller's thread, with the same lack of ordering against
        // queued writes.
        return mAppWhiteListBeanModel.hasAppWhiteListBean();
    }

    public void addAppWhiteListBeanList(final List<AppWhiteListBean> whiteAppList,
                                        final AddedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mAppWhiteListBeanModel.addAppWhiteListBeanList(whiteAppList, callBack);
            }
        });
    }

    /**
     * Runs on the caller's thread: calls the one-argument removeAppWhiteListBean with null, then
     * adds the list with a null callback, so nothing is reported back to the caller.
     */
    public void addAppWhiteListBeanListSync(List<AppWhiteListBean> whiteAppList) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        mAppWhiteListBeanModel.removeAppWhiteListBean(null);
        mAppWhiteListBeanModel.addAppWhiteListBeanList(whiteAppList, null);
    }

    /**
     * When wantMainThread is true the model is called at once on the caller's thread; otherwise
     * the same call is queued on the worker thread. In both cases the flag is passed down
     * unchanged.
     */
    public void getSpecialWhiteListBeanList(final String addIntent, boolean wantMainThread,
                                            final LoadedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        if (wantMainThread) {
            mAppWhiteListBeanModel.getAppWhiteListBeanList(addIntent, wantMainThread, callBack);
        } else {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // wantMainThread is captured by the Runnable without being declared final,
                    // which compiles because it is never reassigned.
                    mAppWhiteListBeanModel.getAppWhiteListBeanList(addIntent, wantMainThread,
                            callBack);
                }
            });
        }
    }

    /**
     * Same thread dispatch as getSpecialWhiteListBeanList, using the model's ordered query.
     */
    public void getSpecialWhiteListBeanListOrdered(final String addIntent, boolean wantMainThread,
                                                   final LoadedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        if (wantMainThread) {
            mAppWhiteListBeanModel.getAppWhiteListBeanListOrdered(addIntent, wantMainThread,
                    callBack);
        } else {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mAppWhiteListBeanModel.getAppWhiteListBeanListOrdered(addIntent, wantMainThread,
                            callBack);
                }
            });
        }
    }

    /**
     * Same dispatch, querying by an int type instead of by intent.
     */
    public void getSpecialWhiteListBeanByType(final int type, boolean wantMainThread,
                                                   final LoadedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        if (wantMainThread) {
            mAppWhiteListBeanModel.getAppWhiteListBeanByType(type, wantMainThread,
                    callBack);
        } else {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mAppWhiteListBeanModel.getAppWhiteListBeanByType(type, wantMainThread,
                            callBack);
                }
            });
        }
    }

    /**
     * Same dispatch, with no filter argument beyond the flag.
     */
    public void getActorWhiteList(boolean wantMainThread, final LoadedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        if (wantMainThread) {
            mAppWhiteListBeanModel.getActorWhiteList(wantMainThread, callBack);
        } else {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mAppWhiteListBeanModel.getActorWhiteList(wantMainThread, callBack);
                }
            });
        }
    }

    /**
     * Overload taking a list of intents; it goes to getAppWhiteListBeanListByIntent rather than to
     * getAppWhiteListBeanList.
     */
    public void getSpecialWhiteListBeanList(final List<String> addIntent, boolean wantMainThread,
                                            final LoadedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        if (wantMainThread) {
            mAppWhiteListBeanModel.getAppWhiteListBeanListByIntent(addIntent, wantMainThread,
                    callBack);
        } else {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mAppWhiteListBeanModel.getAppWhiteListBeanListByIntent(addIntent, wantMainThread,
                            callBack);
                }
            });
        }
    }

    public void getAppNameByPkg(String pkgName, LoadedCallBack callBack) {
        if (mAppWhiteListBeanModel == null) {
            mAppWhiteListBeanModel = new AppWhiteListBeanModel();
        }
        // The app name lookup goes through the white-list model, not through AppInfoModel.
        mAppWhiteListBeanModel.getAppName(pkgName, callBack);
    }

    public OfficialSkillsBean getSkillListGroupByPackageName(String packageName) {
        if (mAppSkillVerticalModel == null) {
            mAppSkillVerticalModel = new AppSkillVerticalModel();
        }
        // Returns the grouped bean for one package directly, on the caller's thread.
        return mAppSkillVerticalModel.getSKillByPackageName(packageName);
    }

    public List<OfficialSkillsBean> getSkillListGroupByVtype() {
        if (mAppSkillVerticalModel == null) {
            mAppSkillVerticalModel = new AppSkillVerticalModel();
        }
        // Synchronous; it returns the list grouped by vertical type from the model.
        return mAppSkillVerticalModel.getSkillListGroupByVtypeSync();
    }

    public void getTopSortSkillListGroupByVtype(LoadedCallBack callBack) {
        if (mAppSkillVerticalModel == null) {
            mAppSkillVerticalModel = new AppSkillVerticalModel();
        }
        mAppSkillVerticalModel.getSkillListByTopSortVtype(callBack);
    }

    public void getVerticalSkillList(int version, LoadedCallBack callBack) {
        if (mAppSkillVerticalModel == null) {
            mAppSkillVerticalModel = new AppSkillVerticalModel();
        }
        // The version argument is forwarded to the model unchanged.
        mAppSkillVerticalModel.getVerticalSkillList(version, callBack);
    }

    /**
     * Replaces the stored vertical skills on the caller's thread: removeVerticalSkills, then
     * addVerticalSkills, with no callback and no queueing.
     */
    public void addVerticalSKillsSync(List<OfficialSkillsBean> verticalSkills) {
        if (mAppSkillVerticalModel == null) {
            mAppSkillVerticalModel = new AppSkillVerticalModel();
        }
        mAppSkillVerticalModel.removeVerticalSkills();
        mAppSkillVerticalModel.addVerticalSkills(verticalSkills);
    }

    public void getAppIconByPckName(String pkgName, LoadedCallBack callBack) {
        if (mAppInfoModel == null) {
            mAppInfoModel = new AppInfoModel();
        }
        mAppInfoModel.getIconByPkgname(pkgName, callBack);
    }

    public List<AppInfo> getAppIconByPckNameSync(String pkgName) {
        if (mAppInfoModel == null) {
            mAppInfoModel = new AppInfoModel();
        }
        // Synchronous form of getAppIconByPckName; it returns a list of AppInfo rather than a
        // single icon.
        return mAppInfoModel.getIconByPkgnameSync(pkgName);
    }

    public void addIconList(List<AppInfo> appIconList, AddedCallBack callBack) {
        if (mAppInfoModel == null) {
            mAppInfoModel = new AppInfoModel();
        }
        // Adds the whole icon list through the model and passes the callback on.
        mAppInfoModel.addIcon(appIconList, callBack);
    }

    /**
     * The quick-command methods that queue work create the model inside the task, so a first
     * creation there happens on the worker thread, while the direct quick-command methods further
     * down create it on the caller's thread.
     */
    public void addQuickCommand(final QuickCommandBean bean) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mQuickCommandModel == null) {
                    mQuickCommandModel = new QuickCommandModel();
                }
                mQuickCommandModel.add(bean);
            }
        });
    }

    public void getAllQuickCommand(final LoadedCallBack loadedCallBack) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mQuickCommandModel == null) {
                    mQuickCommandModel = new QuickCommandModel();
                }
                // Queued, so this read runs only after any addQuickCommand submitted before it.
                mQuickCommandModel.getAllQuickCommand(loadedCallBack);
            }
        });

    }

    public void getAllRecommendQuickCommand(final LoadedCallBack loadedCallBack) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mQuickCommandModel == null) {
                    mQuickCommandModel = new QuickCommandModel();
                }
                mQuickCommandModel.getAllRecommendQuickCommand(loadedCallBack);
            }
        });

    }

    public void getAllNotSyncQuickCommand(final LoadedCallBack loadedCallBack) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mQuickCommandModel == null) {
                    mQuickCommandModel = new QuickCommandModel();
                }
                // Queued like the other quick-command reads, so it sees earlier queued adds.
                mQuickCommandModel.getAllNotSyncQuickCommand(loadedCallBack);
            }
        });
    }

    public void getAllDeleteQuickCommand(final LoadedCallBack loadedCallBack) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mQuickCommandModel == null) {
                    mQuickCommandModel = new QuickCommandModel();
                }
                mQuickCommandModel.getAllDeleteQuickCommand(loadedCallBack);
            }
        });
    }

    /**
     * Runs on the caller's thread and is not ordered against the queued quick-command tasks above.
     */
    public void addAllQuickCommandModel(List<QuickCommandBean> quickCommandModelList) {

        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        mQuickCommandModel.addAllQuickCommandModel(quickCommandModelList);
    }

    public void getQuickCommandByNoSenseContent(String s, LoadedCallBack callBack) {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        // A direct lookup by content, with a callback; the method below is its synchronous form.
        mQuickCommandModel.getQuickCommandByContent(s, callBack);
    }

    public void getQuickCommandById(int id, LoadedCallBack callBack) {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        mQuickCommandModel.getQuickCommandById(id, callBack);
    }

    public void deleteQuickCommandById(int id, DeletedCallBack deletedCallBack) {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        mQuickCommandModel.deleteQuickCommandById(id, deletedCallBack);
    }

    /**
     * No callback; the type value is forwarded to the model unchanged.
     */
    public void deleteQuickCommandByType(int type) {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        mQuickCommandModel.deleteQuickCommandByType(type);
    }

    public void updateQuickCommandById(int id, QuickCommandBean bean) {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        // The id selects the row and bean supplies the new values; no result is reported.
        mQuickCommandModel.updateById(id, bean);
    }

    public QuickCommandBean getQuickCommandByNoSenseContentSync(String id) {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        // The parameter named id is passed as the content argument of
        // getQuickCommandByContentSync.
        return mQuickCommandModel.getQuickCommandByContentSync(id);
    }

    public void deleteAllQuickCommand(DeletedCallBack deletedCallBack) {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        // Also reached from removeAllLearnedCommand, which passes its own callback here.
        mQuickCommandModel.deleteAllQuickCommand(deletedCallBack);
    }

    public void deleteAllQuickCommandSync() {
        if (mQuickCommandModel == null) {
            mQuickCommandModel = new QuickCommandModel();
        }
        // Synchronous form of deleteAllQuickCommand, with no callback.
        mQuickCommandModel.deleteAllQuickCommandSync();
    }

    public void addAllSlotInfor(List<SkillSlotBean> skills, AddedCallBack callBack) {
        if (mSkillsSlotInfoModel == null) {
            mSkillsSlotInfoModel = new SkillsSlotInfoModel();
        }
        // Adds all slot beans through SkillsSlotInfoModel and hands the callback to it.
        mSkillsSlotInfoModel.addAll(skills, callBack);
    }

    public void getAllVerticals(LoadedCallBack callBack) {
        if (mSkillsSlotInfoModel == null) {
            mSkillsSlotInfoModel = new SkillsSlotInfoModel();
        }
        mSkillsSlotInfoModel.getAllVerticals(callBack);
    }

    public void getOfficialSkillByVerticalType(String vType, LoadedCallBack callBack) {
        if (mSkillsSlotInfoModel == null) {
            mSkillsSlotInfoModel = new SkillsSlotInfoModel();
        }
        // vType is forwarded as a string to the model's query by vertical type.
        mSkillsSlotInfoModel.getSkillByVerticalType(vType, callBack);
    }

    public void getSkillById(String id, LoadedCallBack callBack) {
        if (mSkillsSlotInfoModel == null) {
            mSkillsSlotInfoModel = new SkillsSlotInfoModel();
        }
        mSkillsSlotInfoModel.getSkillById(id, callBack);
    }

    public void getAllRecommendSlotSkills(LoadedCallBack callBack) {
        if (mSkillsSlotInfoModel == null) {
            mSkillsSlotInfoModel = new SkillsSlotInfoModel();
        }
        mSkillsSlotInfoModel.getAllRecommendSlotSkills(callBack);
    }

    public void searchQuickCommandByContent(String content, LoadedCallBack callBack) {
        if (mSkillsSlotInfoModel == null) {
            mSkillsSlotInfoModel = new SkillsSlotInfoModel();
        }
        // Despite its name, this queries SkillsSlotInfoModel.getSkillByContent, not the
        // quick-command table.
        mSkillsSlotInfoModel.getSkillByContent(content, callBack);
    }

    public List<AppInfo> getAllAppInfo(Context ctx) {
        // A null context returns null before the model is created, so callers must handle a null
        // list as well as an empty one.
        if (null == ctx) {
            return null;
        }

        if (mAppInfoModel == null) {
            mAppInfoModel = new AppInfoModel();
        }

        return mAppInfoModel.getAllAppInfo(ctx);
    }

    /**
     * Queued on the worker thread; the callback is called directly here without a null check, so
     * callers must pass one.
     */
    public void getAllAppInfoNotSync(final Context ctx, final LoadedCallBack callBack) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null == ctx) {
                    // A null context reports onDataLoadFail and skips creating the model.
                    callBack.onDataLoadFail();
                } else {
                    if (mAppInfoModel == null) {
                        mAppInfoModel = new AppInfoModel();
                    }
                    // The list returned by getAllAppInfo is passed to onDataLoaded as it stands,
                    // with no check for empty.
                    callBack.onDataLoaded(mAppInfoModel.getAllAppInfo(ctx));
                }
            }
        });
    }

    public List<MusicBean> getAllMusic(Context ctx) {
        // A null context returns null, as in getAllAppInfo; otherwise the model's list is returned
        // on the caller's thread.
        if (null == ctx) {
            return null;
        }
        if (mMusicBeanModel == null) {
            mMusicBeanModel = new MusicBeanModel();
        }
        return mMusicBeanModel.getAllMusic(ctx);
    }

    /**
     * The time and scene methods below share one TimeSceneModel and forward their callback to it
     * unchanged.
     */
    public void getAllTimeSceneTaskList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getAllTimeSceneTaskList(callBack);
    }

    public void getAllTimeTaskList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getAllTimeTaskList(callBack);
    }

    public void getAllSceneTaskList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getAllSceneTaskList(callBack);
    }

    public void getAllExpiredTimeSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getAllExpiredTimeSceneList(callBack);
    }

    public void getExpiredTimeList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getExpiredTimeList(callBack);
    }

    public void getExpiredSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getExpiredSceneList(callBack);
    }

    /**
     * No callback; the bean is handed to addTimeScene and the call returns without a result.
     */
    public void addTimeScene(TimeSceneBean timeSceneBean) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.addTimeScene(timeSceneBean);
    }

    public void deleteTimeScene(TimeSceneBean timeSceneBean, DeletedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.deleteTimeScene(timeSceneBean, callBack);
    }

    /**
     * mExecuteTime is forwarded as given, and the matching rule lives in the model.
     */
    public void findIsSameTimeTask(long mExecuteTime, LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findIsSameTimeTask(mExecuteTime, callBack);
    }

    public void getArriveHomeSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getArriveHomeSceneList(callBack);
    }

    public void getLeaveHomeSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getLeaveHomeSceneList(callBack);
    }

    public void getArriveOfficeSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        // The office-named public methods map to the model's company-named methods, e.g.
        // getArriveOfficeSceneList calls getArriveCompanySceneList.
        mTimeSceneModel.getArriveCompanySceneList(callBack);
    }

    public void getLeaveOfficeSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getLeaveCompanySceneList(callBack);
    }

    public void getBluetoothSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getBluetoothSceneList(callBack);
    }

    public void getWifiConnectSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getWifiConnectSceneList(callBack);
    }

    public void getPowerRemindSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getPowerRemindSceneList(callBack);
    }

    public void updateTimeScene(TimeSceneBean timeSceneBean, UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        // Forwards to updateTimeTaskData, a different model name from this method's.
        mTimeSceneModel.updateTimeTaskData(timeSceneBean, callBack);
    }

    public void getNearTimeSceneList(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getNearTimeSceneList(callBack);
    }

    /**
     * The four strings are forwarded in the same order to the model's duplicate check.
     */
    public void findIsSameSceneTask(String sceneName, String sceneType,
                                    String sceneTaskBean, String sceneRemindRing, LoadedCallBack
                                            callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findIsSameSceneTask(sceneName, sceneType, sceneTaskBean, sceneRemindRing,
                callBack);
    }

    /**
     * The id mId is forwarded to updateTimeSceneRingStatus.
     */
    public void updateRingTimeScene(long mId, UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.updateTimeSceneRingStatus(mId, callBack);
    }

    public void updateRingWifi(UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        // Takes no id; the model's Wi-Fi ring update has only the callback to work with.
        mTimeSceneModel.updateRingWifi(callBack);
    }

    public void updateRingBluetooth(UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.updateRingBluetooth(callBack);
    }

    public void updateRingArriveHomeScene(UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.updateRingArriveHomeScene(callBack);
    }

    public void updateRingLeaveHomeScene(UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.updateRingLeaveHomeScene(callBack);
    }

    public void updateArriveCompanyScene(UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        // Unlike the home variants above, the company update methods have no Ring in their names,
        // here or in the model.
        mTimeSceneModel.updateArriveCompanyScene(callBack);
    }

    public void updateLeaveCompanyScene(UpdatedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.updateLeaveCompanyScene(callBack);
    }

    public void getRingTimeScene(LoadedCallBack callBack) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.getRingTimeScene(callBack);
    }

    /**
     * The three totals below differ only by which model count they call: time tasks, scene tasks,
     * or both combined.
     */
    public void findTimeTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findTimeTaskCount(callback);
    }

    public void findSceneTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findSceneTaskCount(callback);
    }

    public void findTimeSceneTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findTimeSceneTaskCount(callback);
    }

    public void findWifiTaskList(LoadedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findWifiTaskList(callback);
    }

    public void findBlueToothTaskList(LoadedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findBlueToothTaskList(callback);
    }

    public void findArriveHomeTaskList(LoadedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findArriveHomeTaskList(callback);
    }

    public void findLeaveHomeTaskList(LoadedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findLeaveHomeTaskList(callback);
    }

    public void findArriveOfficeTaskList(LoadedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findArriveOfficeTaskList(callback);
    }

    public void findLeaveOfficeTaskList(LoadedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findLeaveOfficeTaskList(callback);
    }

    /**
     * Forwards the execute time to the model's matching list query; findIsSameTimeTask above takes
     * the same value.
     */
    public void findMatchTimeTaskList(long mExecuteTime, LoadedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findMatchTimeTaskList(mExecuteTime, callback);
    }

    public void findWifiTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findWifiTaskCount(callback);
    }

    public void findBlueToothTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findBlueToothTaskCount(callback);
    }

    public void findArriveHomeTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findArriveHomeTaskCount(callback);
    }

    /**
     * Forwards to findHomeTaskCount, which is separate from the arrive-home and leave-home counts
     * on either side of it.
     */
    public void findHomeTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findHomeTaskCount(callback);
    }

    public void findLeaveHomeTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findLeaveHomeTaskCount(callback);
    }

    /**
     * Forwards to findOfficeTaskCount, which is separate from the arrive-office and leave-office
     * counts below.
     */
    public void findOfficeTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findOfficeTaskCount(callback);
    }

    public void findArriveOfficeTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findArriveOfficeTaskCount(callback);
    }

    public void findLeaveOfficeTaskCount(CountCallback callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.findLeaveOfficeTaskCount(callback);
    }

    /**
     * Takes no id; it forwards only the callback to updateRingTimeSceneExpired.
     */
    public void updateRingTimeSceneExpired(UpdatedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.updateRingTimeSceneExpired(callback);
    }
    /**
     * Forwards the row id to updateRingTimeBoot together with the callback.
     */
    public void updateRingTimeBoot(long id, UpdatedCallBack callback) {
        if (mTimeSceneModel == null) {
            mTimeSceneModel = new TimeSceneModel();
        }
        mTimeSceneModel.updateRingTimeBoot(id, callback);
    }
}
