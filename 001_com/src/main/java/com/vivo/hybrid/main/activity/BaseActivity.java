/*
 * Gives subclass activities the title bar view, found by id on the first call and cached; a null
 * lookup is retried on the next call.
 */
package com.vivo.hybrid.main.activity;

import androidx.fragment.app.FragmentActivity;

import com.vivo.hybrid.R;
import com.vivo.hybrid.main.view.TitleBar;

public class BaseActivity extends FragmentActivity {
    protected TitleBar mTitleBar;

    protected TitleBar getTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = findViewById(R.id.title_bar);
        }
        return mTitleBar;
    }

}
