/*
 * Lets the user choose whether a scene is triggered by entering or by leaving sleep, and writes
 * that choice into the shared scene data. The sleep bean is read from the host intent when not in
 * create mode, or created empty in initViews, and each radio tap edits that same object in place.
 * saveSceneData sets it on the first condition entry of sceneData and passes sceneData to
 * createActivity. Separately, a posted runnable pads the content below the header and drives the
 * header blur alpha from scroll events, keeping the last alpha so onCancel can reapply it.
 */
package com.vivo.vhome.scene.ui.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.selection.VRadioButton;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SleepConditionFragment extends BaseSceneEditFragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout sleepEnterLayout;
    private LinearLayout sleepExitLayout;
    private VRadioButton sleepEnterRadio;
    private VRadioButton sleepExitRadio;
    /**
     * The radio for the row tapped last; onClick compares it with checkedRadio to decide which
     * radios to switch.
     */
    private VRadioButton clickedRadio = null;
    /**
     * The radio currently shown as checked, or null until the first tap when no bean came from the
     * intent.
     */
    private VRadioButton checkedRadio = null;

    /**
     * Edited in place by onClick, validated and attached in saveSceneData, and returned as is by
     * getSleepBean.
     */
    private SceneCondition.ConditionValue.SleepBean sleepBean;
    private NestedScrollLayout nestedScrollLayout;
    private NestedScrollView nestedScrollView;
    private VGridLinearLayout contentLayout;
    /**
     * Kept so onCancel can reapply the last value computed by the scroll blur callback.
     */
    private float blurAlpha = 0;  //标题栏高斯模糊透明度

    /**
     * Returns a plain instance with no arguments; the mode and any initial bean are resolved later
     * in onCreate.
     */
    public static SleepConditionFragment initData() {
        return new SleepConditionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In create mode nothing is preloaded and updateTitleRight(false) is called; onClick
        // passes true once a valid state has been picked.
        if (isCreateMode()) {
            createActivity.updateTitleRight(false);
        }else{
            Intent intent = sleepActivity.getIntent();
            // Read through a helper and checked with instanceof, so a missing extra or an object
            // of another type leaves sleepBean null and initViews starts with nothing selected.
            Serializable intentObject = IntentUtils2.getSerializableExtraSafe(intent,"sceneSleepBean");
            if (intentObject instanceof SceneCondition.ConditionValue.SleepBean){
                sleepBean = (SceneCondition.ConditionValue.SleepBean) intentObject;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scene_condition_select_sleep,null);
        // initViews has to run first, because the blur setup uses nestedScrollView,
        // nestedScrollLayout and contentLayout, which are looked up there.
        initViews();
        initScrollBlur();  //初始化Scroll Blur
        return rootView;
    }


    private void initScrollBlur() {
        // Posted so the header heights read below are measured after layout rather than during
        // view creation.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Skips all setup if the fragment has been detached before the posted runnable
                // runs.
                if (getActivity() == null) {
                    return;
                }
                int topPadding = 0;

                // The top padding is the height of blurLayout when it exists, otherwise the height
                // of titleView, otherwise 0, so the first option starts below the header. Example:
                // a title 56 px high and no blurLayout give topPadding 56.
                if (blurLayout == null) {
                    if (titleView != null){
                        topPadding = titleView.getMeasuredHeight();
                    }
                } else {
                    int titleHeight = blurLayout.getMeasuredHeight();
                    topPadding = titleHeight;
                }
                contentLayout.setPadding(
                        contentLayout.getPaddingLeft(),
                        topPadding,
                        contentLayout.getPaddingRight(),
                        0);

                // Receives the top alpha computed from the scroll position, stores it in blurAlpha
                // and applies it to whichever header exists, checking them in the same order as
                // the padding above.
                ScrollBlurListener blurCallback = new ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float topAlpha) {
                        blurAlpha = topAlpha;
                        if (blurLayout == null) {
                            if (titleView != null){
                                titleView.setVToolbarBlureAlpha(blurAlpha);
                                titleView.setTitleDividerAlpha(blurAlpha);
                            }
                        } else {
                            //blur topblur
                            blurLayout.setBlurAlpha(blurAlpha); //设置blurview透明度
                            VBlurUtils.setMaterialAlpha(blurLayout,blurAlpha); //设置底部模糊层的透明度
                            blurLayout.setDividerAlpha(blurAlpha);  //设置黑线的透明底
                        }
                    }

                    // This screen uses no bottom blur, so the bottom alpha is ignored.
                    @Override
                    public void onScrollBottomCalculated(float alpha) {
                        //blur bottomblur
                    }
                };
                NestedScrollViewScrollBlurHelper scrollBlur = new NestedScrollViewScrollBlurHelper();
                nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                    @Override
                    public void onOverScrollStarted() {
                    }

                    @Override
                    public void onOverScrollTranslated(float deltaX) {
                        // During spring over-scroll the translation deltaX is passed as well, so
                        // the alpha follows the stretched content; all three scroll callbacks
                        // share one helper and the same 12 dp argument.
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(nestedScrollView,
                                        ScreenUtils2.dpToPx(12), 0, titleView,
                                        null, deltaX, blurCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(nestedScrollView,
                                    ScreenUtils2.dpToPx(12), 0, blurLayout,
                                    null, deltaX, blurCallback);
                        }
                    }

                    @Override
                    public void onContentScrollChanged(View target, int l, int t, int oldl, int oldt) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(nestedScrollView,
                                        ScreenUtils2.dpToPx(12), 0, titleView,
                                        null, blurCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(nestedScrollView,
                                    ScreenUtils2.dpToPx(12), 0, blurLayout,
                                    null, blurCallback);
                        }
                    }

                    @Override
                    public void onOverScrollEnded() {

                    }

                    @Override
                    public void onOverScrollCancelled() {

                    }
                });
                // Scroll changes on the scroll view itself feed the same calculation, so the
                // header updates whichever view reports the movement.
                nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (blurLayout == null) {
                            if (titleView != null) {
                                scrollBlur.calculateBlur(nestedScrollView,
                                        ScreenUtils2.dpToPx(12), 0, titleView,
                                        null, blurCallback);
                            }
                        } else {
                            scrollBlur.calculateBlur(nestedScrollView,
                                    ScreenUtils2.dpToPx(12), 0, blurLayout,
                                    null, blurCallback);
                        }
                    }
                });
            }
        });

    }

    private void initViews() {
        sleepEnterLayout = rootView.findViewById(R.id.layout_sleep_enter);
        nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        contentLayout = rootView.findViewById(R.id.content_layout);
        sleepExitLayout = rootView.findViewById(R.id.layout_sleep_exit);
        sleepEnterRadio = rootView.findViewById(R.id.rb_sleep_enter);
        sleepExitRadio = rootView.findViewById(R.id.rb_sleep_exit);
        sleepEnterLayout.setOnClickListener(this);
        sleepExitLayout.setOnClickListener(this);

        // With no bean from the intent, both radios start unchecked, checkedRadio stays null, and
        // an empty bean is created so that onClick and isSleepSelectionValid have an object to
        // work on.
        if(sleepBean == null){
            sleepEnterRadio.setChecked(false);
            sleepExitRadio.setChecked(false);
            sleepBean = new SceneCondition.ConditionValue.SleepBean();
        }else{
            // A condition of 1 selects enter; any other value, not only 2, selects exit, and that
            // radio is recorded as checkedRadio.
            if(sleepBean.getSleepCondition() == 1){
                sleepEnterRadio.setChecked(true);
                sleepExitRadio.setChecked(false);
                checkedRadio = sleepEnterRadio;
            }else{
                sleepEnterRadio.setChecked(false);
                sleepExitRadio.setChecked(true);
                checkedRadio = sleepExitRadio;
            }
        }
    }

    @Override
    public boolean saveSceneData() {

        //检查联动条件信息
        if (!isSleepSelectionValid()) {
            ToastUtils.showToast(createActivity, R.string.scene_tip_choose_sleep_state);
            return false;
        }

        //条件信息
        List<SceneData.ConditionAndControlListBean> conditionAndControlListBeans = sceneData.getConditionAndControlList();
        if (conditionAndControlListBeans == null) {
            conditionAndControlListBeans = new ArrayList<>();
        }
        sceneData.setConditionAndControlList(conditionAndControlListBeans);

        //创建联动条件
        if (conditionAndControlListBeans.isEmpty()) {
            SceneData.ConditionAndControlListBean conditionAndControlListBean = new SceneData.ConditionAndControlListBean();
            conditionAndControlListBeans.add(conditionAndControlListBean);
        }

        //获取触发条件
        SceneData.ConditionAndControlListBean conditionAndControlListBean = conditionAndControlListBeans.get(0);
        SceneCondition sceneCondition = conditionAndControlListBean.getCondition();
        if (sceneCondition == null) {
            sceneCondition = new SceneCondition();
        }
        conditionAndControlListBean.setCondition(sceneCondition);

        //重新设置触发条件
        SceneCondition.ConditionValue conditionValue = sceneCondition.getConditionValue();
        if (conditionValue == null) {
            conditionValue = new SceneCondition.ConditionValue();
        }
        sceneCondition.setConditionValue(conditionValue);
        conditionValue.setSleep(sleepBean);
        //保存联动条件信息
        createActivity.updateSceneData(sceneData);

        return true;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // updateTitleRight(true) is called each time the fragment becomes visible again, whether
        // or not a valid selection exists.
        if (!hidden) {
            updateTitleRight(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two row layouts register this listener; enter stores 1 and exit stores 2 in the
        // bean before the radios are updated.
        switch (v.getId()){
            case R.id.layout_sleep_enter:
                sleepBean.setSleepCondition(1);
                clickedRadio = sleepEnterRadio;
                break;
            case R.id.layout_sleep_exit:
                sleepBean.setSleepCondition(2);
                clickedRadio = sleepExitRadio;
                break;
        }
        // Radios are switched only when the tapped row differs from the checked one. Example:
        // enter is checked and exit is tapped, so exit is checked, enter is unchecked and
        // checkedRadio becomes exit. On a first tap with checkedRadio null, only the tapped radio
        // is checked.
        if(checkedRadio != clickedRadio){
            clickedRadio.setChecked(true);
            if(checkedRadio != null){
                checkedRadio.setChecked(false);
            }
        }
        checkedRadio = clickedRadio;
        // Only in create mode does a valid choice call updateTitleRight(true) on createActivity,
        // reversing the false set in onCreate.
        if(isSleepSelectionValid()){
            if(isCreateMode()){
                createActivity.updateTitleRight(true);
            }
        }
    }

    private boolean isSleepSelectionValid() {
        return sleepBean.isSleepValid();
    }

    /**
     * Returns the field itself, so callers share every later edit that onClick makes.
     */
    public SceneCondition.ConditionValue.SleepBean getSleepBean() {
        return this.sleepBean;
    }

    /**
     * Reapplies the stored alpha to the header, choosing blurLayout first and then titleView, as
     * the scroll callback does.
     */
    @Override
    public void onCancel() {
        if (blurLayout == null) {
            if (titleView != null) {
                titleView.setVToolbarBlureAlpha(blurAlpha);
                titleView.setTitleDividerAlpha(blurAlpha);
            }
        } else {
            //blur topblur
            blurLayout.setBlurAlpha(blurAlpha); //设置blurview透明度
            VBlurUtils.setMaterialAlpha(blurLayout, blurAlpha); //设置底部模糊层的透明度
            blurLayout.setDividerAlpha(blurAlpha);  //设置黑线的透明底
        }
    }
}
