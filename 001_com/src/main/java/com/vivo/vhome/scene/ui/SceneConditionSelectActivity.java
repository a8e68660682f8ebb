/*
 * Hosts the fragments for choosing a scene condition and returns the chosen condition to its
 * caller. The scene_type extra decides which fragment is shown, and only types 0 and 3 are
 * accepted. Any other value, including the -1 used when the extra is missing, closes the screen
 * immediately. A condition info passed in the intent is given to the fragment manager and may be
 * null. A choice comes back either through result() or as an OK result from a child screen, and in
 * both cases it is handed to the caller unchanged and the screen finishes.
 */
package com.vivo.vhome.scene.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.vhome.R;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.scene.ui.fragment.SceneConditionSelectFragmentManager;
import com.vivo.vhome.utils.ScreenUtils;

import java.io.Serializable;

public class SceneConditionSelectActivity extends BasePermissionFragmentActivity {

    private static final String TAG = "SceneConditionSelectActivity";

    private SceneConditionSelectFragmentManager mFragmentManager = null;
    private int mFragmentType = 0;
    private SceneConditionInfo mConditionInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_condition_select);

        // init must succeed before setupViews, because setupViews uses the fragment manager that
        // only init creates.
        if (init()) {
            setupViews();
        } else {
            finish();
        }
    }

    private boolean init() {
        Intent intent = getIntent();
        if (intent != null) {
            mFragmentType = intent.getIntExtra("scene_type", -1);
            if (mFragmentType == 3 || mFragmentType == 0) {
                Serializable serializable = intent.getSerializableExtra("scene_condition_info");
                // An extra that is missing or of the wrong type leaves the condition null instead
                // of failing, so the fragments start without an existing condition.
                if (serializable instanceof SceneConditionInfo) {
                    mConditionInfo = (SceneConditionInfo) serializable;
                }
                mFragmentManager = new SceneConditionSelectFragmentManager(SceneConditionSelectActivity.this, mConditionInfo);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    private void setupViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        mFragmentManager.showFragment(mFragmentType);
    }

    public void result(SceneConditionInfo info) {
        // A null selection is ignored, so the screen stays open.
        if (info == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("scene_condition_info", info);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                // An OK result from a child screen is passed straight through to this screen's
                // caller along with its data. Any other result code, or missing data, keeps this
                // screen open.
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }
}
