/*
 * Shows a multi-outlet socket card as a list of per-outlet power buttons and sends a power command
 * when one is tapped. getDeviceInfoLayout sets up the RecyclerView. updateListView creates a
 * CCMultiPowerCardAdapter on first use and afterwards swaps in the new powerList. mListener
 * handles taps by dispatching the tapped bean through ConnCenterCardSdk. The adapter's animating
 * flag is shared state: it is set on tap, blocks list refreshes while a command is pending, and is
 * cleared when the result arrives.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torviria.core.utils.VCollectionUtils;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCConstant;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCDeviceDispatch;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.connectcenter.common.utils.TalkbackUtils;
import com.vivo.vhome.connectcenter.card.utils.VPluginLog;

public class CCMatterSocketCardLayout extends CCBaseCardLayout {
    private static final String TAG = "CCMatterSocketCardLayout";

    private RecyclerView mRecyclerView;
    private CCMultiPowerCardAdapter mAdapter;

    /**
     * Receives taps from the adapter, which has already set its animating flag. The bean at the
     * tapped position is sent as the option of a power dispatch, and the elapsed time is reported
     * with the result.
     */
    private CCMultiPowerCardAdapter.CCSocketCardItemClickListener mListener = new CCMultiPowerCardAdapter.CCSocketCardItemClickListener() {
        @Override
        public void onItemClick(final int position) {
            final long startTime = SystemClock.elapsedRealtime();
            MultiPowerBean bean = mAdapter.getItem(position);
            ConnCenterCardSdk.getUIHandle(mContext).onServiceDispatch(mDeviceInfo.getDeviceId(),
                    createSocketPowerDisPatchJson(bean), new ICallbackResult.Stub() {
                        @Override
                        public void onCallbackResult(final int i, final String s) throws RemoteException {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    VPluginLog.i(TAG, "[onCallbackResult], i = " + i);
                                    long loadTime = SystemClock.elapsedRealtime() - startTime;
                                    CCUtils.reportCardClickResult("开关",
                                            mDeviceCardView.getDeviceParameters().getLoadingType(),
                                            mDeviceInfo.getDeviceId(), mDeviceProperty,
                                            mDeviceProperty.powerOn, loadTime, i);
                                    // The flag must be cleared before the failure branch calls
                                    // updateListView, which would otherwise return early and leave
                                    // the row showing its pre-tap binding unrefreshed.
                                    mAdapter.setIsAnimating(false);
                                    // On 200 the returned JSON is parsed as a DeviceInfo to
                                    // refresh the card. Otherwise the list is rebound from the
                                    // stored powerList and a toast is shown, naming the network
                                    // for code 500.
                                    if (i == 200) {
                                        DeviceInfo deviceInfo = new Gson().fromJson(s, DeviceInfo.class);
                                        mDeviceCardView.updateCard(deviceInfo);
                                    } else {
                                        updateListView();
                                        if (i == 500) {
                                            CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                    mContext.getString(R.string.network_error_tips));
                                        } else {
                                            CCUtils.showControlToast(mContext, mDeviceCardView.getDeviceParameters().getLoadingType(),
                                                    mContext.getString(R.string.app_widget_operation_fail));
                                        }
                                    }

                                }
                            });
                        }
                    });
        }
    };

    public CCMatterSocketCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCMatterSocketCardLayout(Context context) {
        this(context, null);
    }

    @Override
    public View getDeviceInfoLayout() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.cc_card_multi_power_layout, null);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    protected boolean showPowerView() {
        return false;
    }

    @Override
    public String getSubTitle() {
        // Counts the outlets that are on; a null or empty list, or none on, gives an empty
        // subtitle. The plural quantity is 2 for more than one and 1 for exactly one, with the
        // count as the format argument, e.g. three outlets on use quantity 2 and the number 3.
        if (mDeviceProperty != null && mDeviceProperty.socketProperty != null) {
            if (VCollectionUtils.isEmpty(mDeviceProperty.socketProperty.powerList)) {
                return "";
            }
            int openNum = 0;
            for (MultiPowerBean bean : mDeviceProperty.socketProperty.powerList) {
                if (bean.isPowerOn()) {
                    openNum ++;
                }
            }
            if (openNum > 0) {
                return mContext.getResources().getQuantityString(R.plurals.cc_socket_sub_title,
                        openNum > 1 ? 2 : 1, openNum);
            }
        }
        return "";
    }

    @Override
    public void updateView() {
        // updateListView reads socketProperty.powerList, and this guard ensures socketProperty is
        // non-null on this path.
        if (mDeviceProperty == null || mDeviceProperty.socketProperty == null) {
            return;
        }
        updateListView();
    }

    private void updateListView() {
        // While a command is pending, refreshes are skipped so the tapped row is not rebound
        // before its result arrives.
        if (mAdapter != null && mAdapter.isAnimating()) {
            VPluginLog.e(TAG, "[updateListView] is animating");
            return;
        }
        // The first call creates the adapter with mListener and attaches it; later calls only hand
        // the new list to the existing adapter.
        if (mAdapter == null) {
            mAdapter = new CCMultiPowerCardAdapter(mContext, mDeviceCardView.mLoadType,
                    mDeviceProperty.socketProperty.powerList, mListener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.updateList(mDeviceProperty.socketProperty.powerList);
        }
        TalkbackUtils.removeViewClassReport(mRecyclerView);
    }

    /**
     * The bean is serialized to a JSON string and stored as option with the MATTER_SOCKET_POWER
     * service id, then the whole dispatch is serialized.
     */
    private String createSocketPowerDisPatchJson(MultiPowerBean bean) {
        CCDeviceDispatch dispatch = new CCDeviceDispatch(mDeviceInfo);
        dispatch.serviceId = CCConstant.DISPATCH_ACTION.MATTER_SOCKET_POWER;
        dispatch.option = new Gson().toJson(bean);
        return new Gson().toJson(dispatch);
    }
}
