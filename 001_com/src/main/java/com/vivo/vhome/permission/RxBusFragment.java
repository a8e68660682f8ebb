/*
 * Fragment base that can register itself on RxBus for the lifetime of its view. It reacts to one
 * NormalEvent type by refreshing rounded-corner backgrounds on the UI thread through the
 * overridable updateViewFillet.
 */
package com.vivo.vhome.permission;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;

public class RxBusFragment extends Fragment {
    private boolean mRegisterRxBus;

    /**
     * Records that registration actually happened, so onDestroyView unregisters only after
     * register was called.
     */
    private boolean mRxBusRegistered;

    /**
     * Must be set before onViewCreated; a later call does not register the fragment for the
     * current view.
     */
    public void setRegisterRxBus(boolean registerRxBus) {
        this.mRegisterRxBus = registerRxBus;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRegisterRxBus) {
            RxBus.getInstance().register(this);
            mRxBusRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        if (mRxBusRegistered) {
            RxBus.getInstance().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 处理普通类型的事件
     */
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        // Events are ignored while the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        if (event.getEventType() == 4217) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // runOnUiThread lets updateViewFillet touch views no matter which thread delivered the
            // event.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateViewFillet();
                }
            });
        }
    }

    /**
     * 更新视图圆角衬底
     */
    protected void updateViewFillet() {
        //处理圆角
    }

    protected int getSpanCount() {
        return 0;
    }
}
