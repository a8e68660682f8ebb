/*
 * Presenter that turns view requests about learned, plaza and app commands into DataManager or
 * BaseRequest calls, and passes each callback result back to the ITeachingCommandView given to the
 * constructor. Load methods cast the callback data to a list and hand the view either the whole
 * list or its first element. The two save methods upload to the server first and write the local
 * store only after a zero response code, showing the view's save progress while they work.
 * getPlazaCommand falls back to the locally stored plaza command when the server gives nothing
 * usable. queryDuplicatedCommandBean classifies each phrase of a command on the HeavyworkThread
 * handler.
 */
package com.vivo.agentsdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppCommandBean;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.CommandSearchBean;
import com.vivo.agentsdk.model.bean.ContentBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.CommandBeanTrainsit;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.HeavyworkThread;
import com.vivo.agentsdk.util.NetworkClass;
import com.vivo.agentsdk.util.ToastUtils;
import com.vivo.agentsdk.view.ITeachingCommandView;
import com.vivo.agentsdk.view.IView;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import vivo.a.AgentLog;

public class TeachingCommandPresenter extends AbsPresenter {
    private ITeachingCommandView mCommandView;
    private String TAG = "TeachingCommandPresenter";
    private boolean deleteSucceed = false;

    public TeachingCommandPresenter(IView iView) {
        // The IView is cast straight away, so constructing with a view that does not implement
        // ITeachingCommandView throws ClassCastException here rather than at the first callback.
        mCommandView = (ITeachingCommandView) iView;
    }

    /**
     * 获取本地教学指令
     */
    public void getTeachCommands() {
        // Two independent loads start back to back: learned commands go to getCommandList and
        // app-level ones to getAppCommandList. Nothing here orders the two callbacks, so the view
        // may receive either list first.
        DataManager.getInstance().getLearnedCommands(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (CollectionUtils.isEmpty(commandBeans)) {
                        AgentLog.error(TAG, "getTeachCommands getLearnedCommands is empty");
                    }
                    // An empty list is only logged and is still forwarded to the view.
                    mCommandView.getCommandList(commandBeans);
                } else {
                    // A null result is replaced by an empty list, so this load always hands the
                    // view a non-null list unless it fails outright.
                    List<CommandBean> commandBeans = new ArrayList<>();
                    commandBeans.clear();
                    mCommandView.getCommandList(commandBeans);
                    AgentLog.error(TAG, "getTeachCommands getLearnedCommands data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                // On failure only a log is written and the view is not notified.
                AgentLog.error(TAG, "getTeachCommands getLearnedCommands fail");
            }
        });

        DataManager.getInstance().getAppLearnedCommands(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppCommandBean> appCommandBeans = (List<AppCommandBean>) data;
                    if (CollectionUtils.isEmpty(appCommandBeans)) {
                        AgentLog.error(TAG, "getTeachCommands getAppLearnedCommands is empty");
                    }
                    mCommandView.getAppCommandList(appCommandBeans);
                } else {
                    List<AppCommandBean> appCommandBeans = new ArrayList<>();
                    appCommandBeans.clear();
                    mCommandView.getAppCommandList(appCommandBeans);
                    AgentLog.error(TAG, "getTeachCommands getAppLearnedCommands data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getTeachCommands getAppLearnedCommands fail");
            }
        });
    }

    /**
     * 获取改id的教学指令
     */
    public void getTeachCommand(String primaryId) {
        // Only the first element of the returned list reaches getCommand. Empty, null and failed
        // loads only log, so the view gets no call in those cases.
        DataManager.getInstance().getLearnedCommandById(primaryId, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (!CollectionUtils.isEmpty(commandBeans)) {
                        mCommandView.getCommand(commandBeans.get(0));
                    } else {
                        AgentLog.error(TAG, "getTeachCommand is empty");
                    }
                } else {
                    AgentLog.error(TAG, "getTeachCommand == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getTeachCommand data fail");
            }
        });
    }

    /**
     * 获取广场指令详情,并对其进行更新
     */
    public void getPlazaCommand(String primaryId) {
        // The status is reset to 0 before the request. The callback then sets 1 when the server
        // returned at least one command, and 2 on each of the three paths that fall back to the
        // local copy.
        CommandBeanTrainsit.getInstance(AgentApplication.getAppContext()).setPlazaActionStatus(0);
        BaseRequest.getPlazaCommandById(primaryId, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (!CollectionUtils.isEmpty(commandBeans)) {
                        // The view is notified before the status is set to 1.
                        mCommandView.getCommand(commandBeans.get(0));
                        CommandBeanTrainsit.getInstance(AgentApplication.getAppContext()).setPlazaActionStatus(1);
                    } else {
                        // The server returned an empty list, so the locally stored plaza command
                        // with the same id is loaded instead.
                        updateLocalData(primaryId);
                        CommandBeanTrainsit.getInstance(AgentApplication.getAppContext()).setPlazaActionStatus(2);
                    }
                } else {
                    updateLocalData(primaryId);
                    CommandBeanTrainsit.getInstance(AgentApplication.getAppContext()).setPlazaActionStatus(2);
                }
            }

            @Override
            public void onDataLoadFail() {
                // A request failure takes the same local fallback as an empty or null response.
                updateLocalData(primaryId);
                CommandBeanTrainsit.getInstance(AgentApplication.getAppContext()).setPlazaActionStatus(2);
            }
        });
    }

    /**
     * Fallback for getPlazaCommand. It reads the plaza command by id through DataManager and
     * passes the first match to the view. It does not touch the plaza action status; its caller
     * sets that.
     */
    private void updateLocalData(String primaryId) {
        DataManager.getInstance().getPlazaCommandById(primaryId, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (!CollectionUtils.isEmpty(commandBeans)) {
                        mCommandView.getCommand(commandBeans.get(0));
                    } else {
                        AgentLog.error(TAG, "updateLocalData is empty");
                    }
                } else {
                    AgentLog.error(TAG, "updateLocalData == null");
                }

            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "updateLocalData data fail");
            }
        });
    }

    /**
     * 获取包名为packgeName的教学指令
     */
    public void getAppTeachCommands(String packgeName) {
        // Unlike getTeachCommands, a null result sends nothing to the view here, while an empty
        // list is still forwarded.
        DataManager.getInstance().getLearnedCommandsByPackgeName(packgeName, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (CollectionUtils.isEmpty(commandBeans)) {
                        AgentLog.error(TAG, "getAppLearnedCommands data is empty");
                    }
                    mCommandView.getCommandList(commandBeans);
                } else {
                    AgentLog.error(TAG, "getAppLearnedCommands data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getAppLearnedCommands data fail");
            }
        });
    }

    /**
     * 获取包名为packageName的广场指令
     */
    public void getAppPlazaCommands(String packageName) {
        // Same handling as getAppTeachCommands, but it reads plaza commands for the package. Null
        // results are only logged, and empty lists reach the view.
        DataManager.getInstance().getPlazaCommandsByPackgeName(packageName, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (CollectionUtils.isEmpty(commandBeans)) {
                        AgentLog.error(TAG, "getAppPlazaCommands data is empty");
                    }
                    mCommandView.getCommandList(commandBeans);
                } else {
                    AgentLog.error(TAG, "getAppPlazaCommands data null");

                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getAppPlazaCommands data fail");
            }
        });
    }

    /**
     * 获取广场指令
     */
    public void getPlazaCommands() {
        // Same two-load pattern as getTeachCommands, but for plaza data. Here a null result is
        // only logged instead of being replaced with an empty list.
        DataManager.getInstance().getPlazaCommands(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (CollectionUtils.isEmpty(commandBeans)) {
                        AgentLog.error(TAG, "getPlazaCommands is empty");
                    }
                    mCommandView.getCommandList(commandBeans);
                } else {
                    AgentLog.error(TAG, "getPlazaCommands data null");
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getPlazaCommands fail");
            }
        });

        DataManager.getInstance().getAppPlazaCommands(new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<AppCommandBean> appCommandBeans = (List<AppCommandBean>) data;
                    if (CollectionUtils.isEmpty(appCommandBeans)) {
                        AgentLog.error(TAG, "getAppPlazaCommands is empty");
                    }
                    mCommandView.getAppCommandList(appCommandBeans);
                } else {
                    AgentLog.error(TAG, "getAppPlazaCommands data == null");
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getAppPlazaCommands fail");
            }
        });

    }

    /**
     * 更新广场指令
     */
    public void updatePlazaCommand(CommandBean commandBean) {
        // Once DataManager reports success, the view receives the bean that was passed in, not the
        // callback data.
        DataManager.getInstance().updatePlazaCommand(commandBean, new DataManager.UpdatedCallBack() {

            @Override
            public <T> void onDataUpdated(T data) {
                mCommandView.onUpdateCommand(commandBean);
            }

            @Override
            public void onDataUpdateFail(int code) {
                AgentLog.error(TAG, "updatePlazaCommand fail");
            }
        });
    }

    public void updatePlazaCommandFlagById(String commandId, int commandFlag) {
        // No callback is passed, so neither success nor failure of this flag update reaches the
        // view.
        DataManager.getInstance().updatePlazaCommandFlagByCommandId(commandId, commandFlag, null);
    }

    /**
     * 更新数据库教学指令
     */
    public void updateTeachCommand(CommandBean commandBean, boolean needUploadToServer) {
        // The method acts only when an upload is requested, the bean is non-null and its id is
        // non-empty. Otherwise it returns without any local write either.
        if (needUploadToServer && commandBean != null && !TextUtils.isEmpty(commandBean.getId())) {
            Context context = AgentApplication.getAppContext();
            // With no network, a toast warns the user and both the upload and the local update are
            // skipped.
            if (!NetworkClass.isNetWorkConnected(context)) {
                ToastUtils.showToast(context, R.string.no_net_warning_text, Toast.LENGTH_SHORT);
            } else {
                // Progress is shown here, and each outcome below hides it again: error code, local
                // update success, local update failure and request failure.
                mCommandView.showSaveProgress(true);
                BaseRequest.uploadPersonalCommand(commandBean, new BaseRequest.CallBack() {
                    @Override
                    public <T> void onResponse(int code, String reason, T data) {
                        // A non-zero code counts as a failed save. The server's reason is shown,
                        // or the generic save_failed text when the reason is empty.
                        if (code != 0) {
                            mCommandView.showSaveProgress(false);
                            if (TextUtils.isEmpty(reason)) {
                                reason = context.getString(R.string.save_failed);
                            }
                            ToastUtils.showToast(context, reason, Toast.LENGTH_SHORT);
                        } else {
                            // The sync state becomes SYNC_END only after the server accepted the
                            // upload. The local learned command is then updated with that state.
                            commandBean.setSyncState(CommandBean.SYNC_END);
                            DataManager.getInstance().updateLearnedCommand(commandBean, new DataManager.UpdatedCallBack() {
                                @Override
                                public <T> void onDataUpdated(T data) {
                                    // Progress is hidden before the view is told about the update.
                                    mCommandView.showSaveProgress(false);
                                    mCommandView.onUpdateCommand(commandBean);
                                }

                                @Override
                                public void onDataUpdateFail(int code) {
                                    mCommandView.showSaveProgress(false);
                                    ToastUtils.showToast(context, R.string.save_failed, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {
                        mCommandView.showSaveProgress(false);
                        ToastUtils.showToast(context, R.string.save_failed, Toast.LENGTH_SHORT);
                    }
                });
            }
        }

    }

    /**
     * 删除指令
     */
    public void deleteCommand(CommandBean commandBean) {
        DataManager.getInstance().removeLearnedCommand(commandBean, new DataManager.DeletedCallBack() {

            @Override
            public <T> void onDataDeleted(T data) {
                // The callback data is unboxed as an int. A value above zero notifies the view and
                // then calls BaseRequest.syncPersonalCommands; zero or less only logs.
                int deleteResult = (int) data;
                if (deleteResult > 0) {
                    mCommandView.onDeleteCommand(commandBean);
                    BaseRequest.syncPersonalCommands();
                } else {
                    AgentLog.error(TAG, "deleteCommand result null");
                }
            }

            @Override
            public void onDataDeleteFail() {
                AgentLog.error(TAG, "deleteCommand fail");
            }
        });
    }

    /**
     * 添加指令
     */
    public void addTeachCommand(CommandBean commandBean) {
        // Unlike updateTeachCommand, there is no network or id check. Progress is shown at once
        // and hidden again on each result path.
        mCommandView.showSaveProgress(true);
        Context context = AgentApplication.getAppContext();
        BaseRequest.uploadPersonalCommand(commandBean, new BaseRequest.CallBack() {
            @Override
            public <T> void onResponse(int code, String reason, T data) {
                // Same error handling as updateTeachCommand: a non-zero code shows the server
                // reason, or save_failed when the reason is empty.
                if (code != 0) {
                    mCommandView.showSaveProgress(false);
                    if (TextUtils.isEmpty(reason)) {
                        reason = context.getString(R.string.save_failed);
                    }
                    ToastUtils.showToast(context, reason, Toast.LENGTH_SHORT);
                } else {
                    // The bean returned by the server in data, not the argument, is what gets
                    // added locally and handed to the view.
                    CommandBean uploadedBean = (CommandBean) data;
                    //代表的是新添加的指令
                    DataManager.getInstance().addLearnedCommand(uploadedBean, new DataManager.AddedCallBack() {
                        @Override
                        public <T> void onDataAdded(T data) {
                            mCommandView.showSaveProgress(false);
                            mCommandView.onUpdateCommand(uploadedBean);
                        }

                        @Override
                        public void onDataAddFail() {
                            mCommandView.showSaveProgress(false);
                            ToastUtils.showToast(context, R.string.save_failed, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                mCommandView.showSaveProgress(false);
                ToastUtils.showToast(context, R.string.save_failed, Toast.LENGTH_SHORT);
            }
        });

    }

    public void getTeachSearchList(String commandPattern) {
        // The leading flag is false here and true in getPlazaSearchList. Apart from that flag, the
        // two methods are identical, including their log text.
        DataManager.getInstance().searchCommand(false, commandPattern, false, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandSearchBean> commandSearchBeans = (List<CommandSearchBean>) data;
                    if (!CollectionUtils.isEmpty(commandSearchBeans)) {
                        mCommandView.getSearchList(commandSearchBeans);
                    } else {
                        // Empty and null results both hand the view a fresh empty list. Only a
                        // failed load leaves the view without a call.
                        List<CommandSearchBean> searchBeans = new ArrayList<>();
                        mCommandView.getSearchList(searchBeans);
                        AgentLog.error(TAG, "getTeachSearchList list is empty");
                    }
                } else {
                    List<CommandSearchBean> searchBeans = new ArrayList<>();
                    mCommandView.getSearchList(searchBeans);
                    AgentLog.error(TAG, "getTeachSearchList data ==null");
                }

            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getTeachSearchList fail");
            }
        });
    }

    public void getPlazaSearchList(String commandPattern) {
        // Same handling as getTeachSearchList; only the leading flag differs.
        DataManager.getInstance().searchCommand(true, commandPattern, false, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<CommandSearchBean> commandSearchBeans = (List<CommandSearchBean>) data;
                    if (!CollectionUtils.isEmpty(commandSearchBeans)) {
                        mCommandView.getSearchList(commandSearchBeans);
                    } else {
                        List<CommandSearchBean> searchBeans = new ArrayList<>();
                        mCommandView.getSearchList(searchBeans);
                        AgentLog.error(TAG, "getTeachSearchList list is empty");
                    }
                } else {
                    List<CommandSearchBean> searchBeans = new ArrayList<>();
                    mCommandView.getSearchList(searchBeans);
                    AgentLog.error(TAG, "getTeachSearchList data ==null");
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getTeachSearchList fail");
            }
        });
    }

    /**
     * 获取有相同内容的教学指令
     */
    public void getTeachCommandByContent(String content) {
        DataManager.getInstance().searchLearnedCommandContent(content, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                // A null result reports no match with a null bean. A non-empty list reports a
                // match with its first element.
                if (data == null) {
                    mCommandView.isCommandExist(false, null);
                } else {
                    List<CommandBean> commandBeans = (List<CommandBean>) data;
                    if (commandBeans.size() > 0) {
                        mCommandView.isCommandExist(true, commandBeans.get(0));
                    }

                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "getTeachCommandByContent fail");
            }
        });
    }

    /**
     * 通过指令内容判断是否为内置指令
     */
    public void isOfficeCommandByContent(String content) {
        DataManager.getInstance().getOfficialSkillByContent(content, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                // Any non-null result counts as an official command; the returned value itself is
                // not inspected.
                if (data == null) {
                    mCommandView.isOfficeCommandExist(false);
                } else {
                    mCommandView.isOfficeCommandExist(true);
                }
            }

            @Override
            public void onDataLoadFail() {
                AgentLog.error(TAG, "isOfficeCommandByContent fail");
            }
        });
    }

    /**
     * Classifies every phrase of the command on the HeavyworkThread handler using the synchronous
     * DataManager lookups. It builds one ContentBean per phrase, in input order, and delivers them
     * all in one onQueryDuplicateCommandBean call after the loop.
     */
    public void queryDuplicatedCommandBean(final CommandBean commandBean) {
        HeavyworkThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<ContentBean> contentBeans = new ArrayList<>();
                // Checks run in a fixed order, and the first hit sets the type and skips the rest:
                // invalid sentence gets 5, quick-command match 4, learned command with another
                // primary id 2, official skill 3. A phrase that hits none keeps ContentBean's
                // default type.
                for (String content : commandBean.getContents()) {
                    // The formatted text is used for the quick-command and learned-command
                    // lookups, while the validity and official-skill checks use the raw phrase.
                    String contentNoSpace = FileUtil.format(content);
                    ContentBean contentBean = new ContentBean();
                    contentBean.setContent(content);
                    // The bean is added to the result before any check, so every phrase appears in
                    // the list even when a check continues early.
                    contentBeans.add(contentBean);
                    if(!commandBean.isSentenceValidate(content)){
                        contentBean.setType(5);
                        continue;
                    }
                    if (DataManager.getInstance().getQuickCommandByNoSenseContentSync(contentNoSpace) != null) {
                        contentBean.setType(4);
                        continue;
                    }

                    CommandBean learnCommand = DataManager.getInstance().searchLearnedCommandContentSync(contentNoSpace, true);
                    if (learnCommand != null) {
                        // A learned match that carries this same command's primary id is not
                        // counted as a duplicate and falls through to the official-skill check.
                        if (learnCommand.getPrimaryId() != commandBean.getPrimaryId()) {
                            contentBean.setType(2);
                            continue;
                        }
                    }

                    if (DataManager.getInstance().getOfficialSkillByContentSync(contentBean.getContent()) != null) {
                        contentBean.setType(3);
                    }
                }
                mCommandView.onQueryDuplicateCommandBean(contentBeans);
            }
        });
    }
}
