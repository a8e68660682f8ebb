/*
 * List row that shows a connected app's name and a remove button, and sends taps on either one to
 * the same item-click callback supplied by the adapter.
 */
package com.vivo.vhome.matter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.matter.adapter.ConnectedAppListAdapter;
import com.vivo.vhome.matter.quick.bean.ConnectedApp;
import com.vivo.vhome.ui.widget.BaseListItemLayout;

public class ConnectedAppItemLayout extends BaseListItemLayout {
    private Context mContext;

    private TextView mNameView;

    private VButton mRemoveBtn;

    private ConnectedApp mConnectedApp;
    public ConnectedAppItemLayout(Context context) {
        this(context, null);
    }

    public ConnectedAppItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(mContext).inflate(R.layout.matter_connected_app_item, this);
        mNameView = findViewById(R.id.name_tv);
        mRemoveBtn = findViewById(R.id.icon_remove);
    }

    /**
     * Both listeners call the same callback with the name view and the bound app. A tap that comes
     * before setItemInfo has bound an app is dropped by the null check.
     */
    public void setItemClick(ConnectedAppListAdapter.IItemClick itemClick) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConnectedApp == null) return;
                // Only a tap on the row copies the shown name into the name view's tag before
                // calling back. The remove-button path leaves the tag as it was.
                mNameView.setTag(mNameView.getText().toString());
                itemClick.onItemClick(mNameView, mConnectedApp);
            }
        });
        mRemoveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConnectedApp == null) return;
                itemClick.onItemClick(mNameView, mConnectedApp);
            }
        });
    }

    /**
     * The name is set before the app is stored, so connectedApp must be non-null because
     * getAppName is called on it first.
     */
    public void setItemInfo(ConnectedApp connectedApp) {
        mNameView.setText(connectedApp.getAppName());
        mConnectedApp = connectedApp;
    }
}
