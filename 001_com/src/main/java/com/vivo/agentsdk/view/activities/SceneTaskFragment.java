/*
 * Shows the time-scene task list in a fragment and loads it through a presenter, which hands
 * results back in onUpdate. The list reloads whenever the content observer reports a change under
 * the time-scene task URI. Edit mode turns on multiple-choice selection and slides a bottom delete
 * bar in or out with two animator sets. Picks are kept in a map keyed by position. The delete
 * button and the long-press context menu both confirm with a dialog, ask the presenter to delete
 * each marked bean, and then reload. The host activity is cast to TimeSceneTaskActivity to update
 * the select-all control and leave edit mode.
 */
package com.vivo.agentsdk.view.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.animation.ListAnimatorManager;
import com.base.common.animation.ListEditControl;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.presenter.SceneTaskPresenter;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.HeavyworkThread;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.view.ITimeSceneView;
import com.vivo.agentsdk.view.adapter.SceneTaskAdpater;
import com.vivo.agentsdk.view.custom.SceneTaskItem;
import com.vivo.common.MarkupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SceneTaskFragment extends TimeSceneFragment implements AdapterView.OnItemClickListener, ITimeSceneView {
    private final String TAG = "SceneTaskFragment";
    private ListView mListView;
    private LinearLayout mTipLayout;
    private TextView mTipSubText;
    private SceneTaskAdpater mSceneAdapater;
    private SceneTaskPresenter mSceneTaskPresenter;
    private ArrayList<TimeSceneBean> mTimeSceneList = new ArrayList<>();
    private FrameLayout mBottomLayout;
    private MarkupView mMarkupView;
    private Button mDeleteButton;
    /**
     * Height in pixels from the markup_view_height dimension, used as the translationY that hides
     * the bottom bar. initData reads it before initMarkupAnimation builds the animators; in the
     * other order they would slide between 0 and 0.
     */
    private int mMarkupViewHeight;
    /**
     * Key is an index into mTimeSceneList; true marks the row for deletion, while false or absent
     * means it is kept. It is cleared by cancelAll, deleteItem, the context-menu delete and
     * onDestroy.
     */
    private HashMap<Integer, Boolean> mDelHashMap = new HashMap();
    /**
     * True from switchEditMode until switchNormalMode. Only while it is set does onItemClick
     * toggle picks and onUpdate reset the selection.
     */
    private boolean mEdit = false;
    private AnimatorSet mListEditEnterAnimatorSet;
    private AnimatorSet mListEditQuitAnimatorSet;
    private ListAnimatorManager mListAnimationManager;
    private AlertDialog mContextAlertDialog;
    private static final String OFFICIAL_COMMAND_APP_ACTION = "vivo.intent.action.official.app.command";

    /**
     * Position of the long-pressed row, saved in onCreateContextMenu because the context dialog's
     * confirm button reads it only later.
     */
    private int mContextMenuPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSceneTaskPresenter = new SceneTaskPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scene_task_layout, null);
        // The order of these calls matters: initMarkupAnimation needs mBottomLayout from initView
        // and mMarkupViewHeight from initData.
        initView(view);
        initData();
        initMarkupAnimation();
        // Registered with notifyForDescendants set to true, so changes to child URIs also trigger
        // a reload. It is unregistered in onDestroy.
        AgentApplication.getAppContext().getContentResolver().registerContentObserver(
                DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, true, mObserver);
        return view;
    }

    private void initView(View view) {
        this.mListView = (ListView) view.findViewById(R.id.list);
        this.mTipLayout = (LinearLayout) view.findViewById(R.id.task_tip);
        this.mTipSubText = (TextView) view.findViewById(R.id.task_tip_sub);
        this.mTipSubText.setOnClickListener(mTipSubClickListener);
        this.mListView.setOnItemClickListener(this);
        this.mListAnimationManager = new ListAnimatorManager(getActivity());
        this.mListAnimationManager.setListView(this.mListView);
        this.mListAnimationManager.setListControlHook(this.mListenerHook);
        this.mBottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
        this.mMarkupView = (MarkupView) view.findViewById(R.id.markup_view);
        this.mMarkupView.initDeleteLayout();
        this.mDeleteButton = this.mMarkupView.getLeftButton();
        this.mDeleteButton.setTextSize(16.0f);
        this.mDeleteButton.setTextColor(ContextCompat.getColorStateList(AgentApplication.getAppContext(),
                R.color.btn_title_color));
        this.mDeleteButton.setOnClickListener(this.mDeleteClickListener);
        // The adapter holds this same list instance. onUpdate refills it in place and notifies, so
        // the field must not be reassigned.
        this.mSceneAdapater = new SceneTaskAdpater(this.mTimeSceneList);
        this.mSceneAdapater.setAnimListener(this.mListAnimationManager);
        this.mListView.setAdapter(mSceneAdapater);
        // Long presses on rows open the menu built in onCreateContextMenu.
        this.registerForContextMenu(mListView);
    }

    private void initData() {
        this.mMarkupViewHeight = (int) getResources().getDimension(R.dimen.markup_view_height);
        if (this.mSceneTaskPresenter != null) {
            this.mSceneTaskPresenter.getAllSceneTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDelHashMap.clear();
        unregisterObserver();
    }

    @Override
    public void switchEditMode() {
        this.mEdit = true;
        this.mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListAnimationManager.switchToEditModel();
        // The quit slide is cancelled before the enter slide starts, so the two animations do not
        // both drive translationY. Cancelling lets the quit end listener hide the bar before the
        // enter start listener shows it again.
        if (mListEditQuitAnimatorSet != null && mListEditQuitAnimatorSet.isRunning()) {
            mListEditQuitAnimatorSet.cancel();
        }
        if (mListEditEnterAnimatorSet != null && !mListEditEnterAnimatorSet.isRunning()) {
            mListEditEnterAnimatorSet.start();
        }
        // Brings the select-all label and the delete button in line with the rows that are already
        // checked.
        this.checkSelectItem();
    }

    @Override
    public void commutSettings() {

    }

    @Override
    public void checkExpiredTask() {
        Intent intent = new Intent(getActivity(), TimeSceneTaskExpiredActivity.class);
        intent.putExtra("tab_select", 1);
        startActivity(intent);
    }

    @Override
    public void onUpdate(List<TimeSceneBean> sceneList) {
        // Picks are keyed by position, and the positions stop matching once the list is replaced,
        // so the selection is cleared first. checkSelectItem then resyncs with nothing checked.
        if (this.mEdit) {
            this.cancelAll();
        }
        mTimeSceneList.clear();
        if (sceneList != null) {
            mTimeSceneList.addAll(sceneList);
        }
        // An empty or null result shows the tip layout in place of the list.
        if (this.mTimeSceneList.size() == 0) {
            this.mTipLayout.setVisibility(View.VISIBLE);
            this.mListView.setVisibility(View.GONE);
        } else {
            this.mTipLayout.setVisibility(View.GONE);
            this.mListView.setVisibility(View.VISIBLE);
        }
        mSceneAdapater.notifyDataSetChanged();
        if (this.mEdit) {
            this.checkSelectItem();
        }
        Intent intent = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if (intent == null) {
            return;
        }
        // If the host's intent carries timescene_id, the list scrolls to the bean with that id; -1
        // means there is no target. For example, id 7 found at index 3 scrolls to row 3. The
        // intent is not consumed, so this runs again on every update.
        int id = intent.getIntExtra("timescene_id", -1);
        if (id != -1) {
            for (TimeSceneBean itemBean : mTimeSceneList) {
                if (itemBean.getId() == id) {
                    int position = mTimeSceneList.indexOf(itemBean);
                    mListView.smoothScrollToPosition(position);
                    break;
                }
            }

        }
    }

    @Override
    public void onDeleteData() {
        // The local list is not edited on delete; it is refreshed by reloading through the
        // presenter, and the host is asked to leave edit mode.
        mSceneTaskPresenter.getAllSceneTask();
        if (getActivity() instanceof TimeSceneTaskActivity) {
            ((TimeSceneTaskActivity) getActivity()).exitEditMode();
        }
        mSceneAdapater.notifyDataSetChanged();
    }

    @Override
    public int getListSize() {
        if (mTimeSceneList != null) {
            return mTimeSceneList.size();
        }
        return 0;
    }

    @Override
    public void switchNormalMode() {
        this.mEdit = false;
        // The selection is cleared while the list is still in multiple-choice mode, before choice
        // mode is turned off.
        this.cancelAll();
        this.mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mListAnimationManager.swtichToNormal();
        if (mListEditQuitAnimatorSet != null && !mListEditQuitAnimatorSet.isRunning()) {
            mListEditQuitAnimatorSet.start();
        }
    }

    @Override
    public void selectAll() {
        if (this.mDeleteButton != null) {
            this.mDeleteButton.setEnabled(true);
        }
        if (mTimeSceneList.size() > 0) {
            // Each index is marked both in the map and in the ListView's checked state. Deletion
            // reads the map, while checkSelectItem reads the ListView's checked count, so the two
            // must agree.
            for (int i = 0; i < mTimeSceneList.size(); i++) {
                this.mDelHashMap.put(i, true);
                this.mListView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void cancelAll() {
        if (this.mDeleteButton != null) {
            this.mDeleteButton.setEnabled(false);
        }
        if (mTimeSceneList.size() > 0) {
            for (int i = 0; i < mTimeSceneList.size(); i++) {
                mListView.setItemChecked(i, false);
            }
        }
        // Cleared after the rows are unchecked so the map and the checked state both end up empty.
        this.mDelHashMap.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (this.mEdit) {
            // In multiple-choice mode the ListView has already flipped the row's checked state,
            // and the map mirrors that flip. A missing entry counts as not picked, so the first
            // click stores true.
            Boolean flag = this.mDelHashMap.get(position);
            Logit.v(TAG, "the flag is " + flag);
            if (flag != null) {
                if (flag.booleanValue()) {
                    this.mDelHashMap.put(position, false);
                } else {
                    this.mDelHashMap.put(position, true);
                }
            } else {
                this.mDelHashMap.put(position, true);
            }
            this.checkSelectItem();
        }
    }

    private void checkSelectItem() {
        // The checked count comes from the ListView. If it equals the list size, the host shows
        // cancel-all; otherwise it shows select-all. With 3 rows and 3 checked, the host shows
        // cancel-all and delete is enabled. With an empty list and 0 checked, the counts also
        // match. The host is cast without an instanceof check.
        int num = this.mListView.getCheckedItemCount();
        if (num == mTimeSceneList.size()) {
            if (getActivity() != null) {
                ((TimeSceneTaskActivity) getActivity()).showSelectAllCancel();
            }
        } else {
            if (getActivity() != null) {
                ((TimeSceneTaskActivity) getActivity()).showSelectAll();
            }
        }

        if (num == 0) {
            this.mDeleteButton.setEnabled(false);
        } else {
            this.mDeleteButton.setEnabled(true);
        }

    }

    private void deleteItem() {
        Logit.v(TAG, "the hashmap size is " + this.mDelHashMap.size());
        // Walks indices 0 to size minus 1 and hands each bean marked true to the presenter.
        // Entries that are false, missing, or out of range are skipped.
        for (int i = 0; i < mTimeSceneList.size(); i++) {
            Logit.v(TAG, "the delete: " + i + "flag:" + mDelHashMap.get(i));
            if (this.mDelHashMap.get(i) != null) {
                if (this.mDelHashMap.get(i).booleanValue()) {
                    TimeSceneBean bean = mTimeSceneList.get(i);
                    this.mSceneTaskPresenter.deleteTimeSceneItem(bean);
                }
            }
        }
        this.mDelHashMap.clear();
    }

    private void showDeleteDialog() {
        String title = getString(R.string.dialog_del_scene);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.confirm_yes),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes first, then reloads and leaves edit mode. Next trigger times and
                        // statuses are recomputed on the heavy-work handler rather than on the UI
                        // thread.
                        deleteItem();
                        onDeleteData();
                        HeavyworkThread.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                TimeSceneUtils.calculateNextTime();
                                TimeSceneUtils.checkAllStatus();
                            }
                        });

                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TimeSceneTaskActivity) getActivity()).exitEditMode();

                    }
                });

        builder.create().show();
    }

    private void initMarkupAnimation() {
        // 创建动画
        PathInterpolator pathinterpolator = new PathInterpolator(0.4F, 0.14F, 0.2F,
                1.0F);
        // The enter slide moves the bar from mMarkupViewHeight to 0 over 250 ms and makes it
        // visible as it starts.
        ObjectAnimator oaEnter = ObjectAnimator.ofFloat(mBottomLayout, "translationY",
                new float[]{mMarkupViewHeight, 0}).setDuration(250);
        oaEnter.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationStart(Animator animation) {
                mBottomLayout.setVisibility(View.VISIBLE);
                mMarkupView.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {

            }
        });
        oaEnter.setInterpolator(pathinterpolator);

        // The quit slide reverses that and hides both views when it ends.
        ObjectAnimator oaQuit = ObjectAnimator.ofFloat(mBottomLayout, "translationY",
                new float[]{0, mMarkupViewHeight}).setDuration(250);
        oaQuit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMarkupView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        oaQuit.setInterpolator(pathinterpolator);

        // This 100 ms animator runs alongside the slide in both sets, so each set lasts as long as
        // the 250 ms slide.
        ValueAnimator valueAn1 = ValueAnimator.ofInt(0, 1).setDuration(100);
        mListEditEnterAnimatorSet = new AnimatorSet();
        mListEditQuitAnimatorSet = new AnimatorSet();
        mListEditEnterAnimatorSet.play(oaEnter).with(valueAn1);
        mListEditQuitAnimatorSet.play(oaQuit).with(valueAn1);
    }

    private ListAnimatorManager.IListControlHook mListenerHook = new ListAnimatorManager.IListControlHook() {
        @Override
        public void onAmProgress(float progress, boolean enter) {

        }

        @Override
        public void onAnimationStart(boolean enter) {

        }

        @Override
        public void onAnimationEnd(boolean enter) {

        }

        // The only hook that acts: it registers each row's layout view as the child that
        // ListAnimatorManager animates for edit mode. Each convertView must be a SceneTaskItem.
        @Override
        public void onInitalListEditControl(ListEditControl control, View convertView) {
            SceneTaskItem itemView = (SceneTaskItem) convertView;
            control.addAnimateChildView(itemView.getLayoutView());
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo menuInfo1 = (AdapterView.AdapterContextMenuInfo) menuInfo;
        mContextMenuPosition = menuInfo1.position;
        // The header title is the long-pressed bean's app action message.
        menu.setHeaderTitle(mTimeSceneList.get(menuInfo1.position).getAppActionMsg());
        MenuItem deleteItem = menu.add(
                0,
                0,
                0,
                getString(R.string.task_delete));
        deleteItem.setIcon(R.drawable.delete_context_menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The selected item is not examined, since delete is the only item added.
        mContextAlertDialog = new AlertDialog.Builder(getActivity()).create();
        mContextAlertDialog.setTitle(getString(R.string.dialog_del_scene));
        mContextAlertDialog.setCancelable(false);
        mContextAlertDialog.setCanceledOnTouchOutside(true);
        mContextAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mDelHashMap.clear();
                        // Any multi-selection is dropped and only the long-pressed row is marked,
                        // so deleteItem removes just that bean.
                        mDelHashMap.put(mContextMenuPosition, true);
                        deleteItem();
                        onDeleteData();
                    }
                });
        mContextAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        mContextAlertDialog.show();

        return super.onContextItemSelected(item);

    }

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeleteDialog();
        }
    };

    private View.OnClickListener mTipSubClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startTimerCommand();
        }
    };

    private void startTimerCommand() {
        // Builds the command intent from the time-scene title resource, a fixed package name and
        // the system vertical type.
        String commandName = AgentApplication.getAppContext().getResources()
                .getString(R.string.time_scene_title);
        Intent intent = new Intent();
        intent.putExtra("appName", commandName);
        intent.putExtra("packageName", "com.vivo.agent.intelligent.timer");
        intent.putExtra("verticalType", "system");
        intent.setAction(OFFICIAL_COMMAND_APP_ACTION);
        if (AndroidPUtils.isAndroidP()){
            // The activity is started from the application context, which has no task of its own.
            // Android P enforces NEW_TASK for that case.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AgentApplication.getAppContext().startActivity(intent);
    }

    /**
     * The Handler is created with the fragment, on the thread that constructs it, so onChange runs
     * on that thread's looper. The two-argument onChange calls super, which forwards to the
     * one-argument version, so both paths reload.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mSceneTaskPresenter.getAllSceneTask();
            mSceneAdapater.notifyDataSetChanged();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    };

    /**
     * Public, and called from onDestroy.
     */
    public void unregisterObserver() {
        AgentApplication.getAppContext().getContentResolver().unregisterContentObserver(mObserver);
    }
}
