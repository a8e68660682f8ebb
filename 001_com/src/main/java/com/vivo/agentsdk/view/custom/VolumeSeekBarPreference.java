package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.vivo.agentsdk.R;

/**
 * Preference whose view is inflated in the constructor and reused while it is detached. The volume setters can run
 * before the preference is shown.
 */
public class VolumeSeekBarPreference extends Preference {
    //定义View
    private SeekBar seekBar;
    private View rootView;
    private Context context;
    private SeekBar.OnSeekBarChangeListener volumeListener;

    //构造方法
    public VolumeSeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        this.context = context;
        // The seek bar exists from construction on, so the setters work before onCreateView.
        initView();
        //设置Preference的布局
        int layoutResId = R.layout.settings_main_sound_seekbar;
        // onCreateView returns rootView, so this layout resource is not what gets shown.
        setLayoutResource(layoutResId);
    }

    public VolumeSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initView();
    }

    //初始化View
    private void initView() {
        // Inflated without a parent, so root layout params from the XML are not applied.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.settings_main_sound_seekbar, null, false);
        seekBar = (SeekBar) rootView.findViewById(R.id.volume_seekbar);
    }

    public void setVolumeProgress(int progress) {
        // seekBar is null if the layout has no volume_seekbar view; the call is then ignored.
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setVolumeMax(int max) {
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    public void setOnVolumeChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        volumeListener = listener;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    //返回Preference的View
    @Override
    protected View onCreateView(ViewGroup parent) {
        // Returns the same view unless it is still attached; then a new one takes over its state.
        if (rootView.getParent() != null) {
            SeekBar oldSeekBar = seekBar;
            initView();
            if (oldSeekBar != null && seekBar != null) {
                seekBar.setMax(oldSeekBar.getMax());
                seekBar.setProgress(oldSeekBar.getProgress());
                seekBar.setOnSeekBarChangeListener(volumeListener);
            }
        }
        return rootView;
    }
}
