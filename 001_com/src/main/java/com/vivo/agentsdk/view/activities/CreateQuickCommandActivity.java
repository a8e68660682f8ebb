/*
 * Screen for composing a quick command: a list of trigger phrases edited in contentRecyclerView
 * and an ordered, draggable list of steps in stepRecyclerView, saved to the server and then to the
 * local model. onCreate picks one of three modes: a command passed in the intent bundle; detail
 * mode, where QuickCommandEditPresenter loads the command by id and delivers it through
 * showQuickCommandChange; or a blank form with one empty phrase row. Steps are added or replaced
 * through child activities whose results arrive in onActivityResult. Phrases are checked for
 * clashes on a background task whose result comes back through the handler. Saving runs
 * checkAndSave, then the similarity check, then saveCommand, and the activity finishes only after
 * the server reports success.
 */
package com.vivo.agentsdk.view.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.presenter.QuickCommandEditPresenter;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.ContentBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.NetworkUtil2;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.ToastUtil2;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.adapter.StepAdapter;
import com.vivo.agentsdk.view.adapter.CreatQuickCommandAdapter;
import com.vivo.agentsdk.view.custom.ItemDragListener;
import com.vivo.agentsdk.view.custom.RecordingListener;
import com.vivo.agentsdk.view.custom.ItemMoveCallback;
import com.vivo.agentsdk.view.custom.OnItemMoveListener;
import com.vivo.agentsdk.view.QuickCommandChangeCallback;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.agentsdk.web.json.CreatQuickCommandJsonBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateQuickCommandActivity extends BaseActivity implements View.OnClickListener, ItemDragListener, QuickCommandChangeCallback, RecordingListener {
    private static final String TAG = "CreateQuickCommandActivity";
    /**
     * Used as the request code for the phrase-step editor and as the result code that
     * onActivityResult matches for a "words" step; saveCommand also passes it to setResult after a
     * new command is created.
     */
    private static final int REQUEST_CODE_ADDCONTANT = 0x9;
    /**
     * Message codes handled by handler; each delayed send is preceded by removeMessages, so
     * repeated triggers collapse into one.
     */
    private static final int MSG_FOCUS_EMPTY_CONTENT = 0x1;
    private static final int MSG_CHECKED_SIMILAR = 0x2;
    private static final int MSG_UPDATE_SPLITE_SKILL = 0x3;
    /**
     * Result code for a learned-command step; onActivityResult matches it against resultCode.
     */
    private static final int REQUEST_CODE_ADDLEARNCOMMAND = 0xb;
    /**
     * Result code for an official-skill step, returned by the skill slot editor.
     */
    private static final int REQUEST_CODE_REPLACE = 0xa;
    /**
     * Intent extras read in onCreate; EXTRA_FROM_DETAIL switches to editing an existing command
     * identified by EXTRA_COMMAND_ID.
     */
    private static final String EXTRA_FROM_DETAIL = "from_detail";
    private static final String EXTRA_COMMAND_ID = "command_id";



    private RecyclerView contentRecyclerView, stepRecyclerView;
    /**
     * The adapter is built over the contentBeans list itself, so every change to that list must be
     * followed by a notify call for the rows to update.
     */
    private CreatQuickCommandAdapter contentAdapter;
    private StepAdapter stepAdapter;
    /**
     * Trigger phrases, one bean per row; empty strings are allowed as blank rows and are dropped
     * when saving or comparing.
     */
    private List<ContentBean> contentBeans = new ArrayList<ContentBean>();


    // 用于StepAdapter显示的list
    private List<CommandStepBean> displayedStepBeans = new ArrayList<CommandStepBean>();

    private TextView addSimilarWordView;
    private ImageView executeContentView, executeSkillsView, executeCommandView;
    /**
     * Drives drag reordering of the step list; onItemReleased hands it the row to drag.
     */
    private ItemTouchHelper dragHelper;
    private InputMethodManager inputMethodManager;
    /**
     * True when opened through startForDetail; saveCommand then updates quickCommand instead of
     * creating a new command.
     */
    private boolean fromDetail;
    /**
     * Set when the intent carried a command bundle; together with fromDetail it selects the edit
     * title and the change-aware back handling.
     */
    private boolean hasQuickCommandExtra;

    private QuickCommandEditPresenter commandPresenter;

    /**
     * Command being edited, set by showQuickCommandChange; it is the baseline for isModified and
     * the object that saveCommand updates in detail mode.
     */
    private QuickCommandBean quickCommand;

    /**
     * Stays 0 unless opened in detail mode; SimilarContentChecker uses it to ignore a phrase clash
     * with this same command.
     */
    private int commandId;

    private boolean pendingSkillSelection;

    /**
     * Kept in step with displayedStepBeans on add, replace and swap, except that an added step
     * whose first string or content is empty goes only into this list.
     */
    private List<CommandStepBean> stepBeans = new ArrayList<CommandStepBean>();

    /**
     * Holds the dialog shown during a save request; replaced on each show and cleared on dismiss.
     */
    private AlertDialog savingDialog;

    /**
     * Created during activity construction, so it is bound to the main thread's looper and its
     * messages may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_FOCUS_EMPTY_CONTENT:
                    focusEmptyContent();
                    break;
                // The checker ran off the main thread but retyped the shared beans in place, so
                // the list is redrawn before the warning. A learned-command clash wins over an
                // official-skill clash, and saving proceeds only when neither is found.
                case MSG_CHECKED_SIMILAR:
                    SimilarContentChecker checker = (SimilarContentChecker) msg.obj;
                    final String learnedCommandContent = checker.getFirstCommandContent();
                    final String officialSkillContent = checker.getFirstSkillContent();
                    int officialSkillCount = checker.getSkillMatchCount();
                    int commandCount = checker.getCommandMatchCount();
                    LogUtils2.logDebug(TAG, "learnedCommandContent : " + learnedCommandContent + ", officialSkillContent :" + officialSkillContent);
                    if (!TextUtils.isEmpty(learnedCommandContent)){
                        contentAdapter.notifyDataSetChanged();
                        showSimilarWarning(0, learnedCommandContent, commandCount);
                    }else if (!TextUtils.isEmpty(officialSkillContent)) {
                        contentAdapter.notifyDataSetChanged();
                        showSimilarWarning(1, officialSkillContent, officialSkillCount);
                    }else {
                        saveCommand();
                    }
                    break;
                // Redraws the two rows of the last drag swap; arg1 and arg2 carry the from and to
                // positions.
                case MSG_UPDATE_SPLITE_SKILL:
                    int pos = msg.arg1;
                    int targetPos = msg.arg2;
                    stepAdapter.notifyItemChanged(pos);
                    stepAdapter.notifyItemChanged(targetPos);
                    break;
            }
        }
    };
    /**
     * Copies only phrases with text; for rows "a", "", "b" it returns the beans for "a" and "b".
     */
    private List<ContentBean> getNonEmptyContentBeans() {
        List<ContentBean> temp = new ArrayList<ContentBean>();
        for (ContentBean contentBean : contentBeans) {
            if (!TextUtils.isEmpty(contentBean.getContent())) {
                temp.add(contentBean);
            }
        }
        return temp;
    }

    /**
     * Opens the screen in edit mode for an existing command; onCreate hands the id to the
     * presenter.
     */
    public static void startForDetail(Context context, int commandId) {
        Intent intent = new Intent(context, CreateQuickCommandActivity.class);
        intent.putExtra(EXTRA_FROM_DETAIL, true);
        intent.putExtra(EXTRA_COMMAND_ID, commandId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a launch by an ACTION_VIEW intent is gated on login here; other launches skip this
        // check.
        if (getIntent()!= null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
            if (!LoginUtil.checkLogin(getApplicationContext())) {
                finish();
                return;
            }
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        fromDetail = getIntent().getBooleanExtra(EXTRA_FROM_DETAIL, false);
        // Views and adapters must exist before showQuickCommandChange runs below, because it calls
        // notifyDataSetChanged on both adapters.
        setContentView(R.layout.activity_creat_quick_command);
        initViews();
        Bundle bundle = getIntent().getBundleExtra("quick_command");
        if (bundle != null) {
            QuickCommandBean command = (QuickCommandBean) bundle.getSerializable("command");
            showQuickCommandChange(command);
            hasQuickCommandExtra = true;
        }else  if (fromDetail){
            commandPresenter = (QuickCommandEditPresenter) PresenterManager.getInstance().createPresenter(this);
            commandId = getIntent().getIntExtra(EXTRA_COMMAND_ID, 0);
            if (commandPresenter != null) {
                commandPresenter.getData(commandId);
            }
        }else {
            // New command: one blank row gives a field to type or record into.
            ContentBean bean = new ContentBean();
            bean.setContent("");
            bean.setType(0);
            contentBeans.add(bean);
        }
        // Called after the mode flags are set, because the title and the initial save button state
        // depend on them.
        initTitleBar2();
        requestOfficialSkillSlots();
    }

    /**
     * 先去本地看有没有数据，如果无数据去后台请求
     */
    private void requestOfficialSkillSlots() {
        // Asks the server for the official skill slots only when the local query yields null,
        // yields an empty list, or fails.
        ModelManager.getInstance().queryAllRecommendsWithCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data == null || ListUtils.isEmpty(((List<?>) data))){
                    BaseRequest.getOfficialSkillSlots(new ModelManager.LoadCallback() {
                        @Override
                        public <T> void onDataLoaded(T data) {

                        }

                        @Override
                        public void onDataLoadFail() {

                        }
                    });
                }
            }

            @Override
            public void onDataLoadFail() {
                BaseRequest.getOfficialSkillSlots(new ModelManager.LoadCallback() {
                    @Override
                    public <T> void onDataLoaded(T data) {

                    }

                    @Override
                    public void onDataLoadFail() {

                    }
                });
            }
        });
    }

    /**
     * 保存快捷指令：从详情进入时更新已有指令，否则创建新指令
     */
    private void saveCommand() {
        // The dialog stays up until one of the callbacks below dismisses it.
        showSavingDialog();
        // Only phrases with text are saved. For rows "Open Map", "", "go home", both lists get two
        // entries: the raw text in stringList and the FileUtil2.removeSpecialCharsLowerCase form
        // in noSenseList.
        final List<String> noSenseList = new ArrayList<String>();
        final List<String> stringList = new ArrayList<String>();
        for (ContentBean contentBean2: contentBeans) {
            if (!TextUtils.isEmpty(contentBean2.getContent())) {
                LogUtils2.logDebug(TAG, "contentBean : " + contentBean2);
                noSenseList.add(FileUtil2.removeSpecialCharsLowerCase(contentBean2.getContent()));
                stringList.add(contentBean2.getContent());
            }
        }

        Gson gson = new Gson();
        // Edit path: overwrites the fields of quickCommand in place, so showQuickCommandChange
        // must already have set it to a non-null command.
        if (fromDetail){
            quickCommand.setContent(gson.toJson(stringList));
            quickCommand.setNoSenseContent(FileUtil2.removeSpecialChars(gson.toJson(noSenseList)));
            String steps = gson.toJson(stepAdapter.getSteps());
            quickCommand.setStep(steps);
            // Sync state 2 is sent with the request; a success reply changes it to 1 before the
            // local store is updated.
            quickCommand.setType(2);
            quickCommand.setSyncState(2);

            LogUtils2.logDebug(TAG, "str : " + steps + ", content :" + gson.toJson(contentBeans));
            BaseRequest.createQuickCommand(quickCommand, new ModelManager.LoadCallback() {
                @Override
                public <T> void onDataLoaded(T data) {
                    dismissSavingDialog();
                    if (data != null) {
                        CreatQuickCommandJsonBean bean = (CreatQuickCommandJsonBean) data;
                        if (bean != null) {
                            int code = bean.getCode();
                            String msg = bean.getMsg();
                            // Code 0 means the server accepted the update; only then is the local
                            // copy stored under commandId and the screen closed. Any other outcome
                            // leaves the activity open so the user can retry.
                            if (code == 0) {
                                quickCommand.setSyncState(1);
                                ModelManager.getInstance().updateQuickCommand(commandId, quickCommand);
                                finish();
                            }else if(code == 20003){
                                if (TextUtils.isEmpty(msg)) {
                                    msg = getString(R.string.save_failed);
                                }
                                ToastUtil2.showToast(getApplicationContext(), msg, 0);
                            }else {
                                if (TextUtils.isEmpty(msg)) {
                                    msg = getString(R.string.save_failed);
                                }
                                ToastUtil2.showToast(getApplicationContext(), msg, 0);
                            }
                        }else {
                            ToastUtil2.showToast(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil2.showToast(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onDataLoadFail() {
                    dismissSavingDialog();
                    ToastUtil2.showToast(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                }
            });
        }else {
            // Create path: a fresh bean is filled the same way as in the edit path but without a
            // skill id, which the server's reply supplies.
            final QuickCommandBean commandBean = new QuickCommandBean();
            commandBean.setContent(gson.toJson(stringList));
            commandBean.setNoSenseContent(FileUtil2.removeSpecialChars(gson.toJson(noSenseList)));
            String steps = gson.toJson(stepAdapter.getSteps());
            LogUtils2.logDebug(TAG, "str : " + steps + ", content :" + gson.toJson(contentBeans));
            commandBean.setStep(steps);
            commandBean.setSyncState(2);
            commandBean.setType(2);
            BaseRequest.createQuickCommand(commandBean, new ModelManager.LoadCallback() {
                @Override
                public <T> void onDataLoaded(T data) {
                    dismissSavingDialog();
                    if (data != null) {
                        CreatQuickCommandJsonBean bean = (CreatQuickCommandJsonBean) data;
                        if (bean != null) {
                            int code = bean.getCode();
                            String msg = bean.getMsg();
                            // On success the server-assigned skill id is copied in, the command is
                            // added to the local model, and REQUEST_CODE_ADDCONTANT is returned to
                            // the caller as the result code.
                            if (code == 0) {
                                CreatQuickCommandJsonBean.CreatQuickCommandData createData = bean.getData();
                                commandBean.setSkillId(createData.getSkillId());
                                commandBean.setSyncState(1);
                                ModelManager.getInstance().addQuickCommand(commandBean);
                                setResult(REQUEST_CODE_ADDCONTANT);
                                finish();
                            }else if(code == 20003){
                                if (TextUtils.isEmpty(msg)) {
                                    msg = getString(R.string.save_failed);
                                }
                                ToastUtil2.showToast(getApplicationContext(), msg, 0);
                            }else {
                                ToastUtil2.showToast(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                            }
                        }else {
                            ToastUtil2.showToast(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                        }
                    }else {
                        ToastUtil2.showToast(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onDataLoadFail() {
                    dismissSavingDialog();
                    ToastUtil2.showToast(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    @Override
    public void onRecordingStart() {
        handler.removeMessages(MSG_FOCUS_EMPTY_CONTENT);
        handler.sendEmptyMessageDelayed(MSG_FOCUS_EMPTY_CONTENT, 500);
    }

    @Override
    public void onRecordingStop() {
        if (ListUtils.isEmpty(contentBeans)) {
            setTitleRightButtonEnable(false);
        }else if (!ListUtils.isEmpty(stepAdapter.getSteps())) {
            boolean enable = false;
            for (ContentBean contentBean: contentBeans) {
                if(!TextUtils.isEmpty(contentBean.getContent())) {
                    enable = true;
                    break;
                }
            }
            setTitleRightButtonEnable(enable);
        }else {
            setTitleRightButtonEnable(false);
        }
    }

    @Override
    public void showQuickCommandChange(QuickCommandBean quickCommandBean) {
        if (quickCommandBean != null) {
            this.quickCommand = quickCommandBean;

            contentBeans.clear();

            stepBeans.clear();
            // Both step lists are filled from the command: stepBeans holds the full list and
            // displayedStepBeans feeds the step adapter.
            stepBeans.addAll(quickCommandBean.getStepBeanList());
            displayedStepBeans.clear();
            displayedStepBeans.addAll(quickCommandBean.getStepBeanList());

            List<String> commandBeans = quickCommandBean.getContentList();

            // An empty phrase list leaves no rows at all, unlike the blank row added for a new
            // command.
            if (!ListUtils.isEmpty(commandBeans)) {
                ContentBean contentBean;
                for (String string: commandBeans) {
                    contentBean = new ContentBean();
                    contentBean.setContent(string);
                    contentBean.setType(0);
                    contentBeans.add(contentBean);
                }
            }
        }
        contentAdapter.notifyDataSetChanged();
        stepAdapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a new dialog and overwrites savingDialog, so dismissSavingDialog can only
     * dismiss the latest one.
     */
    private void showSavingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.saving_dialog_view, null);
        builder.setView(dialogView);
        savingDialog = builder.create();
        savingDialog.show();
    }

    /**
     * Clearing the field makes a second dismiss do nothing.
     */
    private void dismissSavingDialog() {
        if (savingDialog != null) {
            savingDialog.dismiss();
            savingDialog = null;
        }
    }


    private void initViews() {
        contentRecyclerView = (RecyclerView) findViewById(R.id.command_content_recyclerView);
        stepRecyclerView = (RecyclerView) findViewById(R.id.command_step_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter works on contentBeans directly, and this activity is registered as its
        // listener.
        contentAdapter = new CreatQuickCommandAdapter(getApplicationContext(), contentBeans, 0);
        contentAdapter.setListener(this);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(contentAdapter);

        // The step adapter is given displayedStepBeans, not stepBeans.
        stepAdapter = new StepAdapter(getApplicationContext(), displayedStepBeans);
        stepAdapter.setOnDataChangedListener(this);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        stepRecyclerView.setLayoutManager(layoutManager);
        // After the adapter is set, change animations are turned off so the delayed
        // notifyItemChanged after a drag redraws rows without a crossfade.
        stepRecyclerView.setAdapter(stepAdapter);
        ((SimpleItemAnimator) stepRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        stepAdapter.setOnStepActionListener(new StepAdapter.OnStepActionListener() {
            @Override
            public void onStepAction(int position, CommandStepBean bean) {
                if (bean != null) {
                    Intent intent = new Intent();
                    switch (bean.getType()) {
                        case "words":
                            intent.setClass(CreateQuickCommandActivity.this, QuickCommandContentActivity.class);
                            CommandStepBean commandStepBean = bean;
                            intent.putExtra("command_step", commandStepBean);
                            intent.putExtra("step_pos", position);
                            startActivityForResult(intent, REQUEST_CODE_ADDCONTANT);
                            break;
                        case "learned_command":
                            if (!TextUtils.isEmpty(bean.getId())) {
                                Gson gson = new Gson();
                                // The slot is stored as a JSON string array; only its first
                                // element is passed on as input_text, and an empty or missing
                                // array sends none.
                                List<String> inputList = gson.fromJson(bean.getSlot(), new TypeToken<List<String>>() {
                                }.getType());

                                intent.setClass(CreateQuickCommandActivity.this, EditCommandSlotActivity.class);
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("step_pos", position);
                                if (!ListUtils.isEmpty(inputList)) {
                                    intent.putExtra("input_text", inputList.get(0));
                                }
                                startActivityForResult(intent, REQUEST_CODE_ADDLEARNCOMMAND);
                            }
                            break;
                        case "official_skill":
                            if (!TextUtils.isEmpty(bean.getId())) {
                                intent.setClass(CreateQuickCommandActivity.this, EditSkillSlotActivity.class);
                                intent.putExtra("skill_id", bean.getId());
                                intent.putExtra("step_pos", position);
                                intent.putExtra("phoneNum", bean.getPhoneNum());
                                intent.putExtra("content", bean.getContent());
                                intent.putExtra("target_app", bean.getTargetApp());
                                startActivityForResult(intent, REQUEST_CODE_REPLACE);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        });


        addSimilarWordView = (TextView) findViewById(R.id.add_similar_word);
        addSimilarWordView.setOnClickListener(this);

        executeContentView = (ImageView) findViewById(R.id.execute_content);
        executeContentView.setOnClickListener(this);

        executeSkillsView = (ImageView) findViewById(R.id.execute_skills);
        executeSkillsView.setOnClickListener(this);

        executeCommandView = (ImageView) findViewById(R.id.execute_command);
        executeCommandView.setOnClickListener(this);


        // Each drag move swaps the two positions in the adapter and in stepBeans, keeping the
        // lists aligned by index.
        ItemMoveCallback moveCallback = new ItemMoveCallback(new OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                stepAdapter.swapSteps(fromPosition, toPosition);
                Collections.swap(stepBeans, fromPosition, toPosition);
                // 延迟刷新交换位置的两个步骤
                handler.removeMessages(MSG_UPDATE_SPLITE_SKILL);
                // Earlier pending refreshes were just removed, so only the latest swap within 500
                // ms gets redrawn.
                Message message = handler.obtainMessage(MSG_UPDATE_SPLITE_SKILL);
                message.arg1 = fromPosition;
                message.arg2 = toPosition;
                handler.sendMessageDelayed(message, 500);
            }
        });
        // The activity receives step touch events through onItemReleased and starts drags itself.
        stepAdapter.setOnStepTouchListener(this);
        dragHelper = new ItemTouchHelper(moveCallback);
        dragHelper.attachToRecyclerView(stepRecyclerView);
    }

    private void initTitleBar2() {
        // Edit modes start with save enabled; a new command starts disabled until onRecordingStop
        // finds a phrase and a step.
        if (fromDetail || hasQuickCommandExtra) {
            setTitle(R.string.quick_command_detail_title);
            setTitleRightButtonEnable(true);
        }else {
            setTitle(R.string.creat_quick_command_title);
            setTitleRightButtonEnable(false);
        }
        showTitleLeftButton();
        setTitleLeftButtonIcon(1, 2);
        showTitleRightButton();
        getTitleRightButton().setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.btn_title_color));

        setTitleRightButtonText(getString(R.string.save_command));
        setTitleRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving requires a login, and this path runs the similarity check first.
                if (LoginUtil.checkLogin(getApplicationContext()))
                    checkAndSave(true);
            }
        });
    }

    /**
     * True whenever quickCommand is null, because both helpers then return false.
     */
    private boolean isModified(){
        return !isContentUnchanged() || !isStepsUnchanged();
    }

    /**
     * Blank rows are skipped and the rest are compared in order with the stored list. Rows "a",
     * "", "b" against stored "a", "b" give true; stored "b", "a" gives false.
     */
    private boolean isContentUnchanged() {
        if (quickCommand == null) {
            return false;
        }
        List<ContentBean> temp = new ArrayList<ContentBean>();
        for (ContentBean contentBean : contentBeans) {
            if (!TextUtils.isEmpty(contentBean.getContent())) {
                temp.add(contentBean);
            }
        }
        if (temp.size() != quickCommand.getContentList().size()) {
            return false;
        } else {
            for (int i = 0; i<temp.size(); i++) {
                ContentBean contentBean = temp.get(i);
                if (!TextUtils.isEmpty(contentBean.getContent())
                        && !contentBean.getContent().equals(quickCommand.getContentList().get(i))) {
                    return false;
                }
            }
       }
        return true;
    }

    /**
     * Sizes must match, and with != each position must refer to the identical object from
     * quickCommand.getStepBeanList(). Steps replaced in onActivityResult are new objects, so they
     * count as changes.
     */
    private boolean isStepsUnchanged() {
        if (quickCommand == null) {
            return false;
        }
        if (stepAdapter.getSteps().size() != quickCommand.getStepBeanList().size()) {
            return false;
        } else if (stepAdapter.getSteps().size() != 0) {
            for (int i = 0; i < stepAdapter.getSteps().size(); i++) {
                if (stepAdapter.getSteps().get(i) != quickCommand.getStepBeanList().get(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter key-down is consumed after hiding the keyboard, so it never reaches the focused
        // field; key-up still goes to the superclass.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            inputMethodManager.hideSoftInputFromWindow(executeContentView.getWindowToken(), 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and always consumed here; the confirm dialog appears only when
        // leaving would drop a saveable command.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromDetail || hasQuickCommandExtra) {
                // In edit mode, an unchanged command, or one with no phrase text or no steps,
                // closes without asking.
                if (isModified() && !ListUtils.isEmpty(getNonEmptyContentBeans()) && !ListUtils.isEmpty(stepAdapter.getSteps())) {
                    showSaveConfirmDialog();
                }else {
                    finish();
                }
            }else {
                if (!ListUtils.isEmpty(getNonEmptyContentBeans()) && !ListUtils.isEmpty(stepAdapter.getSteps())) {
                    showSaveConfirmDialog();
                }else {
                    finish();
                }
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The network is checked in both paths, so a missing connection also stops the save that
     * showSimilarWarning starts with the check skipped.
     */
    private void checkAndSave(final boolean needCheck) {
        if (!NetworkUtil2.isNetworkAvailable(getApplicationContext())) {
            ToastUtil2.showToast(getApplicationContext(), R.string.no_net_warning_text, Toast.LENGTH_SHORT);
            return;
        }
        if (needCheck) {
            // The shallow copy keeps the background loop safe from rows being added or removed
            // meanwhile. The beans themselves are shared, so type changes made by the checker show
            // up in the adapter.
            final List<ContentBean> contentSnapshot = new ArrayList<ContentBean>(contentBeans);
            SchedulerUtil.getInstance().scheduleTask(new Runnable() {
                @Override
                public void run() {
                    SimilarContentChecker checker = new SimilarContentChecker().checkSimilar(contentSnapshot);
                    Message message = handler.obtainMessage(MSG_CHECKED_SIMILAR);
                    message.obj = checker;
                    handler.sendMessage(message);
                }
            });
        }else {
            saveCommand();
        }
    }

    /**
     * Type 0 is a command clash and offers only a dismiss button, so saving stops. Type 1 is an
     * official-skill clash, and its positive button saves anyway through checkAndSave(false). The
     * format string gets the first clashing phrase and the match count.
     */
    private void showSimilarWarning(final int type, final String officialSkillContent, int officialSkillCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(type == 0){
            builder.setMessage(String.format(getString(R.string.same_commands_warning_message), officialSkillContent, officialSkillCount));
            builder.setNegativeButton(R.string.same_commands_warning_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                }
            });
        }else {
            builder.setMessage(String.format(getString(R.string.same_skills_warning_message), officialSkillContent, officialSkillCount));
            builder.setNegativeButton(R.string.same_skills_warning_button_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                }
            });
            builder.setPositiveButton(R.string.same_skills_warning_button_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    checkAndSave(false);
                }
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_similar_word) {
            // At most 10 phrase rows, and blank rows count toward the limit.
            if (contentBeans.size() >= 10) {
                ToastUtil2.showToast(getApplicationContext(), R.string.creat_quick_command_content_max_warning, Toast.LENGTH_SHORT);
                return;
            }
            // A row is added only when no row is blank; otherwise every blank row is set to type 1
            // and the list is redrawn. With rows "a", "", the second row becomes type 1 and
            // nothing is added.
            boolean add = true;
            for (int i = 0; i < contentAdapter.getItemCount(); i++) {
                ContentBean bean = contentAdapter.getItem(i);
                LogUtils2.logError(TAG, "contentBean :" + bean + "i :" + i);
                if (bean!= null && TextUtils.isEmpty(bean.getContent())){
                    bean.setType(1);
                    add = false;
                }
            }
            contentAdapter.notifyDataSetChanged();
            if (add) {
                ContentBean bean = new ContentBean();
                bean.setContent("");
                bean.setType(0);
                contentBeans.add(bean);
                contentAdapter.notifyItemInserted(contentBeans.size() - 1);
                // Rebinds every row after the insert, then moves focus to the new blank row after
                // 500 ms.
                contentAdapter.notifyItemRangeChanged(0, contentBeans.size());
                handler.removeMessages(MSG_FOCUS_EMPTY_CONTENT);
                handler.sendEmptyMessageDelayed(MSG_FOCUS_EMPTY_CONTENT, 500);
            }
        } else if (v.getId() == R.id.execute_content) {
            // All three step buttons share the 10-step limit, counted from the adapter's steps.
            if (stepAdapter.getSteps().size() >= 10) {
                ToastUtil2.showToast(getApplicationContext(), R.string.creat_quick_command_step_max_warning, Toast.LENGTH_SHORT);
                return;
            } else {
                Intent intent = new Intent(this, QuickCommandContentActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADDCONTANT);
            }
        } else if (v.getId() == R.id.execute_skills) {
            if (stepAdapter.getSteps().size() >= 10) {
                ToastUtil2.showToast(getApplicationContext(), R.string.creat_quick_command_step_max_warning, Toast.LENGTH_SHORT);
                return;
            }
            pendingSkillSelection = true;
        } else if (v.getId() == R.id.execute_command) {
            if (stepAdapter.getSteps().size() >= 10) {
                ToastUtil2.showToast(getApplicationContext(), R.string.creat_quick_command_step_max_warning, Toast.LENGTH_SHORT);
                return;
            }
            // Picking a learned command requires a login; the choice comes back with
            // REQUEST_CODE_ADDLEARNCOMMAND.
            if (LoginUtil.checkLogin(getApplicationContext())) {
                Intent intent = new Intent(this, SelectLearnedCommandActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADDLEARNCOMMAND);
            }
        }
    }

    /**
     * Focuses the first bound row whose text is empty, or the last row if none is, and forces the
     * keyboard up. Rows not laid out make findViewHolderForAdapterPosition return null and are
     * skipped.
     */
    private void focusEmptyContent() {
        for (int i = 0; i < contentAdapter.getItemCount(); i++) {
            CreatQuickCommandAdapter.ItemView viewHolder = (CreatQuickCommandAdapter.ItemView) contentRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                if (TextUtils.isEmpty(viewHolder.content.getText().toString()) || i == contentAdapter.getItemCount() - 1){
                    viewHolder.content.requestFocus();
                    viewHolder.content.setSelection(viewHolder.content.getText().length());
                    viewHolder.content.setCursorVisible(true);
                    inputMethodManager.showSoftInput(viewHolder.content, InputMethodManager.SHOW_FORCED);
                    break;
                }
            }
        }
    }

    /**
     * 检查召回词是否与已有指令或官方技能冲突，并标记冲突类型
     */
    private class SimilarContentChecker {
        /**
         * First phrase that clashed with a command and first that clashed with an official skill;
         * an empty string means no such match.
         */
        private String firstCommandContent;
        private String firstSkillContent;
        private int skillMatchCount, commandMatchCount;

        public String getFirstCommandContent() {
            return firstCommandContent;
        }

        public String getFirstSkillContent() {
            return firstSkillContent;
        }

        public int getSkillMatchCount() {
            return skillMatchCount;
        }

        public int getCommandMatchCount() {
            return commandMatchCount;
        }

        /**
         * Runs on the scheduler thread. Each non-empty phrase is tested in order: a command found
         * by findCommand sets type 2; otherwise a quick command with a different id sets type 4;
         * otherwise an official skill sets type 3. A phrase gets at most one type. Counts and
         * first matches are reset at the start, and the method returns the checker itself.
         */
        public SimilarContentChecker checkSimilar(List<ContentBean> contentBeans) {
            firstCommandContent = "";
            firstSkillContent = "";

            skillMatchCount = 0;
            commandMatchCount = 0;
            for (ContentBean bean: contentBeans) {
                if(!TextUtils.isEmpty(bean.getContent())){
                    String nosenseContent = FileUtil2.removeSpecialChars(bean.getContent());
                    LogUtils2.logDebug(TAG, "nosenseContent : " + nosenseContent);
                    if (ModelManager.getInstance().findCommand(nosenseContent, true) != null){
                        bean.setType(2);
                        commandMatchCount ++;
                        if (TextUtils.isEmpty(firstCommandContent)) {
                            firstCommandContent = bean.getContent();
                        }
                    }else {
                        // Skipping a match with commandId lets an edited command keep its own
                        // phrases; in create mode commandId is 0.
                        if (ModelManager.getInstance().findQuickCommandByContent(nosenseContent) != null
                                && ModelManager.getInstance().findQuickCommandByContent(nosenseContent).getId() != commandId) {
                            bean.setType(4);
                            commandMatchCount ++;
                            if (TextUtils.isEmpty(firstCommandContent)) {
                                firstCommandContent = bean.getContent();
                            }
                        }else {
                            // Unlike the two lookups above, the skill lookup uses the phrase as
                            // typed rather than the stripped form.
                            if (ModelManager.getInstance().findOfficialSkill(bean.getContent()) != null) {
                                skillMatchCount ++;
                                bean.setType(3);
                                if (TextUtils.isEmpty(firstSkillContent)) {
                                    firstSkillContent = bean.getContent();
                                }
                            }
                        }
                    }
                }
            }
            return this;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Gson gson = new Gson();
            if (resultCode == REQUEST_CODE_ADDCONTANT){
                Bundle bundle = data.getBundleExtra("data");
                // step_pos is -1 for a new step, otherwise the index of the step being replaced.
                int pos = bundle.getInt("step_pos", -1);
                ArrayList<String> list = bundle.getStringArrayList("content_list");
                if (!ListUtils.isEmpty(list)){
                    CommandStepBean commandStepBean = new CommandStepBean();
                    commandStepBean.setType("words");
                    commandStepBean.setContent(gson.toJson(list));
                    // A new phrase step is always appended to stepBeans but shown only when its
                    // first string is non-empty; the save button state is then rechecked.
                    if (pos < 0) {
                        stepBeans.add(commandStepBean);
                        if (!TextUtils.isEmpty(list.get(0))) {
                            displayedStepBeans.add(commandStepBean);
                            stepAdapter.notifyItemInserted(displayedStepBeans.size() - 1);
                            stepAdapter.notifyItemRangeChanged(0, displayedStepBeans.size());
                            onRecordingStop();
                        }
                    }else {
                        // Replacement writes the same index in both lists, so they must be aligned
                        // at that position.
                        stepBeans.set(pos, commandStepBean);
                        displayedStepBeans.set(pos, commandStepBean);
                        stepAdapter.notifyItemChanged(pos);
                        onRecordingStop();
                    }
                }
            }else if(resultCode == REQUEST_CODE_ADDLEARNCOMMAND){
                CommandStepBean commandStepBean = new CommandStepBean();
                commandStepBean.setType("learned_command");
                String content = data.getStringExtra("content");
                String id = data.getStringExtra("id");
                String inputText = data.getStringExtra("input_text");
                String targetApp = data.getStringExtra("target_app");
                List<String> slots = new ArrayList<String>();
                // The slot list holds exactly one entry, which is null when input_text was absent.
                slots.add(inputText);
                int pos = data.getIntExtra("step_pos", -1);

                commandStepBean.setContent(content);
                commandStepBean.setId(id);
                commandStepBean.setSlot(gson.toJson(slots));
                commandStepBean.setTargetApp(targetApp);
                // Same add-or-replace rule as the phrase step, except that showing the step
                // depends on its content being non-empty.
                if (pos < 0) {
                    if (!TextUtils.isEmpty(content)) {
                        displayedStepBeans.add(commandStepBean);
                        stepAdapter.notifyItemInserted(displayedStepBeans.size() - 1);
                    }
                    stepBeans.add(commandStepBean);
                    onRecordingStop();
                }else {
                    displayedStepBeans.set(pos, commandStepBean);
                    stepBeans.set(pos, commandStepBean);
                    stepAdapter.notifyItemChanged(pos);
                }
                LogUtils2.logVerbose(TAG, "stepBean :"+commandStepBean);

            }else if(resultCode == REQUEST_CODE_REPLACE){
                // Official-skill step; EditSkillSlotActivity returns the skill id, phone number,
                // content and target app.
                CommandStepBean commandStepBean = new CommandStepBean();
                commandStepBean.setType("official_skill");
                String content = data.getStringExtra("content");
                String phoneNum = data.getStringExtra("phoneNum");
                String id = data.getStringExtra("skill_id");
                String targetApp = data.getStringExtra("target_app");
                int pos = data.getIntExtra("step_pos", -1);

                commandStepBean.setPhoneNum(phoneNum);
                commandStepBean.setContent(content);
                commandStepBean.setId(id);
                commandStepBean.setTargetApp(targetApp);
                LogUtils2.logVerbose(TAG, "stepBean :" + commandStepBean);
                if (pos < 0) {
                    if (!TextUtils.isEmpty(content)) {
                        displayedStepBeans.add(commandStepBean);
                        stepAdapter.notifyItemInserted(displayedStepBeans.size() - 1);
                    }
                    stepBeans.add(commandStepBean);
                    onRecordingStop();
                }else {
                    displayedStepBeans.set(pos, commandStepBean);
                    stepBeans.set(pos, commandStepBean);
                    stepAdapter.notifyItemChanged(pos);
                }
                LogUtils2.logVerbose(TAG, "stepBean :" + commandStepBean);
            }
            LogUtils2.logVerbose(TAG, "requestCode :" + requestCode + ", resultCode :" + resultCode + ", " + data.getBundleExtra("data"));
        }
    }


    @Override
    public void onItemReleased(RecyclerView.ViewHolder viewHolder) {
        LogUtils2.logVerbose(TAG, "startDragItem");
        // Hands the touched row to ItemTouchHelper so the drag starts from this callback.
        dragHelper.startDrag(viewHolder);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Drops pending focus and redraw messages so none run after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shown on back when there is something to save. The negative button discards and closes; the
     * save button runs the full check-and-save, and the screen closes only when the save succeeds.
     */
    private void showSaveConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.content_save_title);
        builder.setMessage(R.string.content_save_message);
        builder.setNegativeButton(R.string.edit_name_confirm_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                finish();
            }
        });
        builder.setPositiveButton(R.string.save_command, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                if (LoginUtil.checkLogin(getApplicationContext()))
                    checkAndSave(true);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
