/*
 * Shows a "key boost in progress" screen during an NFC read: it plays a Lottie animation under a
 * notice text. It closes the host NfcReadLabelActivity when the exit icon is tapped, or when an
 * RxBus event reports that key boost succeeded for NFC type 4. Registration with RxBus happens in
 * onCreate and unregistration in onDestroy, so events arrive for the fragment's whole lifetime,
 * including while it is hidden. The notice text is loaded from resources on creation and again
 * whenever the fragment is shown.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NfcDataCallbackEvent;
import com.vivo.vhome.nfc.ui.NfcReadLabelActivity;
import com.vivo.vhome.utils.VHomeLog;

public class NfcReadKeyBoostFragment extends NfcLabelBaseFragment {
    private View rootView = null;
    private ImageView exitView;
    private TextView noticeView;
    private NfcReadLabelActivity readActivity;
    private LottieAnimationView animationView;
    /**
     * It starts empty, so the notice view shows empty text unless initActivity found an
     * NfcReadLabelActivity host.
     */
    private String noticeText = "";

    public static NfcReadKeyBoostFragment newInstance() {
        return new NfcReadKeyBoostFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo("NfcReadKeyboostFragment", "[onCreate] ");
        initActivity();
        RxBus.getInstance().register(this);
    }

    private void initActivity() {
        // readActivity is set only for an NfcReadLabelActivity host. Both the exit handler and the
        // success event finish through it.
        if (getActivity() instanceof NfcReadLabelActivity) {
            readActivity = (NfcReadLabelActivity) getActivity();
            noticeText = readActivity.getString(R.string.nfc_keyboost_speed_up);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        startAnimation();
        bindExit();
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_nfc_read_keyboost, null);
        exitView = rootView.findViewById(R.id.exit);
        noticeView = rootView.findViewById(R.id.txt_keyboost_notice);
        animationView = rootView.findViewById(R.id.animation_keyboost_notice_view);
    }

    private void startAnimation() {
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        //开始播放动画
        animationView.playAnimation();
        // The text is set after playback starts, so the view shows the string that initActivity
        // loaded before onCreateView.
        noticeView.setText(noticeText);
    }

    private void bindExit() {
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readActivity.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate. After this, no further
        // success events can finish the activity.
        RxBus.getInstance().unregister(this);
    }

    /**
     * Only event type 4199 is handled. The activity closes only when the callback message equals
     * "nfc request keyboost success" exactly and the NFC type is 4; the same message with type 6
     * is ignored, as is a null event.
     */
    @RxBus.Subscribe
    public void NfcDataCallbackEvent(NfcDataCallbackEvent mEvent) {
        if (mEvent == null) {
            return;
        }
        switch (mEvent.getEventType()) {
            case 4199:
                String callbackMsg = mEvent.getCallbackMsg();
                int nfcType = mEvent.getNfcType();
                if (TextUtils.equals(callbackMsg, "nfc request keyboost success")) {
                    if (nfcType == 4) {
                        readActivity.finish();
                    }
                }
                break;
            default:
                break;
        }
    }

}
