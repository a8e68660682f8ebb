/*
 * Lets the user pick one of their scenes and write it to an NFC tag under an editable label name.
 * onCreate registers for RxBus events, takes the host NfcWriteLabelActivity and its NfcAction, and
 * builds the list adapter; onCreateView then builds the views, binds clicks and loads scenes.
 * loadData queries scenes from SceneManager only while the activity's load flag is set, and
 * refreshScenes fills the list, selects the first scene and switches between the list and an empty
 * state. When a tag is found, the chosen scene's id and name go into the action's params as JSON
 * and the activity writes the tag.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.nfc.adapter.NfcSceneAdapter;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.model.NfcDataReport;
import com.vivo.vhome.nfc.model.NfcInfo;
import com.vivo.vhome.nfc.model.NfcSceneWriteBean;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 在标签上写入执行场景
 */

public class NfcSceneWriteFragment extends NfcLabelBaseFragment {

    private final static String TAG = "NfcDeviceSceneFragment";

    private View  rootView = null;
    private VEditText nameEdit;
    private NfcAction nfcAction;
    private RecyclerView recyclerView = null;
    /**
     * Backing list handed to sceneAdapter; refreshScenes clears and refills this same list object
     * rather than replacing it.
     */
    private List<SceneData> scenes = new ArrayList<>();
    private Dialog loadingDialog;

    /**
     * Scene written on the next tag: the first scene after each refresh, or the last one clicked.
     * onTagDiscovered does nothing while it is null.
     */
    private SceneData selectedScene;
    private NfcSceneAdapter sceneAdapter;
    private VBlankView blankView;
    private VButton addSceneButton;
    private LinearLayout contentLayout, editLayout;
    private VListHeading chooseTagHeading, touchHeading, tagNameHeading;
    private TextView touchDesc;

    public static NfcSceneWriteFragment newInstance() {
        NfcSceneWriteFragment fragment = new NfcSceneWriteFragment();
        return fragment;
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Only event type 4217 is handled: the rounded card backgrounds and the add button's
        // background are reapplied, posted to the UI thread because views are touched.
        switch (event.getEventType()) {
            case 4217:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViewFillet();
                        BackgroundThemeUtils.setFilletBackground(addSceneButton, getResources().getColorStateList(R.color.home_page_login_selector_color, null), 23, DrawableUtils.cornerRadius, false);
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getInstance().register(this);
        // activity and nfcAction are set only when the host is NfcWriteLabelActivity; the rest of
        // the class relies on both.
        if (getActivity() instanceof NfcWriteLabelActivity) {
            activity = (NfcWriteLabelActivity) getActivity();
            nfcAction = activity.getNfcAction();
        }
        // Built here, before onCreateView, because initViews attaches this adapter to the
        // RecyclerView.
        initSceneAdapter();
    }

    private void loadData() {
        VHomeLog.logInfo(TAG, "[loadData] isIsNeedLoadData" + activity.isLoadData());
        // With the flag set, a progress dialog covers an asynchronous query of the user's scenes;
        // the callback closes it, then refreshes on success or shows a network-error toast and
        // leaves the list as it was. Without the flag the list is rebuilt from what SceneManager
        // already holds.
        if (activity.isLoadData()) {
            // Closing any showing dialog first keeps repeated loads from stacking dialogs; after
            // the first load the same Dialog object is shown again.
            dismissDialog(loadingDialog);
            if (loadingDialog == null) {
                loadingDialog = DialogHelper2.createProgressDialog(activity, getString(R.string.progress_loading));
            } else {
                loadingDialog.show();
            }

            SceneManager.getInstance().queryMyScenes(new SceneManager.ResultCallback() {
                @Override
                public void onResponse(boolean success, String mSceneId) {
                    dismissDialog(loadingDialog);
                    if (success) {
                        refreshScenes();
                    } else {
                        ToastUtils.showToast(R.string.net_err);
                    }
                }
            });
        } else {
            refreshScenes();
        }
    }

    private void refreshScenes() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Clearing the flag makes later loadData calls, such as each time the fragment is shown
        // again, skip the query until the activity sets it once more.
        activity.setLoadData(false);
        // Posted to the UI thread because refreshScenes is also reached from the query callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scenes.clear();
                List<SceneData> sceneDataList = SceneManager.getInstance().getScenesByType(4);
                if (sceneDataList != null) {
                    for (SceneData sceneData : sceneDataList) {
                        sceneData.setItemType(21);
                        SceneData scene = (SceneData) IoUtils.deepCopy(sceneData);
                        scenes.add(scene);
                    }
                }
                // A non-empty list restores the title menu, checks and selects the first scene,
                // and puts its name in the name box and in originalName, so every refresh resets
                // the choice to the first scene. An empty list shows the blank view and add button
                // and removes the bottom bar and menu items instead.
                if (scenes != null && scenes.size() >= 1) {
                    initMenu();
                    scenes.get(0).setChecked(true);
                    selectedScene = scenes.get(0);
                    // Three or more scenes fix the list at 345dp; with 2 or fewer the layout's own
                    // height stays.
                    if (scenes.size() > 2) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                        layoutParams.height = ScreenUtils2.dpToPx(345);
                        recyclerView.setLayoutParams(layoutParams);
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    blankView.stopAnimation();
                    addSceneButton.setVisibility(View.GONE);
                    if (selectedScene != null) {
                        nameEdit.setText(selectedScene.getSceneName());
                        originalName = selectedScene.getSceneName();
                    }
                    activity.showBottomBar();
                } else {
                    contentLayout.setVisibility(View.GONE);
                    blankView.startAnimation();
                    addSceneButton.setVisibility(View.VISIBLE);
                    activity.hideBottomBar();
                    activity.getTitleView().clearMenuItems();
                }
                // Runs in both branches, so an empty list also reaches the adapter.
                sceneAdapter.setScenes(scenes, labelChanged);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VHomeLog.logInfo(TAG, "[onHiddenChanged]" + hidden);
        // Showing the fragment again through the manager reloads; the first display is covered by
        // onCreateView, since adding a fragment does not change its hidden state.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews creates addSceneButton, which bindListeners needs, and loadData
        // works on views that initViews finds.
        initViews(inflater);
        bindListeners();
        loadData();
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_write_scene_device, null);
        initMenu();
        touchDesc = rootView.findViewById(R.id.touch_desc);
        editLayout = rootView.findViewById(R.id.edit_layout);
        chooseTagHeading = rootView.findViewById(R.id.heading_choose_tag);
        chooseTagHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        touchHeading = rootView.findViewById(R.id.heading_when_touch);
        touchHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        tagNameHeading = rootView.findViewById(R.id.heading_tag_name);
        tagNameHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(sceneAdapter);

        nameEdit = rootView.findViewById(R.id.edit_name_text);
        nameEdit.setHint(getString(R.string.nfc_scene_name));
        blankView = rootView.findViewById(R.id.blank_view);
        BlankViewUtils.showBlankView(blankView, R.drawable.icon_no_content, getString(R.string.nfc_no_add_scene), getString(R.string.nfc_support_scene), false, getString(R.string.no_content_lotties_path));
        addSceneButton = rootView.findViewById(R.id.add_scene_layout);
        contentLayout = rootView.findViewById(R.id.content_layout);
        bindEditText(nameEdit);
        // Runs after touchDesc and editLayout are found, since the override styles both.
        updateViewFillet();
        activity.hideBottomBar();
        List<TextView> textViews = new ArrayList<>();
        textViews.add(nameEdit);
        FontSizeUtils.fixFontSize(getContext(), textViews, 6);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(touchDesc);
        BackgroundThemeUtils.setCardBackgroundDefault(editLayout);
        if (sceneAdapter != null) {
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the title bar's menu with a single icon item; its right click opens the scene-add
     * screen.
     */
    private void initMenu() {
        ArrayList<MenuItemInfo> menuItemInfos = new ArrayList<>();
        MenuItemInfo item1 = new MenuItemInfo();
        item1.setIconRes(3874);
        menuItemInfos.add(item1);
        activity.getTitleView().clearMenuItems();
        activity.getTitleView().setRightMenuItemsWithIcons(menuItemInfos);
    }

    /**
     * Keeps single selection: the clicked scene becomes selectedScene, only the entry with the
     * same scene id stays checked, and the name box and originalName reset to its name, so a
     * rename is judged against the newly picked scene.
     */
    private void initSceneAdapter() {
        sceneAdapter = new NfcSceneAdapter(getActivity(), scenes, new NfcSceneAdapter.OnSceneItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SceneData data) {
                selectedScene = data;
                for (BaseInfo bean : scenes) {
                    if (((SceneData)bean).getSceneId() == data.getSceneId()) {
                        bean.setChecked(true);
                    } else {
                        bean.setChecked(false);
                    }
                }
                sceneAdapter.setScenes(scenes, labelChanged);
                nameEdit.setText(data.getSceneName());
                originalName = data.getSceneName();
            }
        });
    }

    private void bindListeners() {
        activity.getTitleView().setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                activity.finish();
            }

            @Override
            public void onRightClick() {
                // The title's right menu and the empty-state button both open the scene-add screen
                // from this fragment, passing 3 and 4 respectively.
                IntentUtils2.gotoSceneAddFragment(NfcSceneWriteFragment.this, 3);
            }
        });

        addSceneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoSceneAddFragment(NfcSceneWriteFragment.this, 4);
            }
        });
    }

   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 reloads whatever the result code, so the list is rebuilt on return.
        if (requestCode == 10000) {
            loadData();
        }
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // A tag is ignored until a scene is selected. The scene's id and name are serialized with
        // Gson into the action params, while the label name comes from the edit box and can differ
        // from the scene name; e.g. scene id 12 gives report info "12".
        if (activity != null && selectedScene != null) {
            long mSceneId = selectedScene.getSceneId();
            String mSceneName = selectedScene.getSceneName();

            NfcSceneWriteBean writeBean = new NfcSceneWriteBean();
            writeBean.setSceneId(mSceneId);
            writeBean.setSceneName(mSceneName);
            Gson gson = new Gson();
            String json = gson.toJson(writeBean);
            nfcAction.setParams(String.valueOf(json));

            NfcInfo nfcInfo = new NfcInfo();
            nfcInfo.setCmdDesc(activity.getString(R.string.nfc_exec_scene_des));
            nfcInfo.setCmdName(nameEdit.getText().toString());
            nfcInfo.setDateTime(System.currentTimeMillis());
            nfcInfo.setOpenId(AccountManager2.getInstance().getOpenId());

            NfcDataReport dataReport = new NfcDataReport();
            dataReport.setFrom(3);
            dataReport.setType(3);
            dataReport.setInfo(String.valueOf(mSceneId));
            // The flag is true when the typed name differs from the scene's starting name.
            dataReport.setChangeName(!TextUtils.equals(originalName, nfcInfo.getCmdName()));
            nfcInfo.setDataReport(dataReport);
            activity.writeNfcTag(nfcAction, nfcInfo);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_control_scene;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, and closes any loading dialog still showing.
        RxBus.getInstance().unregister(this);
        dismissDialog(loadingDialog);
    }
}
