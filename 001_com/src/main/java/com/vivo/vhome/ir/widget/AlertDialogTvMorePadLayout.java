/*
 * Builds a dialog pad of seven playback buttons that send infrared key codes for a VivoIrData.
 * Either constructor sets keyMap, then initViews inflates the layout and binds the buttons with
 * this as their shared click listener. It then applies the theme tint and enables each button only
 * if its code is in keyMap. A click maps the view id to the same code and passes it with irData to
 * VivoIrKeyHelper.sendKey.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.BackgroundThemeUtils;

import java.util.Collections;
import java.util.Map;

public class AlertDialogTvMorePadLayout extends RelativeLayout implements OnClickListener {
    private IrImageView fastBackwardView;
    private IrImageView fastForwardView;
    private IrImageView pauseView;
    private IrImageView playView;
    private IrImageView stopView;
    private IrImageView previousSongView;
    private IrImageView nextSongView;

    private Context context = null;

    private VivoIrData irData;
    /**
     * Key codes the device supports, read by updateButtonStates to enable or disable each button.
     */
    private Map<Integer, VivoIrKey> keyMap;

    /**
     * For XML inflation: keyMap is empty, so all seven buttons start disabled, and irData remains
     * null.
     */
    public AlertDialogTvMorePadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.keyMap = Collections.emptyMap();
        initViews();
    }

    /**
     * irData must be non-null because getKeyMap is called on it right away; keyMap is set before
     * initViews, which reads it.
     */
    public AlertDialogTvMorePadLayout(Context context, VivoIrData irData) {
        super(context);
        this.context = context;
        this.irData = irData;
        this.keyMap = irData.getKeyMap();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_ir_tv_more_pad, this);

        fastBackwardView = (IrImageView) view.findViewById(R.id.fast_backward_iv);
        fastForwardView = (IrImageView) view.findViewById(R.id.fast_forward_iv);
        pauseView = (IrImageView) view.findViewById(R.id.pause_iv);
        playView = (IrImageView) view.findViewById(R.id.play_iv);
        stopView = (IrImageView) view.findViewById(R.id.stop_iv);
        previousSongView = (IrImageView) view.findViewById(R.id.previous_song_iv);
        nextSongView = (IrImageView) view.findViewById(R.id.next_song_iv);

        fastBackwardView.setOnClickListener(this);
        fastForwardView.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        playView.setOnClickListener(this);
        stopView.setOnClickListener(this);
        previousSongView.setOnClickListener(this);
        nextSongView.setOnClickListener(this);

        // Both calls use the views looked up above, so they have to follow the bindings.
        applyTheme();
        updateButtonStates();
    }

    private void applyTheme() {
        // When a color resolves, the buttons get pressed and normal drawables tinted with it. Fast
        // backward shares the prev drawables with previous song, and fast forward shares the next
        // drawables with next song.
        int resolveColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (resolveColor != -1) {// -1: keep the default drawables
            DrawableUtils2.setPressedStateImage(fastBackwardView, R.drawable.prev_press_svg, true, R.drawable.prev_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(fastForwardView, R.drawable.next_press_svg, true, R.drawable.next_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(pauseView, R.drawable.pause_press_svg, true, R.drawable.pause_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(playView, R.drawable.play_press_svg, true, R.drawable.play_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(stopView, R.drawable.stop_press_svg, true, R.drawable.stop_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(previousSongView, R.drawable.prev_press_svg, true, R.drawable.prev_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(nextSongView, R.drawable.next_press_svg, true, R.drawable.next_normal_svg, false, "background", resolveColor);
        }
    }

    /**
     * Each button tracks one code: 602 and 601 for fast backward and forward, 26 to 28 for pause,
     * play and stop, and 24 and 25 for previous and next song. A keyMap holding only 24 and 25
     * enables just the two song buttons.
     */
    private void updateButtonStates() {
        fastBackwardView.setStateEnabled(keyMap.containsKey(602));
        fastForwardView.setStateEnabled(keyMap.containsKey(601));
        pauseView.setStateEnabled(keyMap.containsKey(26));
        playView.setStateEnabled(keyMap.containsKey(27));
        stopView.setStateEnabled(keyMap.containsKey(28));
        previousSongView.setStateEnabled(keyMap.containsKey(24));
        nextSongView.setStateEnabled(keyMap.containsKey(25));
    }

    @Override
    public void onClick(View v) {
        // Sends the same codes updateButtonStates checks, so a change in one table needs the same
        // change in the other; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.fast_backward_iv:
                VivoIrKeyHelper.sendKey(602, irData);
                break;
            case R.id.fast_forward_iv:
                VivoIrKeyHelper.sendKey(601, irData);
                break;
            case R.id.pause_iv:
                VivoIrKeyHelper.sendKey(26, irData);
                break;
            case R.id.play_iv:
                VivoIrKeyHelper.sendKey(27, irData);
                break;
            case R.id.stop_iv:
                VivoIrKeyHelper.sendKey(28, irData);
                break;
            case R.id.previous_song_iv:
                VivoIrKeyHelper.sendKey(24, irData);
                break;
            case R.id.next_song_iv:
                VivoIrKeyHelper.sendKey(25, irData);
                break;
            default:
                break;
        }
    }
}
