/*
 * Inflates the scene layout into this LinearLayout and forwards taps on its two text views, "add"
 * and label, to a SceneLabelListener. The constructor calls init, which inflates the layout and
 * registers this class as click handler on both views; onClick then picks the callback by view id.
 * setOnSceneLabelListener must be called before the first tap, because onClick calls the listener
 * directly.
 */
package com.vivo.vhome.nfc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class SceneLinearLayout extends LinearLayout implements View.OnClickListener {
    private TextView addView;// 新增一个scene
    private TextView labelView; // scene label

    private Context context;

    private SceneLabelListener listener;

    public void setOnSceneLabelListener(SceneLabelListener listener) {
        this.listener = listener;
    }

    public SceneLinearLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }

    /**
     * 初始化新增和已创建Label View
     */
    private void initViews() {
        LayoutInflater from = LayoutInflater.from(context);
        int layoutId = R.layout.scene_layout;
        // Passing this as root attaches the inflated views as children, which is what lets the
        // findViewById calls below find them.
        from.inflate(layoutId, this);
        addView = findViewById(R.id.scene_add);
        labelView = findViewById(R.id.scene_label);
        addView.setOnClickListener(this);
        labelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two wired views falls to default and does nothing.
        switch (v.getId()) {
            case R.id.scene_add:
                listener.onAddClicked();
                break;

            case R.id.scene_label:
                listener.onLabelClicked();
                break;

            default:
                break;
        }
    }

    /**
     * One callback for each of the two tappable views.
     */
    public interface SceneLabelListener {
        void onAddClicked();
        void onLabelClicked();
    }
}
