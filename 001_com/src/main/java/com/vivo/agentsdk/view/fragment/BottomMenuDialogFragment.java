/*
 * Shows a cancelable dialog with three tappable menu cards and passes the tapped card's view id to
 * the host. Clicks reach the host only if the attaching context implements
 * OnBottomMenuClickCallback. That callback is captured in onAttach and cleared in onDestroy, so
 * taps before attach or after destroy do nothing. The fragment is added through its own show
 * method instead of the standard DialogFragment one.
 */
package com.vivo.agentsdk.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.agentsdk.R;

public class BottomMenuDialogFragment extends DialogFragment implements View.OnClickListener{
    private RelativeLayout rlTranslate;
    private RelativeLayout rlTeaching;
    private RelativeLayout rlCustom;
    private String TAG = "BottomMenuDialogFragment";

    private OnBottomMenuClickCallback onBottomMenuClickCallback;

    /**
     * Passes the raw view id, so the receiver tells the three cards apart by comparing it with
     * their layout ids.
     */
    @Override
    public void onClick(View view) {
        if (onBottomMenuClickCallback != null) {
            onBottomMenuClickCallback.onMenuClick(view.getId());
        }
    }

    public interface OnBottomMenuClickCallback {
        void onMenuClick(int type);
    }

    /**
     * Commits while allowing state loss, so showing after the host has saved its state does not
     * throw, but the dialog may not be restored.
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * All three cards route taps to onClick; touching outside the dialog or pressing back
     * dismisses it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_menu, null);
        rlTranslate = (RelativeLayout) view.findViewById(R.id.translate_card_view);
        rlTeaching = (RelativeLayout) view.findViewById(R.id.teach_command_card_view);
        rlCustom = (RelativeLayout) view.findViewById(R.id.myself_command_card_view);

        rlTranslate.setOnClickListener(this);
        rlTeaching.setOnClickListener(this);
        rlCustom.setOnClickListener(this);

        builder.setView(view).setCancelable(true);
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(true);
        }
        return alertDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBottomMenuClickCallback) {
            onBottomMenuClickCallback = (OnBottomMenuClickCallback) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onBottomMenuClickCallback = null;
    }
}
