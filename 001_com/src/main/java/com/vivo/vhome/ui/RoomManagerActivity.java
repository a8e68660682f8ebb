/*
 * Screen with two rows: a family name and an entry to the room list. It closes at once unless the
 * account has both an open id and an access token. Tapping the name opens an edit dialog, and OK
 * sends the text through RequestHelper.managerHouseList. On code 200 the name is stored under
 * home_name, the row summary updates, event 4146 is posted, and the dialog closes. Other codes
 * show a network error toast and leave the dialog open. Tapping the room list row starts
 * RoomListActivity.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;

/**
 * 房间管理
 */
public class RoomManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Start empty and are filled by init. They decide whether the screen is shown at all.
     */
    private String mOpenId = "";
    private String mToken = "";

    private ScrollView mScrollView;
    private VListContent mFamilyNameLayout;
    private VListContent mFamilyManagerLayout;

    private Dialog mDialogSetName = null;
    private VGridLinearLayout mScrollContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_manager);
        // Views and blur are only set up for a logged-in account. Otherwise the activity finishes
        // without touching its views.
        if (init()) {
            setupViews();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    private boolean init() {
        mOpenId = AccountManager2.getInstance().getOpenId();
        mToken = AccountManager2.getInstance().getAccessToken();
        // true only when both the open id and the token are non-empty.
        return !TextUtils.isEmpty(mOpenId) && !TextUtils.isEmpty(mToken);
    }

    private void setupViews() {
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        mScrollView = findViewById(R.id.scroll_view);
        NestedScrollUtils.setupNestedScroll(this, mScrollView, true);

        mFamilyNameLayout = findViewById(R.id.family_name_layout);
        mFamilyNameLayout.setTitle(getString(R.string.family_name));
        mFamilyNameLayout.setDividerVisible(true, true);
        mFamilyNameLayout.onBind();
        // The summary starts as the account display name and is replaced with the new text after a
        // successful rename.
        mFamilyNameLayout.setSummary(AccountManager2.getInstance().getDisplayName());
        mFamilyNameLayout.setOnClickListener(this);
        mFamilyNameLayout.setWidgetType(2);

        mFamilyManagerLayout = findViewById(R.id.room_manager_layout);
        mFamilyManagerLayout.setTitle(getString(R.string.room_list));
        mFamilyManagerLayout.onBind();
        mFamilyManagerLayout.setOnClickListener(this);
        mFamilyManagerLayout.setWidgetType(2);
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by reference against the two fields set in setupViews.
        if (view == mFamilyNameLayout) {
            DataReportHelper.reportFamilyNameClick();
            showDialogSetName();
        } else if (view == mFamilyManagerLayout) {
            Intent intent = new Intent(RoomManagerActivity.this, RoomListActivity.class);
            IntentUtils2.startActivitySafely(this, intent);
        }
    }

    private void showDialogSetName() {
        // Any showing dialog is cancelled first, so the field keeps at most one live dialog.
        cancelDialogSetName();

        mDialogSetName = DialogHelper2.createEditTextDialog(
                this,
                getString(R.string.family_name_setting),
                AccountManager2.getInstance().getDisplayName(),
                getString(R.string.family_name_hint),
                getString(R.string.ok), new DialogHelper2.CheckBoxListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the text typed into the dialog's edit field. It is held as final
                        // so both callbacks can use it.
                        final String text = getText();
                        RequestHelper.managerHouseList(text, new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 200) {
                                    // The preference is written on the callback's thread. Only the
                                    // view and dialog changes are moved to the UI thread.
                                    SharedPreferencesUtils.putString3("home_name", text);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancelDialogSetName();
                                            mFamilyNameLayout.setSummary(text);
                                            RxBus.getInstance().post(new NormalEvent(4146));
                                        }
                                    });
                                } else {
                                    // Error text is chosen from the response code. The dialog is
                                    // not cancelled here, so the user can retry.
                                    ToastUtils.showToast(RoomManagerActivity.this, NetworkUtils2.getNetworkErrorTip(code));
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelDialogSetName();
                    }
                }
        );
    }

    private void cancelDialogSetName() {
        // Cancels only a dialog that is currently showing. The reference stays set afterwards.
        if (mDialogSetName != null && mDialogSetName.isShowing()) {
            mDialogSetName.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the window is torn down.
        cancelDialogSetName();
        super.onDestroy();
    }

    @Override
    protected void setupBlurFeature() {
        mScrollContentView = (VGridLinearLayout) findViewById(R.id.scroll_content_view);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        NestedScrollUtils.setupNestedScroll(this, mScrollView, true);
        super.setupBlurFeature();
        // Runs after the base blur setup so the toolbar's blur alpha of 0 is not overwritten by
        // it.
        mTitleView.setVToolbarBlureAlpha(0f);
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentView;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
