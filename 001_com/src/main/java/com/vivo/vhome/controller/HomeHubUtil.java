package com.vivo.vhome.controller;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.ha.HADeviceManager;

/**
 * The home hubs (HA bridges) report the devices behind them; a sync recounts each hub's
 * sub-devices from the account's stored device list.
 */
public class HomeHubUtil {

    private static final HomeHubUtil INSTANCE = new HomeHubUtil();

    public static HomeHubUtil getInstance() {
        return INSTANCE;
    }

    public void syncAllHubStatus() {
        String openId = AccountManager2.getInstance().getOpenId();
        HADeviceManager.getInstance().update(openId, DbUtils.loadDeviceList(openId));
    }
}
