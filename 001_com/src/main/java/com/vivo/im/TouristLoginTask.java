/*
 * Queued by IMManager.init when auto login is on. It takes the device's tourist id and builds an
 * account using that id as both id and name, an empty token and device type 3. It registers the
 * account with the manager's LoginManager, then logs in through loginInternal with a 3000 timeout,
 * only logging the result.
 */
package com.vivo.im;

import com.vivo.im.account.Account2;
import com.vivo.im.account.AccountFactory;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.channel.ChannelInfo;
import com.vivo.im.channel.SessionInfo;
import com.vivo.im.device.DeviceInfoHolder;
import com.vivo.im.log.ImLog;

class TouristLoginTask implements Runnable{

    public final IMManager manager;

    public TouristLoginTask(IMManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String touristId = DeviceInfoHolder.INSTANCE.deviceInfo.getTouristId();
        AccountFactory factory;
        synchronized (AccountFactory.class) {
            if (AccountFactory.instance == null) {
                AccountFactory.instance = new AccountFactory();
            }
            factory = AccountFactory.instance;
        }
        // The same id fills both the client id and user name, with device type 3.
        Account2 account = factory.create(touristId, touristId, "", 3);
        this.manager.getUserInfo().addAcct(account);
        // loginInternal receives a null token, while the account registered above was created with
        // an empty one.
        this.manager.loginInternal(touristId, touristId, null,
                3, "", new SendCallback() {
                    @Override
                    public void onFailure(ChannelInfo channelInfo) {
                        ImLog.debug("IMManager", "TouristAccount login failed ： " + channelInfo.getPriority());
                    }

                    @Override
                    public void onSuccess(SessionInfo sessionInfo) {
                        ImLog.debug("IMManager", "TouristAccount login success");
                    }
                }, 3000);
    }
}
