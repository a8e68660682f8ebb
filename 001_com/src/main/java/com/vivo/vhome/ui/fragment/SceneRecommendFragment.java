/*
 * Shows four fixed recommendation entries. Tapping one maps its view id to a type from 1 to 4 and
 * a display name, reports the click, and starts RecommendSceneActivity with the type as an extra.
 * The account's open id is read once in onCreate and used for the visit report on each resume. The
 * fragment registers with the bus in onCreate and unregisters in onDestroy.
 */
package com.vivo.vhome.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.ui.RecommendSceneActivity;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 场景 - 建议
 */
public class SceneRecommendFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SceneRecommendFragment";
    private Activity activity = null;

    /**
     * Inflated once by initViews and reused on later onCreateView calls.
     */
    private ViewGroup rootView = null;

    /**
     * Read once in initData and used only for the visit report in onResume; nothing in this class
     * updates it.
     */
    private String homeId = "";
    private AccountFacade homeSession = AccountFacade.getInstance();

    private View goHomeView;

    private View leaveHomeView;

    private View sleepView;

    private View getUpView;
    /**
     * Set by onClick just before openRecommendScene reads it for the click report.
     */
    private String sceneName;
    public SceneRecommendFragment() {
        VHomeLog.logVerbose("SceneRecommendFragment", "SceneRecommendFragment");
    }

    public static SceneRecommendFragment newInstance() {
        return new SceneRecommendFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logVerbose(TAG, "onCreate");
        activity = getActivity();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        VHomeLog.logVerbose(TAG, "onCreateView");
        if (null == rootView) {
            initViews(inflater);
        }
        // removeAllViewsInLayout clears every child of the previous parent, not only rootView, so
        // the cached root can be attached again.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (null != parent) {
            parent.removeAllViewsInLayout();
        }

        rootView.setVisibility(View.VISIBLE);

        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_scene_recommend_layout, null);
        goHomeView = rootView.findViewById(R.id.rl_go_home);

        leaveHomeView = rootView.findViewById(R.id.rl_leave_home);

        sleepView = rootView.findViewById(R.id.rl_sleep);

        getUpView = rootView.findViewById(R.id.rl_get_up);

        goHomeView.setOnClickListener(this);
        leaveHomeView.setOnClickListener(this);
        sleepView.setOnClickListener(this);
        getUpView.setOnClickListener(this);
    }

    private void initData() {
        activity = getActivity();
        RxBus.getInstance().register(this);
        // 最新的用户Id
        homeId = homeSession.getOpenId();
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for any other view id, so no activity is started.
        int recommendType = -1;
        switch (v.getId()) {
            case R.id.rl_go_home:
                sceneName = getString(R.string.scence_go_home);
                recommendType = 1;
                break;
            case R.id.rl_leave_home:
                sceneName = getString(R.string.scence_leave_home);
                recommendType = 2;
                break;
            case R.id.rl_sleep:
                sceneName = getString(R.string.scence_sleep);
                recommendType = 3;
                break;
            case R.id.rl_get_up:
                sceneName = getString(R.string.scence_get_up);
                recommendType = 4;
                break;
        }
        if (recommendType > 0) {
            openRecommendScene(recommendType);
        }
    }

    private void openRecommendScene(int recommendType) {
        DataReportHelper.reportSceneRecommendClick(sceneName);
        Intent intent = new Intent(activity, RecommendSceneActivity.class);
        // The type from 1 to 4 chosen in onClick travels under the key scene_recommend.
        intent.putExtra("scene_recommend", recommendType);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        DataReportHelper.reportSceneVisit(homeId, getString(R.string.scence_recommand_by_class_title));
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's teardown, pairing with the register in initData.
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    public void doNothing(){
        //什么也不做
    }
}
