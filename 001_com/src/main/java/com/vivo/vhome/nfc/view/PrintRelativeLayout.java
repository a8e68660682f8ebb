/*
 * A panel that shows a fixed description and a help link. Tapping help first sends a click report
 * whose code pair depends on where the panel is shown, then opens a help web page.
 */
package com.vivo.vhome.nfc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.utils.IntentUtils2;

public class PrintRelativeLayout extends RelativeLayout {
    private Context context;
    private TextView descView;
    private TextView helpView;
    /**
     * Fixed at construction and read only in the click handler to choose the report codes.
     */
    private boolean isFromNfcCard;

    public PrintRelativeLayout(Context context,boolean isFromNfcCard) {
        super(context);
        this.context = context;
        this.isFromNfcCard = isFromNfcCard;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.print_relative_layout, this);
        descView = (TextView) this.findViewById(R.id.desc);
        helpView = (TextView) this.findViewById(R.id.help);
        descView.setText(context.getString(R.string.nfc_print_pic_desc));
        helpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From an NFC card the report is (2, 5), otherwise (1, 3); the report is sent
                // before the page opens.
                if(isFromNfcCard){
                    DataReportHelper.reportHelpClick(2, 5);
                }else {
                    DataReportHelper.reportHelpClick(1, 3);
                }
                IntentUtils2.gotoWebViewNoStore(getContext(), "https://iot.vendor.example/h5/108/?type=1");
            }
        });
    }
}
