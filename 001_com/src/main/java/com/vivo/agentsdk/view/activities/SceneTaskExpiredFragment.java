/*
 * Shows the expired time-scene tasks in a list and lets the user delete them, either several at
 * once in edit mode or one at a time from a long-press menu. onCreate builds the presenter, and
 * onCreateView then lays out the views, asks the presenter for expired tasks and builds the
 * bottom-bar animations; results arrive through onUpdate. mTimeSceneList is shared with the
 * adapter, and mDelHashMap holds the rows marked for deletion, keyed by list position. Both delete
 * paths mark rows in that map, ask for confirmation, pass each marked bean to the presenter, then
 * reload the list and leave edit mode.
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
import com.vivo.agentsdk.presenter.SceneTaskPresenter;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.ITimeSceneView;
import com.vivo.agentsdk.view.adapter.SceneTaskAdpater;
import com.vivo.agentsdk.view.custom.SceneTaskItem;
import com.vivo.common.MarkupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SceneTaskExpiredFragment extends TimeSceneFragment
        implements AdapterView.OnItemClickListener, ITimeSceneView{
    private final String TAG = "SceneTaskExpiredFragment";
    private SceneTaskPresenter mSceneTaskPresenter;
    /**
     * The same list instance is handed to the adapter in initView, so onUpdate refills it in place
     * and only has to call notifyDataSetChanged; replacing the field would leave the adapter
     * showing the old list.
     */
    private ArrayList<TimeSceneBean> mTimeSceneList = new ArrayList<>();
    private SceneTaskAdpater mSceneAdapater;
    private ListView mListView;
    private TextView mExpiredTip;
    private FrameLayout mBottomLayout;
    private MarkupView mMarkupView;
    private Button mDeleteButton;
    /**
     * Maps a list position to whether that row is marked for deletion; a missing key counts as not
     * marked. It is emptied after each delete, by cancelAll and in onDestroy.
     */
    private HashMap<Integer, Boolean> mDelHashMap = new HashMap<>();
    /**
     * Pixel distance the bottom bar slides. It is read in initData, which must run before
     * initMarkupAnimation builds the animators from it.
     */
    private int mMarkupViewHeight;
    /**
     * Only while this is true do row clicks toggle entries in mDelHashMap.
     */
    private boolean mEdit = false;
    private ListAnimatorManager mListAnimationManager;
    private AnimatorSet mListEditEnterAnimatorSet;
    private AnimatorSet mListEditQuitAnimatorSet;
    /**
     * Adapter position of the row that was long-pressed; it is saved when the menu opens and read
     * later when the dialog's confirm button is pressed.
     */
    private int mContextMenuPosition;
    private AlertDialog mContextAlertDialog;

    public SceneTaskExpiredFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, so initData's null check passes and the first load is
        // requested. The fragment passes itself as the ITimeSceneView the presenter is built with.
        mSceneTaskPresenter = new SceneTaskPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent passed, the root's layout_* attributes are not applied; the fragment's
        // container places the view.
        View view = inflater.inflate(R.layout.scene_task_layout, null);
        // initView must come first, because an onUpdate reached during initData uses mListView and
        // mExpiredTip. initMarkupAnimation must come last, because it needs mBottomLayout and
        // mMarkupViewHeight.
        initView(view);
        initData();
        initMarkupAnimation();
        return view;
    }

    // 设置组件信息
    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list);
        mExpiredTip = (TextView) view.findViewById(R.id.expired_task_tip);
        mListView.setOnItemClickListener(this);
        // The manager drives the edit-mode animation of the rows. The hook lets it find which
        // child view of each row to animate, and the adapter reports to it through
        // setAnimListener.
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
        mSceneAdapater = new SceneTaskAdpater(mTimeSceneList);
        mSceneAdapater.setAnimListener(mListAnimationManager);
        mListView.setAdapter(mSceneAdapater);
        // Turns on the long-press menu for rows, which is handled by onCreateContextMenu and
        // onContextItemSelected.
        registerForContextMenu(mListView);
    }

    private void initData() {
        // getDimension returns pixels as a float; the cast drops the fraction, so 120.6 px becomes
        // 120.
        mMarkupViewHeight = (int) getResources().getDimension(R.dimen.markup_view_height);
        if (mSceneTaskPresenter != null) {
            mSceneTaskPresenter.getExpiredSceneTask();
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
    }

    @Override
    public void onUpdate(List<TimeSceneBean> list) {
        // A null list is treated like an empty one. An empty result shows the tip, hides the list
        // and asks the host activity to hide its right button; otherwise the reverse happens.
        mTimeSceneList.clear();
        if (list != null) {
            mTimeSceneList.addAll(list);
        }
        if (mTimeSceneList.size() == 0) {
            mExpiredTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((TimeSceneTaskExpiredActivity) getActivity()).hideRightButton();
            }
        } else {
            mExpiredTip.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ((TimeSceneTaskExpiredActivity) getActivity()).showRightButton();
            }
        }
        mSceneAdapater.notifyDataSetChanged();
    }

    @Override
    public void onDeleteData() {
        // Reloads the expired tasks after a delete, then leaves edit mode, but only if the host is
        // a TimeSceneTaskExpiredActivity.
        mSceneTaskPresenter.getExpiredSceneTask();
        if (getActivity() instanceof TimeSceneTaskExpiredActivity) {
            ((TimeSceneTaskExpiredActivity) getActivity()).exitEditMode();
        }
    }

    @Override
    public void switchEditMode() {
        mEdit = true;
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListAnimationManager.switchToEditModel();
        // A quit animation still running is cancelled first, so the bar is not sliding out and in
        // at once. The enter set is started only if it is not already running.
        if (mListEditQuitAnimatorSet != null && mListEditQuitAnimatorSet.isRunning()) {
            mListEditQuitAnimatorSet.cancel();
        }
        if (mListEditEnterAnimatorSet != null && !mListEditEnterAnimatorSet.isRunning()) {
            mListEditEnterAnimatorSet.start();
        }
        // Brings the select-all label and the delete button in line with the current checked
        // count.
        checkSelectItem();
    }

    @Override
    public void checkExpiredTask() {
        if (mSceneTaskPresenter != null) {
            mSceneTaskPresenter.getExpiredSceneTask();
        }
    }

    @Override
    public void switchNormalMode() {
        mEdit = false;
        // cancelAll runs before the choice mode is set to none, so both the checked rows and the
        // delete map are cleared while multi-choice is still active.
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
            mDeleteButton.setEnabled(true);
        }
        // Marks every position from 0 to size-1 in both the map and the ListView. With 3 items,
        // keys 0, 1 and 2 become true and the checked count becomes 3.
        if (mTimeSceneList.size() > 0) {
            for (int i = 0; i < mTimeSceneList.size(); i++) {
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
                // Only the ListView checks are undone one by one; the map is emptied in a single
                // call below.
                mListView.setItemChecked(i, false);
            }
        }
        mDelHashMap.clear();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the mark for the clicked position: missing becomes true, true becomes false,
        // false becomes true. In multiple-choice mode the ListView toggles its own checked state
        // on click, and checkSelectItem reads that count.
        if (mEdit) {
            Boolean flag = mDelHashMap.get(position);
            Logit.v(TAG, "the flag is "+ flag);
            if (flag != null) {
                if (flag) {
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
        // If every row is checked, the host shows the cancel-all option; otherwise it shows
        // select-all. With an empty list and nothing checked, 0 equals 0, so the cancel option is
        // shown.
        int count = mListView.getCheckedItemCount();
        if (count == mTimeSceneList.size()) {
            if (getActivity() != null) {
                (((TimeSceneTaskExpiredActivity) getActivity())).showSelectAllCancel();
            }
        } else {
            if (getActivity() != null) {
                (((TimeSceneTaskExpiredActivity) getActivity())).showSelectAll();
            }
        }

        // The delete button is enabled only while at least one row is checked.
        if (count == 0) {
            mDeleteButton.setEnabled(false);
        } else {
            mDeleteButton.setEnabled(true);
        }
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
        // Walks the positions of the current list and sends each row marked true to the presenter.
        // Keys beyond the list size are ignored. For example, with 4 items and {0:true, 2:false,
        // 3:true}, the beans at 0 and 3 are deleted.
        Logit.v(TAG, "the hashmap size is " + mDelHashMap.size());
        for (int i = 0; i < mTimeSceneList.size(); i++) {
            Logit.v(TAG, "the delete: " + i + "flag:" + String.valueOf(mDelHashMap.get(i)));
            if (mDelHashMap.get(i) != null && mDelHashMap.get(i)) {
                TimeSceneBean  timeSceneBean = mTimeSceneList.get(i);
                mSceneTaskPresenter.deleteTimeSceneItem(timeSceneBean);
            }
        }
        mDelHashMap.clear();
    }

    private void initMarkupAnimation() {
        // Cubic ease curve with control points (0.4, 0.14) and (0.2, 1.0), shared by the show and
        // hide slides.
        PathInterpolator pathInterpolator = new PathInterpolator(0.4f, 0.14f, 0.2f, 1.0f);
        // Slides the bottom bar up from mMarkupViewHeight below its resting place to 0 over 250
        // ms. It is made visible at the start so it can be seen while it moves.
        ObjectAnimator markupShowAnimator = ObjectAnimator.ofFloat(mBottomLayout, "translationY", mMarkupViewHeight, 0).setDuration(250);
        markupShowAnimator.addListener(new Animator.AnimatorListener() {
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
        markupShowAnimator.setInterpolator(pathInterpolator);
        // The reverse slide; the bar and the markup view become GONE only when it ends, so they
        // stay visible while sliding out.
        ObjectAnimator markupHideAnimator = ObjectAnimator.ofFloat(mBottomLayout, "translationY", 0, mMarkupViewHeight).setDuration(250);
        markupHideAnimator.addListener(new Animator.AnimatorListener() {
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
        markupHideAnimator.setInterpolator(pathInterpolator);

        // The same 100 ms animator is played alongside both slides. Each set therefore lasts as
        // long as its longest member, 250 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(100);
        mListEditEnterAnimatorSet = new AnimatorSet();
        mListEditQuitAnimatorSet = new AnimatorSet();
        mListEditEnterAnimatorSet.play(markupShowAnimator).with(animator);
        mListEditQuitAnimatorSet.play(markupHideAnimator).with(animator);
    }

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeleteDialog();
        }
    };
    private ListAnimatorManager.IListControlHook mListenerHook = new ListAnimatorManager.IListControlHook() {
        @Override
        public void onInitalListEditControl(ListEditControl listEditControl, View view) {
            // Every row view is cast to SceneTaskItem, and its inner layout view is the part the
            // edit animation moves.
            SceneTaskItem itemView = (SceneTaskItem) view;
            listEditControl.addAnimateChildView(itemView.getLayoutView());
        }

        @Override
        public void onAnimationStart(boolean isEdit) {

        }

        @Override
        public void onAmProgress(float fraction, boolean isEdit) {

        }

        @Override
        public void onAnimationEnd(boolean isEdit) {

        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu title is taken from the long-pressed bean's getAppActionMsg, using the adapter
        // position that is also saved for the delete.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        mContextMenuPosition = info.position;
        menu.setHeaderTitle(mTimeSceneList.get(info.position).getAppActionMsg());
        // The single item gets id 0; onContextItemSelected does not check the id, so choosing the
        // item opens the delete dialog.
        menu.add(0, 0, 0, getString(R.string.task_delete)).setIcon(R.drawable.delete_context_menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        mContextAlertDialog = new AlertDialog.Builder(getActivity()).create();
        mContextAlertDialog.setTitle(getString(R.string.dialog_del_expired));
        mContextAlertDialog.setCancelable(false);
        mContextAlertDialog.setCanceledOnTouchOutside(true);
        mContextAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this position is flagged, so deleteItem removes this row alone.
                mDelHashMap.clear();
                mDelHashMap.put(mContextMenuPosition, true);
                // After the single-row delete, onDeleteData reloads the list and leaves edit mode,
                // just as the bottom-bar path does.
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
        // The dialog has only been shown at this point; the return value is whatever the
        // superclass reports, not the result of the delete.
        return super.onContextItemSelected(item);
    }

    private void showDeleteDialog() {
        // Uses the same title as the long-press dialog, but here the rows come from the marks made
        // in edit mode.
        String alertMessage = getString(R.string.dialog_del_expired);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(alertMessage);
        builder.setPositiveButton(getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes every row marked in mDelHashMap, then reloads the list and leaves edit
                // mode.
                deleteItem();
                onDeleteData();
            }
        });
        // Cancelling does not just close the dialog: it also takes the host activity out of edit
        // mode.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TimeSceneTaskExpiredActivity) getActivity()).exitEditMode();
            }
        });
        builder.create().show();
    }

    @Override
    public void commutSettings() {

    }
}
