/*
 * Activity that finishes itself in onCreate, so launching it shows no screen.
 */
package com.vivo.hybrid.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * main activity
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
