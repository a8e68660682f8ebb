/*
 * Shows the personal data page for a third-party account: a nickname row filled from the signed-in
 * account and a row that opens account management. Views arrive through @ViewInject, whose click
 * attribute wires the account row to clickAccountManage by name. The activity listens on RxBus
 * from onCreate to onDestroy and closes itself when event type 4215 arrives.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.account.AccountService;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ui.widget.ListItemLayout;
import com.vivo.vhome.ui.widget.inject.ViewInject;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 第三方个人信息页面
 *
 */
public class ThirdPartyMobilePhoneActivity extends VivoIocActivity {
    /**
     * The handler is named by string, so renaming clickAccountManage without changing this
     * attribute unwires the row.
     */
    @ViewInject(id = R.id.account_manage_layout, click = "clickAccountManage")
    private ListItemLayout mLayoutAccountManage;
    @ViewInject(id = R.id.nickname_layout)
    private ListItemLayout mNicknameLayout;
    private ScrollView mScrollView;
    private RelativeLayout mScrollContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_mobile_phone);

        setupBlurFeature();

        init();
        RxBus.getInstance().register(this);
    }

    private void init() {
        mLayoutAccountManage.setClickable(true);
        mNicknameLayout.clearSummaryDrawables();

        mTitleView.setTitle(getString(R.string.third_party_personal_data));

        AccountService accountService = AccountManager2.getInstance().getAccountService();
        // If either the service or its account info is missing, the nickname summary stays as the
        // layout set it.
        if (accountService != null && accountService.getAccountInfo() != null) {
            mNicknameLayout.setSummary(accountService.getAccountInfo().getNickname());
        }
    }

    public void clickAccountManage(View view) {
        IntentUtils2.gotoAccountManage(this);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        // Only event type 4215 is acted on; null and all other events are ignored.
        if (event.getEventType() == 4215) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void setupBlurFeature() {
        // Both fields are set before super.setupBlurFeature, since the blur getters below return
        // them.
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        NestedScrollUtils.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = (RelativeLayout) findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
