package com.vivo.hybrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.vivo.hybrid.platform.adapter.R;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.InputStream;

/**
 * The engine's check-box alert dialog with the app's icon given as a uri and a link line under
 * the message.
 */
public class CheckableAlertDialog extends org.brivirel.runtime.CheckableAlertDialog {
    private static final String TAG = "CheckableAlertDialog";
    private TextView mLinkView;

    public CheckableAlertDialog(Context context) {
        super(context);
    }

    public void setIcon(Uri iconUri) {
        if (iconUri == null) {
            return;
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(iconUri)) {
            Drawable icon = Drawable.createFromStream(in, iconUri.toString());
            if (icon != null) {
                setIcon(icon);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setIcon failed", e);
        }
    }

    /** Shows (or hides) a clickable link line that calls listener. */
    public void setLinkText(boolean show, View.OnClickListener listener) {
        if (mLinkView == null) {
            mLinkView = new TextView(getContext());
            getContentLayout().addView(mLinkView, 0);
        }
        mLinkView.setText(R.string.vivo_dlg_shortcut_guide);
        mLinkView.setOnClickListener(listener);
        mLinkView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
