/*
 * Shows the static help screen for AI scan problems by setting its layout, with no other behavior.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;

import com.vivo.vhome.R;

/**
 * AI识别——遇到问题
 */
public class AiScanHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_scan_help);
    }

}
