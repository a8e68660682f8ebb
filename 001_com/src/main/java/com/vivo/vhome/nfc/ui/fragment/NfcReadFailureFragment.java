/*
 * Shows a failure screen after an NFC read and closes the hosting NfcReadLabelActivity after a
 * two-second countdown, or sooner when the user taps the exit icon or the countdown text. The
 * failure message comes from the host's NfcAction, both when the fragment is created and each time
 * it is shown again. Action 3 gives an open-or-close failure text for a sub action and action 6
 * gives a weather-data failure text; for any other action the text stays null. onCreateView
 * inflates the views, fills them and starts the timer. Both tap handlers cancel the timer before
 * finishing the activity.
 */
package com.vivo.vhome.nfc.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.command.NfcTagUtils;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.ui.NfcReadLabelActivity;
import com.vivo.vhome.utils.VHomeLog;

public class NfcReadFailureFragment extends NfcLabelBaseFragment {

    private View rootView = null;
    private ImageView exitView;
    private LinearLayout failureLayout;
    private TextView noticeView;
    private ImageView noticeImage;
    private TextView countdownView;
    private NfcReadLabelActivity activity2;
    private NfcAction nfcAction;
    private String failureText;

    public static NfcReadFailureFragment newInstance() {
        return new NfcReadFailureFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logInfo("NfcReadFailureFragment", "[onCreate] ");
        initActivity();
    }

    /**
     * The host is read only if it is an NfcReadLabelActivity. For action 3 the wording depends on
     * the sub action's current state: if it is enabled, the close-failure string is used,
     * otherwise the open-failure string, each formatted with the sub action's name.
     */
    private void initActivity() {
        if (getActivity() instanceof NfcReadLabelActivity) {
            activity2 = (NfcReadLabelActivity) getActivity();
            nfcAction = activity2.getNfcAction();
            if (nfcAction.getAction() == 3){
                String actionName = NfcTagUtils.getSubActionName(activity2.getApplication(), nfcAction);
                boolean subActionEnabled = NfcTagUtils.isSubActionEnabled(activity2.getApplication(), nfcAction);
                failureText = subActionEnabled?
                        activity2.getString(R.string.nfc_control_close_failure,actionName):
                        activity2.getString(R.string.nfc_control_open_failure,actionName);
            }else if (nfcAction.getAction() == 6){
                failureText = activity2.getString(R.string.nfc_get_data_failure,activity2.getString(R.string.nfc_weather));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the failureText field is refreshed here. The notice view gets its text in
        // showFailure, which runs only from onCreateView.
        if (!hidden) {
            initActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        showFailure();
        bindExit();
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root. The fragment framework attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_nfc_read_failure, null);
        exitView = rootView.findViewById(R.id.exit);
        failureLayout = rootView.findViewById(R.id.ll_failure);
        noticeView = rootView.findViewById(R.id.txt_failure_notice);
        noticeImage = rootView.findViewById(R.id.img_failure_notice);
        countdownView = rootView.findViewById(R.id.txt_countdown);
        // Tapping the countdown text is a shortcut for the timer's own end: it cancels the pending
        // onFinish and closes the activity at once.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                activity2.finish();
            }
        });
    }

    private void showFailure() {
        noticeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_request_failure));
        noticeView.setText(failureText);
        // This initial label fills the gap before the first tick and uses 2 to match the
        // two-second timer. onTick then replaces it with the know_it wording.
        countdownView.setText(getResources().getString(R.string.known_show, "" + 2));
        countDownTimer.start();
    }

    private void bindExit() {
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check is defensive: the timer is a field initializer, so it already
                // exists once the fragment has been constructed.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                activity2.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending onFinish from finishing the activity after this fragment
        // has been destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * The timer counts 2000 ms in 1000 ms steps and is created when the fragment is constructed,
     * but it is started only in showFailure.
     */
    CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Adding 1 turns the remaining milliseconds into whole seconds rounded up. For
            // example, 1999 ms gives 1 + 1 = "2s" and 999 ms gives 0 + 1 = "1s".
            countdownView.setText(getString(R.string.know_it) + " (" + (millisUntilFinished / 1000 + 1) + "s)");
        }

        @Override
        public void onFinish() {
            activity2.finish();
        }
    };
}
