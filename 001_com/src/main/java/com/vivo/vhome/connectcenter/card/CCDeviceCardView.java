/*
 * Renders one connect-center device card and keeps it in step with the DeviceInfo that
 * ConnCenterCardSdk pushes. The constructor registers a listener. Its onViewLoad fetches the
 * device by id and its onViewUpdate receives changes, and both post to the view's thread and call
 * updateCard. updateCard parses the property JSON, then shows the air or light layout picked by
 * tertiary type when the device is online, or the not-connect layout otherwise. Expanding the
 * header can start a refresh: it marks the device as loading, dispatches an update request and
 * arms a timeout that onLoadDataTimeOut answers.
 */
package com.vivo.vhome.connectcenter.card;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connect.center.view.CommonDeviceCardView;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.ICardListener;
import com.vivo.connectcenter.IDeviceResult;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.connectcenter.card.ui.CCAirCardLayout;
import com.vivo.vhome.connectcenter.card.ui.CCBaseCardLayout;
import com.vivo.vhome.connectcenter.card.ui.CCLightCardLayout;
import com.vivo.vhome.connectcenter.card.ui.CCNotConnectLayout;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.net.HttpURLConnection;

public class CCDeviceCardView extends CommonDeviceCardView {
    private static final String TAG = "CCDeviceCardView";

    /**
     * Latest DeviceInfo accepted by updateCard; it stays null until one with this card's device id
     * arrives, and onHeaderClick does nothing until then.
     */
    private DeviceInfo mDeviceInfo;
    private CCCardDeviceProperty mDeviceProperty;

    /**
     * Set only for tertiary types "1" and "27"; for any other type it stays null and updates go to
     * the not-connect layout.
     */
    private CCBaseCardLayout mCCardLayout;
    private CCNotConnectLayout mNotConnectLayout;

    /**
     * Only onViewLoad and onViewUpdate act; the other callbacks are left empty.
     */
    private ICardListener mICardListener = new ICardListener() {
        @Override
        public void onBusinessInfoChange(String bisInfo, String pkgName, ICallbackResult callback) throws RemoteException {

        }

        @Override
        public void onPropertyChangeChanged(String property, String eTag, String sign) throws RemoteException {

        }

        @Override
        public void onSupportServiceChanged(String property, String eTag, boolean sign) throws RemoteException {

        }

        @Override
        public void onUsingStateChanged(String property, int sign) throws RemoteException {

        }

        @Override
        protected void onViewLoad(final DeviceParameters parameters) {
            ConnCenterCardSdk.getUIHandle(mContext).getDeviceById(parameters.getDeviceId(), new IDeviceResult.Stub() {
                @Override
                public void onDeviceResult(final DeviceInfo deviceInfo) {
                    // post moves the work from the binder callback onto the view's UI thread, and
                    // viewLoadFinish is signalled only after updateCard has run.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            VHomeLog.d(TAG, "[onViewLoad], deviceInfo = " + deviceInfo);
                            updateCard(deviceInfo);
                            ConnCenterCardSdk.viewLoadFinish();
                        }
                    });
                }
            });
        }

        @Override
        public void onViewUpdate(final DeviceInfo deviceInfo) throws RemoteException {
            post(new Runnable() {
                @Override
                public void run() {
                    VHomeLog.d(TAG, "[onViewUpdate], deviceInfo = " + deviceInfo);
                    updateCard(deviceInfo);
                }
            });
        }
    };

    public CCDeviceCardView(Context context, DeviceParameters parameters) {
        super(context, parameters);
        VHomeLog.d(TAG, "[CCDeviceCardView], parameters = " + parameters);
        // Registration uses the same parameters that finalize later passes to removeCardListener.
        ConnCenterCardSdk.addCardListener(parameters, mICardListener);
    }

    @Override
    public void finalize() {
        if (getDeviceParameters() == null) {
            return;
        }
        try {
            super.finalize();
            ConnCenterCardSdk.removeCardListener(getDeviceParameters(), mICardListener);
        } catch (Throwable e) {
            VHomeLog.c(TAG, "e = ", e);
        }

    }

    @Override
    protected String getSubTitleString() {
        if (mCCardLayout == null) {
            return "";
        }
        return mCCardLayout.getSubTitle();
    }

    @Override
    protected String getLoadingText() {
        return mContext.getString(R.string.talkback_widget_refreshing);
    }

    @Override
    protected void onNotConnectLayoutInflated(FrameLayout layout) {
        // The null check keeps repeated inflation callbacks from adding a second not-connect
        // layout.
        if (mNotConnectLayout == null) {
            mNotConnectLayout = new CCNotConnectLayout(mContext);
            layout.addView(mNotConnectLayout);
        }
    }

    @Override
    protected void onConnectLayoutInflated(FrameLayout layout) {
        // Tertiary types are compared as strings: "1" selects the air layout and "27" the light
        // layout.
        if (TextUtils.equals(getDeviceParameters().getTertiaryType(),  String.valueOf(1))) {
            mCCardLayout = new CCAirCardLayout(mContext);
        } else if (TextUtils.equals(getDeviceParameters().getTertiaryType(),  String.valueOf(27))) {
            mCCardLayout = new CCLightCardLayout(mContext);
        }

        if (mCCardLayout != null) {
            mCCardLayout.setDeviceCardView(this);
            layout.addView(mCCardLayout);
        }
    }

    @Override
    public void setBackgroundLayerVisible(boolean visible) {
        super.setBackgroundLayerVisible(visible);
        if (mCCardLayout != null) {
            mCCardLayout.setBackgroundLayerVisible(visible);
        }
    }

    /**
     * Always returns false. The expand state goes to the type layout first. A refresh then starts
     * only when expanding, when the network is up, when the last property is not code HTTP_OK
     * (200) with a non-zero online flag, and when the using state is not already 1. For example,
     * code 200 with online 1 means the card is current and nothing is requested.
     */
    @Override
    protected boolean onHeaderClick(Boolean isExpand) {
        if (mDeviceInfo == null) {
            VHomeLog.a(TAG, "[onHeaderClick], mDeviceInfo null!");
            return false;
        }

        VHomeLog.a(TAG, "[onHeaderClick], isExpand = " + isExpand + ", property = " + mDeviceInfo.getProperty());
        if (mCCardLayout != null) {
            mCCardLayout.onHeaderClick(isExpand);
        }

        if (isExpand) {
            if (!NetworkUtils2.isNetworkConnectedByContext(mContext)) {
                return false;
            }

            if (mDeviceProperty != null && mDeviceProperty.code == HttpURLConnection.HTTP_OK
                    && mDeviceProperty.online != 0) {
                return false;
            }

            // Using state 1 marks a refresh in flight, so a second expand sends nothing until
            // updateCard or the timeout replaces that state.
            if (mDeviceInfo.getUsingState() == 1) {
                return false;
            }

            // The card is redrawn as loading, with its functions cleared, no animation and the
            // not-connect layout hidden, before the request goes out and the timeout is armed.
            mDeviceInfo.setUsingState(1);
            mDeviceInfo.getFunctionBeanList().clear();
            mDeviceInfo.setShouldAnim(false);
            updateCardWithDevice(mDeviceInfo);
            mNotConnectLayout.setVisibility(View.GONE);
            this.refreshData();
            if (mCCardLayout != null) {
                mCCardLayout.sendLoadDataTimeout();
            }
        }

        return false;
    }

    @Override
    protected int getDeviceIconResId() {
        if (TextUtils.equals(getDeviceParameters().getTertiaryType(), String.valueOf(1))) {
            return R.drawable.cc_air_ic;
        } else if (TextUtils.equals(getDeviceParameters().getTertiaryType(), String.valueOf(27))) {
            return R.drawable.cc_light_ic;
        } else {
            return R.drawable.icon;
        }
    }


    /**
     * Updates for another device id are dropped. If the property JSON fails to parse, the error is
     * logged and any earlier parsed property is kept; if there is none, the card is not redrawn.
     */
    public void updateCard(DeviceInfo deviceInfo) {
        if (!TextUtils.equals(deviceInfo.getDeviceId(), getDeviceParameters().getDeviceId())) {
            return;
        }
        mDeviceInfo = deviceInfo;
        try {
            mDeviceProperty = new Gson().fromJson(deviceInfo.getProperty(), CCCardDeviceProperty.class);
        } catch (JsonSyntaxException e) {
            VHomeLog.c(TAG, "[updateData], JsonSyntaxException = ", e);
        }

        if (mDeviceProperty == null) {
            VHomeLog.d(TAG, "[updateCard] property null");
            return;
        }

        //用本地数据显示
        if (!TextUtils.isEmpty(mDeviceProperty.deviceName)) {
            mDeviceInfo.setDeviceName(mDeviceProperty.deviceName);
        } else {
            mDeviceInfo.setDeviceName(getDeviceParameters().getDeviceName());
        }

        // Without a type layout only the not-connect layout can show data; with one, arriving data
        // cancels the pending load timeout.
        if (mCCardLayout == null) {
            VHomeLog.d(TAG, "[updateCard] mCCardLayout null");
            mNotConnectLayout.setVisibility(View.VISIBLE);
            mNotConnectLayout.updateData(mDeviceProperty);
            updateCardWithDevice(mDeviceInfo);
            return;
        } else {
            mCCardLayout.removeLoadDataTimeout();
        }

        //在线
        if (mDeviceInfo.getUsingState() >= 6) {
            mCCardLayout.updateData(mDeviceInfo, mDeviceProperty);
        } else { //离线
            mNotConnectLayout.setVisibility(View.VISIBLE);
            mNotConnectLayout.updateData(mDeviceProperty);
        }
        updateCardWithDevice(deviceInfo);
    }

    /**
     * Wraps the current device in a CCDeviceDispatch with serviceId update_card and sends it as
     * JSON for this card's device id. The callback result is ignored, so the card changes only on
     * the next updateCard or on the timeout.
     */
    private void refreshData() {
        CCDeviceDispatch deviceDispatch = new CCDeviceDispatch(mDeviceInfo);
        deviceDispatch.serviceId = CCConstant.DISPATCH_ACTION.UPDATE_CARD;
        ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(getDeviceParameters().getDeviceId(),
                new Gson().toJson(deviceDispatch), new ICallbackResult.Stub() {
                    @Override
                    public void onCallbackResult(int resultCode, String result) throws RemoteException {
                    }
                });
    }

    /**
     * Resetting the using state from 1 to 0 lifts the guard in onHeaderClick, so the next expand
     * can request data again.
     */
    public void onLoadDataTimeOut() {
        VHomeLog.c(TAG, "onLoadDataTimeOut");
        mDeviceInfo.setUsingState(0);
        updateCardWithDevice(mDeviceInfo);
        mNotConnectLayout.setVisibility(View.VISIBLE);
        mCCardLayout.removeLoadDataTimeout();
    }

}
