/*
 * Shows a device card as a list of per-channel power toggles, falling back to the base card's
 * single power view when the device reports no power list. getDeviceInfoLayout builds the
 * RecyclerView. updateView fills or refreshes a CCMultiPowerCardAdapter from
 * mDeviceProperty.socketProperty.powerList. A tap in the adapter comes back through mListener,
 * which flips the tapped entry in place, serializes the device property into a dispatch request
 * and sends it through ConnCenterCardSdk. The callback reverts the flip on failure, clears the
 * adapter's animating flag, and refreshes either the whole card or just its subtitle.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torviria.core.utils.VCollectionUtils;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.common.utils.TalkbackUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.vhome.connectcenter.card.utils.VPluginLog;

import java.util.ArrayList;
import java.util.List;

public class CCSwitchCardLayout extends CCBaseCardLayout {

    private static final String TAG = "CCSwitchCardLayout";

    private RecyclerView mRecyclerView;
    private CCMultiPowerCardAdapter mAdapter;

    public CCSwitchCardLayout(Context context) {
        this(context, null);
    }

    public CCSwitchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getDeviceInfoLayout() {
        // Inflated with a null root, so layout params of the layout's root element are not
        // applied. mRecyclerView is only assigned here, so this must run before updateView or
        // updateListView, which use it without a null check.
        View contentLayout = LayoutInflater.from(mContext).inflate(R.layout.cc_card_multi_power_layout, null);
        mRecyclerView = contentLayout.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        return contentLayout;
    }

    @Override
    protected boolean showPowerView() {
        // True means there is nothing to list: no property, no socket data, or a null or empty
        // power list. In that case the base card's power view is used and updateView hides the
        // list.
        if (mDeviceProperty == null
                || mDeviceProperty.socketProperty == null
                || VCollectionUtils.isEmpty(mDeviceProperty.socketProperty.powerList)) {
            return true;
        }
        return false;
    }

    @Override
    public String getSubTitle() {
        if (mDeviceProperty != null && mDeviceProperty.socketProperty != null) {
            List<MultiPowerBean> powerList = mDeviceProperty.socketProperty.powerList;
            if (VCollectionUtils.isEmpty(powerList)) {
                return super.getSubTitle();
            }
            int powerOnCount = 0;
            for (MultiPowerBean multiPowerBean : powerList) {
                if (multiPowerBean.isPowerOn()) {
                    powerOnCount++;
                }
            }
            // For example, three entries with two powered on give powerOnCount 2, so quantity 2
            // selects the plural form and 2 is the formatted number. Quantity is clamped to 1 or
            // 2. With no entry on, the subtitle is empty rather than the base text.
            if (powerOnCount > 0) {
                // tertiary type 39 uses the switch wording, everything else the socket wording
                if (TextUtils.equals(mDeviceCardView.getDeviceParameters().getTertiaryType(), String.valueOf(39))) {
                    return mContext.getResources().getQuantityString(R.plurals.cc_switch_sub_title, powerOnCount <= 1 ? 1 : 2, powerOnCount);
                }
                return mContext.getResources().getQuantityString(R.plurals.cc_socket_sub_title, powerOnCount <= 1 ? 1 : 2, powerOnCount);
            }
            return "";
        }
        return super.getSubTitle();
    }

    @Override
    public void updateView() {
        if (showPowerView()) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (mDeviceProperty != null && mDeviceProperty.socketProperty != null) {
            updateListView();
        }
    }

    private void updateListView() {
        // While the adapter reports an animation in progress, the refresh is dropped entirely, so
        // a property update arriving mid-toggle cannot replace the list under it. The click
        // callback clears the flag afterwards.
        if (mAdapter != null && mAdapter.isAnimating()) {
            VPluginLog.e(TAG, "[updateListView] is animating");
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        // The adapter is created once, with the current list and the click listener. Later calls
        // only hand it the new list.
        if (mAdapter == null) {
            mAdapter = new CCMultiPowerCardAdapter(mContext, mDeviceCardView.mLoadType, mDeviceProperty.socketProperty.powerList, mListener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.updateList(mDeviceProperty.socketProperty.powerList);
        }
        TalkbackUtils.removeViewClassReport(mRecyclerView);
    }

    /**
     * The request JSON is built, and the tapped entry flipped, while the arguments to
     * onServiceDispatch are evaluated. The UI state is therefore optimistic until the callback
     * arrives.
     */
    private CCMultiPowerCardAdapter.CCSocketCardItemClickListener mListener = new CCMultiPowerCardAdapter.CCSocketCardItemClickListener() {
        @Override
        public void onItemClick(final int position) {
            // Measured on the monotonic clock, so the reported duration is unaffected by
            // wall-clock changes.
            final long startTime = SystemClock.elapsedRealtime();
            final MultiPowerBean bean = mAdapter.getItem(position);
            ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(),
                    createMultiPowerDisPatchJson(bean), new ICallbackResult.Stub() {

                        @Override
                        public void onCallbackResult(final int i, String s) throws RemoteException {
                            // The AIDL callback may arrive off the UI thread, so all view and
                            // adapter work is posted instead of done inline.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    VPluginLog.i(TAG, "[onCallbackResult], i = " + i);
                                    long endTime = SystemClock.elapsedRealtime();
                                    long time = endTime - startTime;
                                    CCUtils.reportCardClickResult("开关", mDeviceCardView.getDeviceParameters().getLoadingType(), mDeviceInfo.getDeviceId(), mDeviceProperty, !bean.isPowerOn(), time, i);
                                    // Any result other than 200 undoes the optimistic flip made in
                                    // createMultiPowerDisPatchJson and shows the failure toast.
                                    // The row is redrawn either way.
                                    if (i != 200) {
                                        bean.setPowerOn(!bean.isPowerOn());
                                        CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(), mContext.getString(R.string.app_widget_operation_fail));
                                    }
                                    mAdapter.setIsAnimating(false);
                                    mAdapter.notifyItemChanged(position);

                                    // If the overall state from getUsingState differs from the
                                    // cached one, the whole card is rebuilt with animation and the
                                    // new state is stored. This happens, for example, when the
                                    // last powered entry is switched off, moving from 7 to 6.
                                    // Otherwise only the subtitle count is refreshed.
                                    int lastUsingState = mDeviceInfo.getUsingState();
                                    int currUsingState = getUsingState(mDeviceProperty);
                                    VPluginLog.i(TAG, "lastUsingState = " + lastUsingState + ", currUsingState = " + currUsingState);
                                    if (lastUsingState != currUsingState) {
                                        mDeviceInfo.setUsingState(currUsingState);
                                        mDeviceInfo.setShouldAnim(true);
                                        mDeviceCardView.updateCardWithDevice(mDeviceInfo);
                                    } else {
                                        mDeviceCardView.setSubTitleString(getSubTitle());
                                    }
                                }
                            });
                        }
                    });
        }
    };

    /**
     * Collapses the list to one value: 0 for no entries, 7 as soon as any entry is on, 6 when all
     * are off. curProp and its socketProperty must be non-null.
     */
    private int getUsingState(CCCardDeviceProperty curProp) {
        List<MultiPowerBean> multiPowerList = curProp.socketProperty.powerList;
        if (VCollectionUtils.isEmpty(multiPowerList)) {
            return 0;
        }
        for (MultiPowerBean multiPowerBean : multiPowerList) {
            if (multiPowerBean.isPowerOn()) {
                return 7;
            }
        }
        return 6;
    }

    /**
     * Flips in place every adapter entry whose switch key equals the tapped one, so duplicate keys
     * would all flip together. The option field holds mDeviceProperty serialized with Gson, and
     * the envelope is serialized again, so option travels as a JSON string nested inside the outer
     * JSON.
     */
    private String createMultiPowerDisPatchJson(MultiPowerBean multiPowerBean) {
        List<MultiPowerBean> updateInfo = new ArrayList<>();
        for (MultiPowerBean bean : mAdapter.getData()) {
            if (TextUtils.equals(bean.getSwitchKey(), multiPowerBean.getSwitchKey())) {
                bean.setPowerOn(!bean.isPowerOn());
            }
            updateInfo.add(bean);
        }
        CCDeviceDispatch ccDeviceDispatch = new CCDeviceDispatch(mDeviceInfo);
        ccDeviceDispatch.serviceId = CCConstant.DISPATCH_ACTION.MULTI_POWER;
        ccDeviceDispatch.option = new Gson().toJson(mDeviceProperty);
        String jsonStr = new Gson().toJson(ccDeviceDispatch);
        return jsonStr;
    }
}
