/*
 * Shows the user's expired timed tasks in a list, with an edit mode for picking and deleting
 * several at once and a long-press menu for deleting one. The presenter fetches and deletes tasks
 * and reports back through onUpdate, which refills the list the adapter shares. Edit mode keeps
 * two records of the selection: the ListView's checked state, which drives the buttons, and
 * mDelHashMap (position to flag), which picks the beans to delete. Entering and leaving edit mode
 * slides a bottom bar with the delete button in and out. The host activity must be a
 * TimeSceneTaskExpiredActivity, because several methods cast it to that type.
 */
package com.vivo.agentsdk.view.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.animation.ListAnimatorManager;
import com.base.common.animation.ListEditControl;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.TimeSceneBean;
import com.vivo.agentsdk.presenter.TimeTaskPresenter;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.ITimeSceneView;
import com.vivo.agentsdk.view.adapter.TimeTaskAdpater;
import com.vivo.agentsdk.view.custom.TimeTaskItem;
import com.vivo.common.MarkupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeTaskExpiredFragment extends TimeSceneFragment implements AdapterView.OnItemClickListener, ITimeSceneView {
    private final String TAG = "TimeTaskExpiredFragment";
    private ListView mListView;
    private ArrayList<TimeSceneBean> mTimeSceneList = new ArrayList<>();
    private TimeTaskPresenter mTimeTaskPresenter;
    private TimeTaskAdpater mAdapater;
    private ListAnimatorManager mListAnimationManager;
    /**
     * Maps list position to a selected flag; deleteItem reads only keys from 0 to size minus 1 and
     * treats a missing key as not selected.
     */
    private HashMap<Integer, Boolean> mDelHashMap = new HashMap<>();
    private boolean mEdit = false;
    private TextView mExpiredTipText;
    private FrameLayout mBottomLayout;
    private int mMarkupViewHeight;
    private MarkupView mMarkupView;
    private Button mDeleteButton;
    private AnimatorSet mListEditEnterAnimatorSet;
    private AnimatorSet mListEditQuitAnimatorSet;
    private int mContextMenuPosition;
    private AlertDialog mContextAlertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate so it already exists when initData uses
        // it later.
        mTimeTaskPresenter = new TimeTaskPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_task_layout, null);
        // initData must run before initMarkupAnimation, because the animators read
        // mMarkupViewHeight once when they are built; if the order were swapped they would slide
        // by 0 pixels.
        initView(view);
        initData();
        initMarkupAnimation();
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list);
        mExpiredTipText = (TextView) view.findViewById(R.id.task_expired_tip);
        mListView.setOnItemClickListener(this);
        mListAnimationManager = new ListAnimatorManager(getActivity());
        mListAnimationManager.setListView(mListView);
        mListAnimationManager.setListControlHook(mListenerHook);
        mBottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
        mMarkupView = (MarkupView) view.findViewById(R.id.markup_view);
        mMarkupView.initDeleteLayout();
        mDeleteButton = mMarkupView.getLeftButton();
        mDeleteButton.setTextSize(16);
        mDeleteButton.setTextColor(ContextCompat.getColorStateList(AgentApplication.getAppContext(), R.color.btn_title_color));
        mDeleteButton.setOnClickListener(mDeleteClickListener);
        // The adapter is given the same list object that onUpdate clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        mAdapater = new TimeTaskAdpater(mTimeSceneList);
        mAdapater.setAnimListener(mListAnimationManager);
        mListView.setAdapter(mAdapater);
        // Registering the list for context menus is what makes a long press call
        // onCreateContextMenu for a row.
        registerForContextMenu(mListView);
    }

    private void initData() {
        mMarkupViewHeight = (int) getResources().getDimension(R.dimen.markup_view_height);
        if (mTimeTaskPresenter != null) {
            mTimeTaskPresenter.getExpiredTimeTask();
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
        // Drops any pending selection along with the fragment.
        mDelHashMap.clear();
    }

    @Override
    public void commutSettings() {

    }

    @Override
    public void onUpdate(List<TimeSceneBean> list) {
        // Refills the shared list in place instead of replacing it, so the adapter's reference
        // stays valid; a null list is treated as empty.
        mTimeSceneList.clear();
        if (list != null) {
            mTimeSceneList.addAll(list);
        }
        Logit.v(TAG, "onUpdate, the list is " + mTimeSceneList.size());
        // An empty result shows the tip text in place of the list and hides the host's right
        // button, which is shown again once there are items.
        if (mTimeSceneList.size() == 0) {
            mExpiredTipText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((TimeSceneTaskExpiredActivity) getActivity()).hideRightButton();
            }
        } else {
            mExpiredTipText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ((TimeSceneTaskExpiredActivity) getActivity()).showRightButton();
            }
        }
        mAdapater.notifyDataSetChanged();
    }

    @Override
    public void onDeleteData() {
        // After a delete, the list is fetched again so positions match the stored data, and the
        // host leaves edit mode.
        mTimeTaskPresenter.getExpiredTimeTask();
        if (getActivity() instanceof TimeSceneTaskExpiredActivity) {
            ((TimeSceneTaskExpiredActivity) getActivity()).exitEditMode();
        }
    }

    @Override
    public void switchEditMode() {
        mEdit = true;
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListAnimationManager.switchToEditModel();
        // Cancelling a quit slide still running first keeps the two slides from moving the bottom
        // bar at the same time.
        if (mListEditQuitAnimatorSet != null && mListEditQuitAnimatorSet.isRunning()) {
            mListEditQuitAnimatorSet.cancel();
        }
        if (mListEditEnterAnimatorSet != null && !mListEditEnterAnimatorSet.isRunning()) {
            mListEditEnterAnimatorSet.start();
        }
        // Updates the select-all label and the delete button's enabled state for the current
        // checks.
        checkSelectItem();
    }

    @Override
    public void checkExpiredTask() {
        if (mTimeTaskPresenter != null) {
            mTimeTaskPresenter.getExpiredTimeTask();
        }
    }

    @Override
    public void switchNormalMode() {
        mEdit = false;
        // Selections are cleared while the list is still in multiple-choice mode, so both the
        // checks and mDelHashMap start empty next time.
        cancelAll();
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mListAnimationManager.swtichToNormal();
        if (mListEditQuitAnimatorSet != null && !mListEditQuitAnimatorSet.isRunning()) {
            mListEditQuitAnimatorSet.start();
        }
    }

    @Override
    public void selectAll() {
        if (mDeleteButton != null) {
            // The delete button is enabled whether or not the list has items.
            mDeleteButton.setEnabled(true);
        }
        if (mTimeSceneList.size() > 0) {
            for (int i = 0; i < mTimeSceneList.size(); i++) {
                // Each position is marked in both records, so deleteItem and checkSelectItem agree
                // after a select-all.
                mDelHashMap.put(i, true);
                mListView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void cancelAll() {
        if (mDeleteButton != null) {
            mDeleteButton.setEnabled(false);
        }
        if (mTimeSceneList.size() > 0) {
            for (int i = 0; i < mTimeSceneList.size(); i++) {
                mListView.setItemChecked(i, false);
            }
        }
        // The map is cleared after the loop; the checks were already removed one by one in it.
        mDelHashMap.clear();
    }

    /**
     * Sends a delete to the presenter for each position flagged true, then clears the map.
     * Example: with 4 items and the map {0:true, 2:false, 3:true}, items 0 and 3 are deleted and
     * item 2 is kept.
     */
    private void deleteItem() {
        Logit.v(TAG, "the hashmap size is " + mDelHashMap.size());
        for (int i = 0; i < mTimeSceneList.size(); i++) {
            Logit.v(TAG, "the delete: " + i + "flag:" + String.valueOf(mDelHashMap.get(i)));
            // A null check comes before the unboxing, since positions the user never touched have
            // no entry.
            if (mDelHashMap.get(i) != null && mDelHashMap.get(i)) {
                TimeSceneBean timeSceneBean = mTimeSceneList.get(i);
                mTimeTaskPresenter.deleteTimeSceneItem(timeSceneBean);
            }
        }
        mDelHashMap.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Clicks change the selection only in edit mode; in normal mode they do nothing here.
        if (mEdit) {
            // Toggles the flag for the clicked position: a missing entry or false becomes true,
            // and true becomes false, matching the row's checked state in multiple-choice mode.
            Boolean bool = mDelHashMap.get(i);
            if (bool != null) {
                if (bool) {
                    mDelHashMap.put(i, false);
                } else {
                    mDelHashMap.put(i, true);
                }
            } else {
                mDelHashMap.put(i, true);
            }
            checkSelectItem();
        }
    }

    private void checkSelectItem() {
        // The count comes from the ListView's checked state, not from mDelHashMap.
        int checkdeItem = mListView.getCheckedItemCount();
        // When every row is checked (for example 3 of 3), the host shows the cancel-all option;
        // otherwise it shows select-all. The host must be attached here, because getActivity is
        // cast without a null check.
        if (checkdeItem == mTimeSceneList.size()) {
            ((TimeSceneTaskExpiredActivity) getActivity()).showSelectAllCancel();
        } else {
            ((TimeSceneTaskExpiredActivity) getActivity()).showSelectAll();
        }
        // The delete button is enabled only while at least one row is checked.
        if (checkdeItem == 0) {
            mDeleteButton.setEnabled(false);
        } else {
            mDeleteButton.setEnabled(true);
        }
    }

    private void initMarkupAnimation() {
        PathInterpolator pathInterpolator = new PathInterpolator(0.4f, 0.14f, 0.2f, 1f);
        // The enter slide moves the bottom bar from one markup height below its place up to 0 over
        // 250 ms, and makes it visible at the start so the whole move can be seen.
        ObjectAnimator markupViewEnterAnim = ObjectAnimator.ofFloat(mBottomLayout, "translationY", mMarkupViewHeight, 0).setDuration(250);
        markupViewEnterAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBottomLayout.setVisibility(View.VISIBLE);
                mMarkupView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        markupViewEnterAnim.setInterpolator(pathInterpolator);
        // The quit slide does the reverse and hides the bar and markup view only at the end, so
        // they stay visible while moving out.
        ObjectAnimator markupViewQuitAnim = ObjectAnimator.ofFloat(mBottomLayout, "translationY", 0, mMarkupViewHeight).setDuration(250);
        markupViewQuitAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mMarkupView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        markupViewQuitAnim.setInterpolator(pathInterpolator);
        // The same ValueAnimator instance is played alongside the slide in both the enter set and
        // the quit set.
        ValueAnimator layoutParamsAnimator = ValueAnimator.ofInt(0, 1).setDuration(100);
        mListEditEnterAnimatorSet = new AnimatorSet();
        mListEditQuitAnimatorSet = new AnimatorSet();
        mListEditEnterAnimatorSet.play(markupViewEnterAnim).with(layoutParamsAnimator);
        mListEditQuitAnimatorSet.play(markupViewQuitAnim).with(layoutParamsAnimator);
    }

    /**
     * Confirming deletes the selected tasks and then refetches and leaves edit mode through
     * onDeleteData; cancelling only leaves edit mode through the host.
     */
    private void showDeleteDialog() {
        String title = getString(R.string.dialog_del_expired);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteItem();
                onDeleteData();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((TimeSceneTaskExpiredActivity) getActivity()).exitEditMode();
            }
        });
        builder.create().show();
    }

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDeleteDialog();
        }
    };

    @Override
    public int getListSize() {
        if (mTimeSceneList != null) {
            return mTimeSceneList.size();
        }
        return 0;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The pressed position is stored because onContextItemSelected gets no row information and
        // reads it from here.
        mContextMenuPosition = info.position;
        // The menu header is the pressed task's getAppActionMsg text, and the menu has a single
        // delete item with id 0.
        menu.setHeaderTitle(mTimeSceneList.get(info.position).getAppActionMsg());
        menu.add(0, 0, 0, getString(R.string.task_delete)).setIcon(R.drawable.delete_context_menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A new dialog is built on each selection. It can't be cancelled with back, but it can be
        // dismissed by touching outside it, which deletes nothing.
        mContextAlertDialog = new AlertDialog.Builder(getActivity()).create();
        mContextAlertDialog.setTitle(getString(R.string.dialog_del_expired));
        mContextAlertDialog.setCancelable(false);
        mContextAlertDialog.setCanceledOnTouchOutside(true);
        mContextAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Any edit-mode selection is replaced by just the long-pressed position, so
                // deleteItem removes only that one task.
                mDelHashMap.clear();
                mDelHashMap.put(mContextMenuPosition, true);
                deleteItem();
                onDeleteData();
            }
        });
        mContextAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        mContextAlertDialog.show();
        // The result of the superclass is returned whatever the dialog outcome, because the delete
        // happens later in the button callback.
        return super.onContextItemSelected(item);
    }

    private ListAnimatorManager.IListControlHook mListenerHook = new ListAnimatorManager.IListControlHook() {
        @Override
        public void onInitalListEditControl(ListEditControl listec, View view) {
            // Every list row is cast to TimeTaskItem, so the adapter must create only that view
            // type; its layout view is the part moved by the edit-mode animation.
            listec.addAnimateChildView(((TimeTaskItem) view).getLayoutView());
        }

        @Override
        public void onAmProgress(float progress, boolean edit) {
        }

        @Override
        public void onAnimationStart(boolean edit) {
        }

        @Override
        public void onAnimationEnd(boolean edit) {
        }
    };
}
