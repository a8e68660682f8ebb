/*
 * Screen for renaming or deleting a scene passed in through the intent, which hands the possibly
 * edited scene back to the caller when it closes. onCreate reads the extras and the account
 * credentials and finishes at once if either is missing; otherwise it sets up the rename and
 * delete rows. Renaming only changes the in-memory scene, which finish returns. Deleting asks for
 * confirmation, calls the server, removes the local record when the server returns 200, and then
 * reports back on the UI thread. The dialog field holds whichever dialog is showing, so each step
 * can dismiss the one before it.
 */
package com.vivo.vhome.scene.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.utils.DialogHelper;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneSettingActivity extends BaseActivity {

    private SceneInfo sceneInfo;
    private String sceneName = "";
    private String iconName = "";
    private String userId = "";
    private String token = "";
    private ListItemLayout nameItem;
    private ListItemLayout deleteItem;
    private BottomDialog dialog;
    private Activity activity;
    /**
     * True when the scene has an empty id; initViews then leaves both rows without text or click
     * handlers.
     */
    private boolean nameEmpty = false;
    /**
     * Set only by onDeleteResult; finish uses it to pick the result code.
     */
    private boolean deleted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_setting);
        if (loadArguments()) {
            initViews();
        } else {
            finish();
        }
    }

    /**
     * Returns true only when the intent carries a SceneInfo and the account has both an open id
     * and an access token. activity is assigned before any early return, so it is set even when
     * this fails.
     */
    private boolean loadArguments() {
        activity = this;
        if (getIntent() == null) {
            return false;
        }

        // This default is kept only when the scene's own name is empty. For example, an extra of
        // "Scene 1" with a scene name of "Home" leaves "Home".
        sceneName = getIntent().getStringExtra("scene_default_name");
        Serializable obj = getIntent().getSerializableExtra("scene_info");
        if (obj instanceof SceneInfo) {
            sceneInfo = (SceneInfo) obj;
            nameEmpty = TextUtils.isEmpty(sceneInfo.getSceneId());
            if (!TextUtils.isEmpty(sceneInfo.getSceneName())) {
                sceneName = sceneInfo.getSceneName();
            }
            iconName = sceneInfo.getIcon();
            userId = AccountFacade.getInstance().getOpenId();
            token = AccountFacade.getInstance().getAccessToken();
            return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
        }

        return false;
    }

    private void initViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        setLeftIconType(2);

        // Fully transparent ARGB value, so the title bar shows the layout behind it.
        mTitleView.setBackgroundColor(0x00000000);

        nameItem = (ListItemLayout) findViewById(R.id.rename_item);
        deleteItem = (ListItemLayout) findViewById(R.id.del_scene_item);
        nameItem.setDividerVisible(View.GONE);
        deleteItem.setDividerVisible(View.GONE);
        deleteItem.clearSummaryDrawables();

        if (!nameEmpty) {
            setupRenameItem();
            setupDeleteItem();
        }
    }

    private void setupRenameItem() {
        nameItem.setPrimary(getString(R.string.name));
        nameItem.setSummary(sceneName);
        nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText below is the listener's no-argument method, not Activity.getText(int).
                // Only tag 1 copies it into both the field and the scene.
                dialog = DialogHelper.showDeviceNameDialog(activity, sceneName,
                        new DialogHelper.TagClickListener() {
                            @Override
                            protected void onTagClick(int tag) {
                                dismissDialog();
                                if (tag == 1) {
                                    sceneName = getText();
                                    sceneInfo.setSceneName(sceneName);
                                    nameItem.setSummary(sceneName);
                                }
                            }
                        });
            }
        });
    }

    private void setupDeleteItem() {
        deleteItem.setPrimary(getString(R.string.scene_del));
        deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private void dismissDialog() {
        // Checking isShowing makes repeated calls from the tag handlers, onDeleteResult and
        // onDestroy harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void finish() {
        // a deleted scene is reported back as canceled
        Intent intent = new Intent();
        // The scene is attached in every case, carrying any new name or icon. It is attached even
        // after a delete.
        intent.putExtra("scene_info", sceneInfo);
        setResult(deleted ? RESULT_CANCELED : RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still on screen, such as the delete progress dialog, when the activity
        // is destroyed mid-request.
        dismissDialog();
    }

    /**
     * Asks for confirmation and deletes the scene on the server and locally.
     */
    private void confirmDelete() {
        // The network check runs before the confirmation dialog, so when offline only a toast
        // appears.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResId(R.string.toast_network_not_connected);
            return;
        }

        // The server call takes a list, so the single scene is wrapped.
        final List<SceneInfo> list = new ArrayList<SceneInfo>();
        list.add(sceneInfo);
        dialog = DialogHelper.showDeleteSceneDialog(activity, new DialogHelper.TagClickListener() {
            @Override
            protected void onTagClick(int tag) {
                dismissDialog();
                if (tag == 1) {
                    // The progress dialog replaces the confirmation dialog in the shared field,
                    // and onDeleteResult dismisses it.
                    dialog = DialogHelper.showProgressDialog(activity, getString(R.string.del_ing));
                    RequestHelper.deleteScenes(userId, token, list, new RequestHelper.CodeCallback() {
                        @Override
                        public void onCode(int code) {

                            boolean success = false;
                            // Any code other than 200 leaves success false. A server delete
                            // followed by a failed local delete also reports failure.
                            if (code == 200) {
                                success = DbUtils.deleteScene(sceneInfo);
                                // This list shadows the outer final list and goes only to the
                                // delete report.
                                List<SceneInfo> list = new ArrayList<>();
                                list.add(sceneInfo);
                                DataReportHelper.reportSceneDelete(list, userId);
                            }
                            onDeleteResult(success);
                        }
                    });
                }
            }
        });
    }

    /**
     * The request callback may arrive off the main thread. The finishing check runs both before
     * posting and inside the Runnable, because the activity can start finishing in between.
     */
    private void onDeleteResult(final boolean success) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                dismissDialog();
                ToastUtils.showResId(success ? R.string.del_success : R.string.del_fail);
                // Recording the outcome before finish makes a successful delete return
                // RESULT_CANCELED.
                deleted = success;
                if (success) {
                    RxBus.getInstance().post(new NormalEvent(4131));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10004 with a non-empty icon_name changes the icon. A missing or empty
        // value keeps the current one.
        if (data != null && requestCode == 10004) {
            String sdkIconName = data.getStringExtra("icon_name");
            if (!TextUtils.isEmpty(sdkIconName)) {
                iconName = sdkIconName;
                sceneInfo.setIcon(iconName);
            }
        }
    }
}
