/*
 * Shows the saved timed tasks, lets the user delete one through a long-press context menu or
 * several in a multi-select edit mode, and reloads whenever the task content URI changes. The
 * presenter's getAllTimeTask leads to onUpdate, which marks past one-time tasks as expired, drops
 * them from the shown list, and switches between the list and an empty-state tip. Selection is
 * held both in the ListView's checked items and in mDelHashMap, keyed by list position. Because
 * positions change when the list changes, edit mode clears both before each reload. Edit mode also
 * slides a bottom delete bar in and out using paired animator sets, which are built after the
 * views are inflated.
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
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.presenter.TimeTaskPresenter;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.HeavyworkThread;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.view.ITimeSceneView;
import com.vivo.agentsdk.view.adapter.TimeTaskAdpater;
import com.vivo.agentsdk.view.custom.TimeTaskItem;
import com.vivo.common.MarkupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeTaskFragment extends TimeSceneFragment implements AdapterView.OnItemClickListener, ITimeSceneView {
    private final String TAG = "TimeTaskFragment";
    private ListView mListView;
    private ArrayList<TimeSceneBean> mTimeSceneList = new ArrayList<TimeSceneBean>();
    /**
     * Maps a position in mTimeSceneList to true when it is marked for deletion. A position with no
     * key, or with false, is not deleted.
     */
    private HashMap<Integer, Boolean> mDelHashMap = new HashMap<Integer, Boolean>();
    private TimeTaskAdpater mAdapater;
    private TimeTaskPresenter mTimeTaskPresenter;
    private TextView mTipSubText;
    private LinearLayout mTipsLinearLayout;
    private FrameLayout mBottomLayout;
    private MarkupView mMarkupView;
    /**
     * Bar height in pixels, used as the off-screen translationY of the bottom bar. It is set in
     * initData, so it must be read before initMarkupAnimation builds the animators.
     */
    private int mMarkupViewHeight;
    private Button mDeleteButton;

    private AnimatorSet mListEditEnterAnimatorSet;
    private AnimatorSet mListEditQuitAnimatorSet;
    private ListAnimatorManager mListAnimationManager;
    private boolean mEdit = false;
    /**
     * Holds the long-pressed row for the confirm dialog. The dialog runs after onCreateContextMenu
     * has returned, so the position has to be saved here.
     */
    private int mContextMenuPosition;
    private AlertDialog mContextAlertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before onCreateView, where initData and the content observer both call the
        // presenter.
        mTimeTaskPresenter = new TimeTaskPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.time_task_layout, null);
        initView(rootView);
        // initData must run before initMarkupAnimation, or the slide animators would be built with
        // a height of 0 and the bar would not move off screen.
        initData();
        initMarkupAnimation();

        // With notifyForDescendants set to true, changes to URIs under this one also trigger a
        // reload. The observer is unregistered in onDestroy.
        getActivity().getContentResolver().registerContentObserver(DatabaseProvider.CONTENT_URI_TIME_SCENE_TASK, true, mObserver);
        return rootView;
    }

    private void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.list);
        mTipSubText = (TextView) rootView.findViewById(R.id.task_tip_sub);
        mTipsLinearLayout = (LinearLayout) rootView.findViewById(R.id.task_tip);
        mTipSubText.setOnClickListener(mTipSubClickListener);

        mListView.setOnItemClickListener(this);

        mListAnimationManager = new ListAnimatorManager(getActivity());
        mListAnimationManager.setListView(mListView);
        mListAnimationManager.setListControlHook(mListenerHook);//animation listener

        mBottomLayout = (FrameLayout) rootView.findViewById(R.id.bottom_layout);
        mMarkupView = (MarkupView) rootView.findViewById(R.id.markup_view);
        mMarkupView.initDeleteLayout();
        mDeleteButton = mMarkupView.getLeftButton();
        mDeleteButton.setTextSize(16);
        mDeleteButton.setTextColor(ContextCompat.getColorStateList(AgentApplication.getAppContext(), R.color.btn_title_color));
        mDeleteButton.setOnClickListener(mDeleteClickListener);

        // The adapter is given the same list instance, so the clear and addAll in onUpdate,
        // followed by notifyDataSetChanged, is what refreshes the rows.
        mAdapater = new TimeTaskAdpater(mTimeSceneList);
        mAdapater.setAnimListener(mListAnimationManager);
        mListView.setAdapter(mAdapater);
        // A long press opens the delete context menu only in normal mode; switchEditMode
        // unregisters it and switchNormalMode registers it again.
        registerForContextMenu(mListView);
    }

    private void initData() {
        mMarkupViewHeight = (int) getResources().getDimension(R.dimen.markup_view_height);
        if (null != mTimeTaskPresenter) {
            mTimeTaskPresenter.getAllTimeTask();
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
        // Pairs with the registration in onCreateView, so no reload is triggered after the
        // fragment is gone.
        unregisterObserver();
    }

    private ListAnimatorManager.IListControlHook mListenerHook = new ListAnimatorManager.IListControlHook() {
        @Override
        public void onInitalListEditControl(ListEditControl listEditControl, View view) {
            // Casts every row view to TimeTaskItem, so the adapter must produce only that view
            // type.
            listEditControl.addAnimateChildView(((TimeTaskItem) view).getLayoutView());
        }

        @Override
        public void onAmProgress(float progress, boolean enter) {
        }

        @Override
        public void onAnimationStart(boolean enter) {
        }

        @Override
        public void onAnimationEnd(boolean enter) {
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        mContextMenuPosition = info.position;
        // Titles the menu with the task's action text; the single menu item always leads to the
        // delete confirmation.
        menu.setHeaderTitle(mTimeSceneList.get(info.position).getAppActionMsg());
        menu.add(0, 0, 0, getString(R.string.task_delete)).setIcon(R.drawable.delete_context_menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ArrayList<String> listItems = new ArrayList<>();
        listItems.add(getString(R.string.cancel));
        listItems.add(getString(R.string.task_delete));

        // Touching outside the dialog dismisses it, but the back key does not. Confirming deletes
        // only the row saved in mContextMenuPosition.
        mContextAlertDialog = new AlertDialog.Builder(getActivity()).create();
        mContextAlertDialog.setTitle(getString(R.string.dialog_del_time));
        mContextAlertDialog.setCancelable(false);
        mContextAlertDialog.setCanceledOnTouchOutside(true);
        mContextAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes a single row through the multi-delete path by marking just this
                // position; deleteItem clears the map afterwards.
                mDelHashMap.put(mContextMenuPosition, true);
                deleteItem();
                onDeleteData();
            }
        });

        mContextAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mContextAlertDialog.show();
        return super.onContextItemSelected(item);
    }

    private View.OnClickListener mTipSubClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startTimerCommand();
        }

    };

    @Override
    public void onUpdate(List<TimeSceneBean> list) {
        // A reload reorders positions, so any selection made against the old list is dropped
        // first.
        if (mEdit) {
            cancelAll();
        }
        mTimeSceneList.clear();
        if (null != list) {
            //remove the expired task
            List<TimeSceneBean> subList = new ArrayList<>();
            for (TimeSceneBean timeScene : list) {
                //expired time task
                long time = timeScene.getRemindTime();
                // An item is expired only when it has a nonzero remind time in the past and a
                // frequency of "0". For example, a task due 1000 ms ago with frequency "0" gets
                // remind type 1, is saved, and is hidden. A time of 0, or any other frequency,
                // keeps the task in the list.
                if (time < TimeSceneUtils.getCurrentTimeInMillis() && time != 0 && timeScene.getTaskFrequency().equals("0")) {
                    timeScene.setTaskRemindType(1);
                    DataManager.getInstance().updateTimeScene(timeScene, new DataManager.UpdatedCallBack() {
                        @Override
                        public <T> void onDataUpdated(T data) {
                        }

                        @Override
                        public void onDataUpdateFail(int code) {
                        }
                    });
                    // Expired items are collected and removed after the loop, because removing
                    // from the list during the for-each loop would throw
                    // ConcurrentModificationException.
                    subList.add(timeScene);
                }
            }
            // This changes the caller's list itself, not a copy.
            list.removeAll(subList);
            mTimeSceneList.addAll(list);
        }
        Logit.v(TAG, "onUpdate, the list is " + mTimeSceneList.size());
        if (mTimeSceneList.size() == 0) {
            mListView.setVisibility(View.GONE);
            mTipsLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTipsLinearLayout.setVisibility(View.GONE);
        }
        mAdapater.notifyDataSetChanged();
        // checkSelectItem casts the activity, so it is skipped once the fragment is detached.
        if (mEdit && getActivity() != null) {
            checkSelectItem();
        }
        Intent intent = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if (intent != null) {
            // When the host activity was opened for a specific task id (-1 means none), the list
            // scrolls to that task. This runs on every update for as long as the intent carries
            // the extra.
            int tempId = intent.getIntExtra("timescene_id", -1);
            if (tempId != -1) {
                for (TimeSceneBean bean : mTimeSceneList) {
                    if (bean.getId() == tempId) {
                        int index = mTimeSceneList.indexOf(bean);
                        mListView.smoothScrollToPosition(index);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void commutSettings() {

    }

    @Override
    public void onDeleteData() {
        // Reloads the list, then asks the host to leave edit mode, which in turn calls back into
        // switchNormalMode.
        mTimeTaskPresenter.getAllTimeTask();
        if (getActivity() instanceof TimeSceneTaskActivity) {
            ((TimeSceneTaskActivity) getActivity()).exitEditMode();
        }
    }

    @Override
    public void switchEditMode() {
        mEdit = true;
        // In multiple-choice mode the ListView tracks checks on row clicks, and checkSelectItem
        // reads the checked count from it.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        unregisterForContextMenu(mListView);
        mListAnimationManager.switchToEditModel();
        // A quit slide that is still running is cancelled, so the two sets do not both drive
        // translationY on the bottom bar.
        if (mListEditQuitAnimatorSet != null && mListEditQuitAnimatorSet.isRunning()) {
            mListEditQuitAnimatorSet.cancel();
        }
        if (mListEditEnterAnimatorSet != null && !mListEditEnterAnimatorSet.isRunning()) {
            mListEditEnterAnimatorSet.start();
        }

        checkSelectItem();
    }

    @Override
    public void checkExpiredTask() {
        Intent intent = new Intent(getActivity(), TimeSceneTaskExpiredActivity.class);
        intent.putExtra("tab_select", 0);
        startActivity(intent);
    }

    @Override
    public void switchNormalMode() {
        mEdit = false;
        // Selections are cleared while choice mode is still multiple, before checks stop being
        // tracked.
        cancelAll();
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        registerForContextMenu(mListView);
        // A delete confirmation opened from the context menu should not stay open once edit mode
        // ends.
        if (null != mContextAlertDialog && mContextAlertDialog.isShowing()) {
            mContextAlertDialog.cancel();
        }

        mListAnimationManager.swtichToNormal();
        if (mListEditQuitAnimatorSet != null && !mListEditQuitAnimatorSet.isRunning()) {
            mListEditQuitAnimatorSet.start();
        }
    }

    @Override
    public void selectAll() {
        if (mDeleteButton != null) {
            mDeleteButton.setEnabled(true);
        }
        if (mTimeSceneList.size() > 0) {
            for (int index = 0; index < mTimeSceneList.size(); index++) {
                // Keeps the map and the ListView checks in step. For example, with 3 tasks, keys
                // 0, 1 and 2 become true and all three rows are checked.
                mDelHashMap.put(index, true);
                mListView.setItemChecked(index, true);
            }
        }
    }

    @Override
    public void cancelAll() {
        if (mDeleteButton != null) {
            mDeleteButton.setEnabled(false);
        }
        if (mTimeSceneList.size() > 0) {
            for (int index = 0; index < mTimeSceneList.size(); index++) {
                // Only the view checks are reset here; the map is cleared in one call below.
                mListView.setItemChecked(index, false);
            }
        }
        mDelHashMap.clear();
    }

    @Override
    public int getListSize() {
        if (mTimeSceneList != null) {
            return mTimeSceneList.size();
        } else {
            return 0;
        }
    }

    private void deleteItem() {
        Logit.v(TAG, "the hashmap size is " + mDelHashMap.size());
        // Walks every position and hands each marked task to the presenter. The map is cleared
        // afterwards, so the next selection starts empty.
        for (int index = 0; index < mTimeSceneList.size(); index++) {
            Logit.v(TAG, "the delete: " + index + "flag:" + String.valueOf(mDelHashMap.get(index)));
            // The null check is needed because unmarked positions have no key, and unboxing a null
            // Boolean would throw.
            if (mDelHashMap.get(index) != null && mDelHashMap.get(index)) {
                TimeSceneBean timeSceneBean = mTimeSceneList.get(index);
                mTimeTaskPresenter.deleteTimeSceneItem(timeSceneBean);
            }
        }
        mDelHashMap.clear();
    }


    private void showDeleteDialog() {
        String msg = getString(R.string.dialog_del_time);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(msg);
        builder.setPositiveButton(getString(R.string.confirm_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem();
                        onDeleteData();
                        // After deleting, next trigger times and task statuses are recomputed on
                        // the background handler, not the UI thread.
                        HeavyworkThread.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                TimeSceneUtils.calculateNextTime();
                                TimeSceneUtils.checkAllStatus();
                            }
                        });

                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TimeSceneTaskActivity) getActivity()).exitEditMode();
            }
        });
        builder.create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mEdit) {
            // Mirrors the ListView's own toggle: a missing key counts as unchecked and becomes
            // true. For example, clicking position 2 twice gives true, then false.
            Boolean checkFlag = mDelHashMap.get(position);
            if (null != checkFlag) {
                if (checkFlag) {
                    mDelHashMap.put(position, false);
                } else {
                    mDelHashMap.put(position, true);
                }
            } else {
                mDelHashMap.put(position, true);
            }
            checkSelectItem();
        }
    }

    private void checkSelectItem() {
        int count = mListView.getCheckedItemCount();
        // When every row is checked, the host shows the "cancel all" action; otherwise it shows
        // "select all". With an empty list and nothing checked, 0 equals 0, so "cancel all" is
        // shown.
        if (count == mTimeSceneList.size()) {
            ((TimeSceneTaskActivity) getActivity()).showSelectAllCancel();
        } else {
            ((TimeSceneTaskActivity) getActivity()).showSelectAll();
        }
        // The delete button is enabled only while at least one row is checked.
        if (count == 0) {
            mDeleteButton.setEnabled(false);
        } else {
            mDeleteButton.setEnabled(true);
        }

    }

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeleteDialog();
        }
    };

    private void initMarkupAnimation() {
        // Cubic-bezier easing used by both bar slides.
        PathInterpolator pathInterpolator = new PathInterpolator(0.4f, 0.14f, 0.2f, 1.0f);
        // Slides the bar up from mMarkupViewHeight below its resting place to 0 over 250 ms. It
        // becomes visible at the start, so the whole slide is seen.
        ObjectAnimator enterAnimatorY = ObjectAnimator.ofFloat(mBottomLayout, "translationY", new float[]{mMarkupViewHeight, 0}).setDuration(250);
        enterAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBottomLayout.setVisibility(View.VISIBLE);
                mMarkupView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        enterAnimatorY.setInterpolator(pathInterpolator);

        // The reverse slide hides the bar only when it ends, so it stays visible while it moves
        // out.
        ObjectAnimator quitAnimatorY = ObjectAnimator.ofFloat(mBottomLayout, "translationY", new float[]{0, mMarkupViewHeight}).setDuration(250);
        quitAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMarkupView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        quitAnimatorY.setInterpolator(pathInterpolator);

        // A 100 ms animator played alongside each slide; each set still lasts as long as its 250
        // ms slide.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1).setDuration(100);

        mListEditEnterAnimatorSet = new AnimatorSet();
        mListEditQuitAnimatorSet = new AnimatorSet();

        mListEditEnterAnimatorSet.play(enterAnimatorY).with(valueAnimator);
        mListEditQuitAnimatorSet.play(quitAnimatorY).with(valueAnimator);
    }


    //跳转到定时器单独编辑一条命令
    private void startTimerCommand() {
        // The intent has no component and is resolved by its action; the extras name the timer
        // command to edit. It is started from the application context.
        String app_name = AgentApplication.getAppContext().getResources().getString(R.string.time_scene_title);
        Intent intent = new Intent();
        intent.putExtra("appName", app_name);
        intent.putExtra("packageName", "com.vivo.agent.intelligent.timer");
        intent.putExtra("verticalType", "system");
        intent.setAction("vivo.intent.action.official.app.command");
        if (AndroidPUtils.isAndroidP()) {
            // From Android P on, starting an activity from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK throws an exception.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AgentApplication.getAppContext().startActivity(intent);
    }


    /**
     * The Handler is bound to the thread that creates the fragment, so onChange runs there and can
     * touch views.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Asks the presenter for a fresh task list. The notify call then redraws the rows from
            // the current list.
            mTimeTaskPresenter.getAllTimeTask();
            mAdapater.notifyDataSetChanged();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The default two-argument onChange forwards to onChange(boolean), which is where the
            // reload happens.
            super.onChange(selfChange, uri);
        }

    };

    public void unregisterObserver() {
        // Needs an attached activity; it is called from onDestroy.
        getActivity().getContentResolver().
                unregisterContentObserver(mObserver);
    }
}
