/*
 * A clickable add-device row that inflates its own layout and, on click, checks the network first.
 * If the network is up, it reports the click and then either opens the car page (OpenId login),
 * shows a toast (account login without OpenId), or starts the account login.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager;
import com.vivo.vhome.ui.NetworkErrorDialog;
import com.vivo.vhome.utils.AccountUtils;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.ToastUtils;

/**
 * 添加设备按钮
 *
 */
public class AddDeviceItemLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Used for inflation and in onClick, where it is cast to Activity, so the view must be built
     * with an Activity context.
     */
    private Context context = null;

    public AddDeviceItemLayout(Context context) {
        this(context, null);
    }

    public AddDeviceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.add_device_item, this);
        // The whole row is the click target, so a tap anywhere in the inflated layout reaches
        // onClick.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returning here keeps an offline click from being reported and from starting navigation
        // or login.
        if (AccountUtils.isNetworkUnavailable()) {
            new NetworkErrorDialog((Activity) context).show();
            return;
        }
        // 上报埋点--点击添加设备icon的埋点
        DataReportHelper.reportDeviceAddClick("3");
        // The OpenId login is checked before the plain account login, so a logged-in account
        // without OpenId only gets a toast.
        if (AccountManager.getInstance().isOpenIdLogin()) {
            // 已经登陆OpenId
            NavigationUtils.openCarPage(context, 4);
        } else {
            if (AccountManager.getInstance().isAccountLogin()) {
                // 已登录账号
                ToastUtils.showToast((Activity) context, R.string.logined_and_no_openid);
            } else {
                // 未登录
                AccountManager.getInstance().login((Activity) context);
            }
        }
    }
}
