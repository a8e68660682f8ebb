/*
 * Gives the app one shared entry point to its local stores: each method lazily creates the
 * per-domain model or DAO it needs and forwards the call, sometimes adapting arguments or results.
 * Some operations, such as skill and learned-command replacement, white-list writes, quick-command
 * inserts and launchable-app loading, are queued on one single-thread executor, so they run one at
 * a time in the order submitted. The rest run on the caller's thread or rely on the model's own
 * async calls. The nested callback interfaces let one listener object serve both this facade and
 * the DataManager and listener types they extend.
 */
package com.vivo.agentsdk.model;

import android.content.Context;

import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.MusicBean;
import com.vivo.agentsdk.model.bean.OfficialSkillsBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.bean.TextBean;
import com.vivo.agentsdk.util.ListUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ModelManager implements DataListener {
   /**
    * volatile makes the instance written inside the lock visible to threads that read it in
    * getInstance's unlocked first check.
    */
   private static volatile ModelManager instance;
   /**
    * Each model field below starts null and is created by the first method that needs it; later
    * calls reuse that instance.
    */
   private SkillDao skillModel;
   private CommandModel commandModel;
   private LearnedCommandModel learnedCommandModel;
   private PlazaCommandMoel plazaCommandModel;
   private AppWhiteListModel whiteListModel;
   private NaviModel naviModel;
   private AppModel appModel;
   private QuickCommandDao quickCommandModel;
   private MusicBeanModel musicModel;
   private VerticalRecommendDao otherModel;
   private TaskRemindDao settingsModel;
   private AccountModel accountModel;
   /**
    * A single worker thread: tasks queued here never overlap, so replaceLearnedCommands' delete
    * and save cannot interleave with another queued write.
    */
   private ExecutorService executor= Executors.newSingleThreadExecutor();

   /**
    * Double-checked locking: the unsynchronized check skips the lock once the instance exists, and
    * the second check inside the lock stops two racing first callers from each creating one.
    */
   public static ModelManager getInstance() {
      if (instance == null) {
         synchronized (ModelManager.class) {
            if (instance == null) {
               instance = new ModelManager();
            }
         }
      }
      return instance;
   }

   public void saveAccount(AccountBean accountBean, AddCallback callback) {
      if (accountModel == null) accountModel = new AccountModel();
      accountModel.addAccount(accountBean, callback);
   }

   /**
    * Queued on the executor. The callback, if given, receives datas.size() boxed as the data (for
    * example, 4 for four beans), or onDataAddFail when ListUtils.isEmpty reports the list empty.
    * Either way it reflects the input list, not a count read back from the store.
    */
   public void addSkills(boolean isClear, int skillType, final List<SkillBean> datas, final AddCallback callback) {
      if (skillModel == null) skillModel = new SkillDao();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            // Clearing inside the queued task means no other queued write can land between the
            // delete of every skill of skillType and the insert.
            if (isClear) skillModel.deleteByType(skillType);
            skillModel.insertAll(datas);
            if (callback != null) {
               if (!ListUtils.isEmpty(datas)) {
                  callback.onDataAdded(datas.size());
               } else {
                  callback.onDataAddFail();
               }
            }
         }
      });

   }

   /**
    * Takes packageName before bitmapString, unlike updatePlazaCommandIcon and
    * updateLearnedCommandIcon, which take bitmapString first.
    */
   public void updateSkillIcon(String packageName, String bitmapString, UpdateCallback callback) {
      if (skillModel == null) skillModel = new SkillDao();
      skillModel.updateIconByPackage(packageName, bitmapString, callback);
   }

   /**
    * Deletes only skills of type NORMAL_SKILL whose package equals originFrom; other skill types
    * are untouched.
    */
   public void deleteNormalSkills(String originFrom) {
      if (skillModel == null) skillModel = new SkillDao();
      skillModel.deleteByTypeAndPackage(SkillBean.NORMAL_SKILL, originFrom);
   }

   /**
    * Runs the query on the caller's thread and returns its list directly.
    */
   public List<SkillBean> getSkills() {
      if (skillModel == null) skillModel = new SkillDao();
      return skillModel.queryNormalSkills();
   }

   public void querySkillsByAppName(String appName, LoadCallback callback) {
      if (skillModel == null) skillModel = new SkillDao();
      skillModel.queryByAppName(appName, callback);
   }

   public SkillBean findSkillByContent(String content) {
      if (skillModel == null) skillModel = new SkillDao();
      return skillModel.queryByContent(content);
   }

   /**
    * Learned-command writes here go through CommandModel, which is held in a separate field from
    * learnedCommandModel.
    */
   public void addCommands(List<CommandBean> datas, AddCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.addLearnedCommandList(datas, callback);
   }

   public void addCommand(CommandBean command, AddCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.addLearnedCommand(command, callback);
   }

   public void getDeletedLearnedCommands(LoadCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.getDeletedLearnedCommands(callback);
   }

   public void addPlazaCommands(List<CommandBean> datas, AddCallback callback) {
      if (plazaCommandModel == null) plazaCommandModel = new PlazaCommandMoel();
      plazaCommandModel.addPlazaCommandList(datas, callback);
   }

   public void loadPlazaCommands(LoadCallback callback) {
      if (plazaCommandModel == null) plazaCommandModel = new PlazaCommandMoel();
      plazaCommandModel.getPlazaCommands(callback);
   }

   /**
    * Wraps the one command in an immutable single-element list so it takes the same batch path as
    * addPlazaCommands.
    */
   public void addPlazaCommand(CommandBean command, AddCallback callback) {
      addPlazaCommands(java.util.Collections.singletonList(command), callback);
   }

   public void updatePlazaCommandIcon(String bitmapString, String packageName, UpdateCallback callback) {
      if (plazaCommandModel == null) plazaCommandModel = new PlazaCommandMoel();
      plazaCommandModel.updatePlazaAppIconByPckgName(bitmapString, packageName, callback);
   }

   public void deleteCommand(CommandBean command, DeleteCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.removeLearnedCommand(command, callback);
   }

   public void updateCommand(CommandBean commandBean, UpdateCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.updateLearnedCommand(commandBean, callback);
   }

   /**
    * LearnedCommandModel.saveCommands calls this once per saved bean, with
    * CommandBean.FLAG_LEARNED and a null callback.
    */
   public void updateCommandFlag(String id, int flag, UpdateCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.updateCommandById(id, flag, callback);
   }

   public void queryLocalCommands(LoadCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.getLearnedCommands(callback);
   }

   public void queryPendingSyncCommands(LoadCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.getNotSyncLearnedCommands(callback);
   }

   /**
    * Parameters arrive as packageName then bitmapString and are passed on swapped, with
    * bitmapString first.
    */
   public void updateCommandIcon(String packageName, String bitmapString, UpdateCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.updateAppIconByPckgName(bitmapString, packageName, callback);
   }

   public void querySyncedCommands(LoadCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.getOnlineLearnedCommands(callback);
   }

   /**
    * Goes through LearnedCommandModel.updateAppIcon, which writes the icon string into the table
    * at DatabaseProvider.plazaCommandUri for every row of that package.
    */
   public void updateLearnedCommandIcon(String bitmapString, String packageName, UpdateCallback callback) {
      if (learnedCommandModel == null) learnedCommandModel = new LearnedCommandModel();
      learnedCommandModel.updateAppIcon(bitmapString, packageName, callback);
   }

   /**
    * Queued on the executor. It first removes the rows with an empty openid and a non-empty id,
    * then saves datas; those rows are all written with an empty openid, so they form the new
    * unsynced set when their ids are non-empty. An empty list still clears those rows and then
    * reports onDataAddFail. For three beans the callback gets 3. Because saveCommands logs its own
    * exceptions, that count is sent even if the insert threw.
    */
   public void replaceLearnedCommands(final List<CommandBean> datas, final AddCallback callback) {
      if (learnedCommandModel == null) learnedCommandModel = new LearnedCommandModel();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            learnedCommandModel.deleteUnsyncedCommands();
            learnedCommandModel.saveCommands(datas);
            if (callback != null) {
               if (!ListUtils.isEmpty(datas)) {
                  callback.onDataAdded(datas.size());
               } else {
                  callback.onDataAddFail();
               }
            }
         }
      });
   }

   public void updateLearnedCommand(CommandBean commandBean, UpdateCallback callback) {
      if (learnedCommandModel == null) learnedCommandModel = new LearnedCommandModel();
      learnedCommandModel.updateCommand(commandBean, callback);
   }

   public void queryUnsyncedLearnedCommands(LoadCallback callback) {
      if (learnedCommandModel == null) learnedCommandModel = new LearnedCommandModel();
      learnedCommandModel.queryUnsyncedCommands(callback);
   }

   /**
    * Blocks the caller for a synchronous provider query and returns whether any unsynced learned
    * command exists.
    */
   public boolean hasLearnedCommands() {
      if (learnedCommandModel == null) learnedCommandModel = new LearnedCommandModel();
      return learnedCommandModel.hasLearnedCommands();
   }

   public void queryCommandById(String id, LoadCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.getCommandById(id, callback);

   }

   public void queryCommandsMatching(String keywords, boolean isSync, LoadCallback callback) {
      if (commandModel == null) commandModel = new CommandModel();
      commandModel.searchCommandContent(keywords, isSync, callback);

   }

   /**
    * A synchronous lookup on the caller's thread that returns the CommandModel result as is.
    */
   public CommandBean findCommand(String nlpCommand, boolean b) {
      if (commandModel == null) commandModel = new CommandModel();
      return commandModel.searchCommandContentSync(nlpCommand, b);

   }

   public void queryLearnedCommandByContent(String content, LoadCallback callback) {
      if (learnedCommandModel == null) learnedCommandModel = new LearnedCommandModel();
      learnedCommandModel.queryCommandByContent(content, callback);

   }

   /**
    * The model call, and any callback it makes within that call, runs on the executor thread
    * rather than the caller's.
    */
   public void updateWhiteList(final List<AppWhiteListBean> list, UpdateCallback callback) {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            whiteListModel.updateAll(list, callback);
         }
      });
   }

   /**
    * A synchronous check on the caller's thread.
    */
   public boolean hasWhiteList() {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      return whiteListModel.hasRecords();
   }

   public void addWhiteList(final List<AppWhiteListBean> datas, AddCallback callback) {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            whiteListModel.insertAll(datas, callback);
         }
      });
   }


   /**
    * With controlCmd true the query runs directly on the caller's thread; with false it is queued
    * on the executor behind any pending work, for example after an addWhiteList submitted just
    * before it. The same split applies to the three white-list queries that follow.
    */
   public void queryWhiteListByIntent(final String intent, final boolean controlCmd, final LoadCallback callback) {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      if (controlCmd) {
         whiteListModel.queryByIntent(intent, controlCmd, callback);
      } else {
         executor.execute(new Runnable() {
            @Override
            public void run() {
               whiteListModel.queryByIntent(intent, controlCmd, callback);
            }
         });
      }
   }

   public void queryWhiteListByIntentSorted(final String intent, final boolean controlCmd, final LoadCallback callback) {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      if (controlCmd) {
         whiteListModel.queryByIntentSorted(intent, controlCmd, callback);
      } else {
         executor.execute(new Runnable() {
            @Override
            public void run() {
               whiteListModel.queryByIntentSorted(intent, controlCmd, callback);
            }
         });
      }
   }

   public void queryPluginApps(final boolean controlCmd, final LoadCallback callback) {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      if (controlCmd) {
         whiteListModel.queryPluginApps(controlCmd, callback);
      } else {
         executor.execute(new Runnable() {
            @Override
            public void run() {
               whiteListModel.queryPluginApps(controlCmd, callback);
            }
         });
      }
   }

   /**
    * The queued task holds the caller's intents list itself, so changes the caller makes to it
    * before the task runs are seen by the query.
    */
   public void queryWhiteListByIntents(List<String> intents, final boolean controlCmd, final LoadCallback callback) {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      if (controlCmd) {
         whiteListModel.queryByIntents(intents, controlCmd, callback);
      } else {
         executor.execute(new Runnable() {
            @Override
            public void run() {
               whiteListModel.queryByIntents(intents, controlCmd, callback);
            }
         });
      }

   }

   /**
    * Unlike the intent and plugin queries above, this white-list read always calls the model on
    * the caller's thread.
    */
   public void queryWhiteListByPackage(String packName, LoadCallback callback) {
      if (whiteListModel == null) whiteListModel = new AppWhiteListModel();
      whiteListModel.queryByPackage(packName, callback);
   }

   public OfficialSkillsBean findNaviByPackage(String packageName) {
      if (naviModel == null) naviModel = new NaviModel();
      return naviModel.getByPackage(packageName);
   }

   /**
    * Clears every navigation entry first and then saves the given list, both on the caller's
    * thread.
    */
   public void replaceNavi(List<OfficialSkillsBean> list) {
      if (naviModel == null) naviModel = new NaviModel();
      naviModel.clearAll();
      naviModel.saveAll(list);
   }

   public void queryAppByPackageAsync(String packageName, LoadCallback callback) {
      if (appModel == null) appModel = new AppModel();
      appModel.queryByPackageAsync(packageName, callback);
   }

   /**
    * The synchronous counterpart of queryAppByPackageAsync, returning the list directly.
    */
   public List<AppInfo2> queryAppByPackage(String packageName) {
      if (appModel == null) appModel = new AppModel();
      return appModel.queryByPackage(packageName);
   }

   public void saveApps(List<AppInfo2> all, AddCallback callback) {
      if (appModel == null) appModel = new AppModel();
      appModel.saveApps(all, callback);
   }

   /**
    * Both the lazy creation of the DAO and the insert run on the executor thread; the caller
    * returns at once and no result is reported.
    */
   public void addQuickCommand(QuickCommandBean bean) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
            quickCommandModel.insert(bean);
         }
      });

   }

   /**
    * Queued on the executor, so it runs in order with addQuickCommand's inserts and the other
    * queued tasks.
    */
   public void queryValidQuickCommands(LoadCallback callback) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
            quickCommandModel.queryValid(callback);
         }
      });

   }

   public void queryPendingDeleteQuickCommands(LoadCallback callback) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
            quickCommandModel.queryPendingDelete(callback);
         }
      });

   }

   /**
    * Unlike addQuickCommand, this batch insert runs on the caller's thread.
    */
   public void addQuickCommands(List<QuickCommandBean> datas) {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      quickCommandModel.insertAll(datas);

   }

   /**
    * Delivers the lookup through the callback; findQuickCommandByContent returns the match
    * directly instead.
    */
   public void queryQuickCommandByContent(String content, LoadCallback callback) {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      quickCommandModel.queryByNoSenseContent(content, callback);
   }

   public void queryQuickCommandById(int id, LoadCallback callback) {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      quickCommandModel.queryById(id, callback);
   }

   public void deleteQuickCommandById(int id, DeleteCallback callback) {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      quickCommandModel.deleteById(id, callback);

   }

   public void deleteQuickCommandsByType(int type) {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      quickCommandModel.deleteByType(type);
   }

   public void updateQuickCommand(int id, QuickCommandBean bean) {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      quickCommandModel.update(id, bean);
   }

   public QuickCommandBean findQuickCommandByContent(String content) {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      return quickCommandModel.findByNoSenseContent(content);
   }

   /**
    * Deletes all quick commands on the caller's thread.
    */
   public void clearQuickCommands() {
      if (quickCommandModel == null) quickCommandModel = new QuickCommandDao();
      quickCommandModel.deleteAll();
   }

   public void replaceRecommends(List<SkillSlotBean> datas, AddCallback callback) {
      if (otherModel == null) otherModel = new VerticalRecommendDao();
      otherModel.replaceAll(datas, callback);
   }

   public void queryAllRecommendsWithCommands(LoadCallback callback) {
      if (otherModel == null) otherModel = new VerticalRecommendDao();
      otherModel.queryAllWithCommands(callback);
   }

   public void queryRecommendsBySkillId(String skillId, LoadCallback callback) {
      if (otherModel == null) otherModel = new VerticalRecommendDao();
      otherModel.queryBySkillId(skillId, callback);
   }

   public void queryRecommended(LoadCallback callback) {
      if (otherModel == null) otherModel = new VerticalRecommendDao();
      otherModel.queryRecommended(callback);
   }

   public SkillSlotBean findOfficialSkill(String content) {
      if (otherModel == null) otherModel = new VerticalRecommendDao();
      return otherModel.findByContent(content);
   }

   public void queryRecommendsByContent(String keyword, LoadCallback callback) {
      if (otherModel == null) otherModel = new VerticalRecommendDao();
      otherModel.queryByContent(keyword, callback);
   }

   /**
    * A null context returns null rather than an empty list, so callers must null-check the result.
    */
   public List<AppInfo2> getLaunchableApps(Context context) {
      if (context == null) return null;

      if (appModel == null) appModel = new AppModel();
      return appModel.getLaunchableApps(context);
   }

   /**
    * Queued on the executor. The callback is dereferenced in both branches, so it must not be
    * null. A null context yields onDataLoadFail; otherwise the app list is delivered through
    * onDataLoaded on the executor thread.
    */
   public void loadLaunchableApps(final Context context, final LoadCallback callback) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            if (context == null) {
               callback.onDataLoadFail();
            } else {
               if (appModel == null) appModel = new AppModel();
               callback.onDataLoaded(appModel.getLaunchableApps(context));
            }
         }
      });
   }

   /**
    * Converts each MusicBean to a TextBean with the song as label and the singer as hint, keeping
    * their order, so two songs give a two-element list. A null context or a null song list returns
    * null, while an empty song list returns an empty list.
    */
   public List<TextBean> getLocalMusic(Context context) {
      if (context == null) return null;
      if (musicModel == null) musicModel = new MusicBeanModel();
      List<MusicBean> songs = musicModel.getAllMusic(context);
      if (songs == null) return null;
      List<TextBean> result = new java.util.ArrayList<>();
      for (MusicBean song : songs) {
         TextBean text = new TextBean();
         text.setLabel(song.getSong());
         text.setHint(song.getSinger());
         result.add(text);
      }
      return result;
   }

   /**
    * Each task method below creates TaskRemindDao on first use and forwards the call with its
    * callback; none of them uses the executor.
    */
   public void queryPendingTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryPending(callback);
   }


   public void queryTimedPendingTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryTimedPending(callback);
   }

   public void queryUntimedPendingTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedPending(callback);
   }

   public void queryCompletedTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryCompleted(callback);
   }

   public void queryRecentCompletedTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryRecentCompleted(callback);
   }

   public void queryUntimedCompletedTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedCompleted(callback);
   }

   /**
    * Inserts on the caller's thread, with no callback to report the outcome.
    */
   public void addTask(ReminderTaskBean bean) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.insertTask(bean);
   }

   /**
    * Passes the whole bean, not just an id, to deleteById.
    */
   public void deleteTask(ReminderTaskBean bean, DeleteCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.deleteById(bean, callback);
   }

   public void queryTasksByRemindTime(long remindTime, LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryByRemindTime(remindTime, callback);
   }

   public void updateTask(ReminderTaskBean bean, UpdateCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.updateTask(bean, callback);
   }

   public void queryPendingOrFallbackTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryPendingOrFallback(callback);
   }

   /**
    * Forwards the four filter strings in the same order: current, passed, homeLeave, comLeave.
    */
   public void queryPendingTasksByFields(String current, String passed, String homeLeave, String comLeave, LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryPendingByFields(current, passed, homeLeave, comLeave, callback);
   }

   public void setWifiTasksDone(UpdateCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.setWifiTasksDone(callback);
   }

   public void queryExpiredTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryExpired(callback);
   }

   /**
    * Count results arrive through CountCallback.getCount as an int.
    */
   public void countTimedTasks(CountCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.countTimed(callback);
   }

   public void countPendingTasks(CountCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.countPending(callback);
   }

   public void queryUntimedWifiTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedWifi(callback);
   }

   public void queryUntimedBluetoothTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedBluetooth(callback);
   }

   public void queryUntimedHomeArriveTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedHomeArrive(callback);
   }

   public void queryUntimedHomeLeaveTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedHomeLeave(callback);
   }

   public void queryUntimedCompanyArriveTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedCompanyArrive(callback);
   }

   public void queryUntimedCompanyLeaveTasks(LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryUntimedCompanyLeave(callback);
   }

   public void queryPendingTasksFrom(long startTime, LoadCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.queryPendingFrom(startTime, callback);
   }

   public void countUntimedWifiTasks(CountCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.countUntimedWifiAsync(callback);
   }

   public void restoreRemindedTasks(UpdateCallback callback) {
      if (settingsModel == null) settingsModel = new TaskRemindDao();
      settingsModel.restoreRemindedTasks(callback);
   }

   /**
    * Each callback type extends a DataManager callback and a listener interface, so one
    * implementation can be handed both to this facade and to code that takes those supertypes. The
    * generic T lets each call deliver its own payload type, such as a list of beans or, for
    * AddCallback, the Integer list size.
    */
   public interface LoadCallback extends DataManager.LoadedCallBack, LoadListener {
      <T> void onDataLoaded(T data);

      void onDataLoadFail();
   }

   public interface DeleteCallback extends DataManager.DeletedCallBack, DeleteListener {
      <T> void onDataDeleted(T data);

      void onDataDeleteFail();
   }

   /**
    * Unlike the other callbacks, CountCallback extends only CountListener and has no failure
    * method.
    */
   public interface CountCallback extends CountListener {
      void getCount(int count);
   }

   public interface AddCallback extends DataManager.AddedCallBack, InsertListener {
      <T> void onDataAdded(T data);

      void onDataAddFail();
   }

   public interface UpdateCallback extends DataManager.UpdatedCallBack, UpdateListener {
      <T> void onDataUpdated(T data);

      /**
       * Failure here carries an int error code, whereas load, delete and add failures take no
       * arguments.
       */
      void onDataUpdateFail(int errCode);
   }
}
