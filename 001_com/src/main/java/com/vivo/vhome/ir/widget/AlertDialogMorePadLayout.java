/*
 * Builds a dialog panel of seven buttons that each send one infrared key code for a VivoIrData.
 * Either constructor sets keyMap, then initViews inflates the layout and binds the buttons with
 * this as their shared click listener. It then tints them with the theme color and enables each
 * one only if its code is in keyMap. A click maps the view id to a fixed code and passes it with
 * irData to VivoIrKeyHelper.sendKey.
 */
package com.vivo.vhome.ir.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.BackgroundThemeUtils;

import java.util.Collections;
import java.util.Map;

public class AlertDialogMorePadLayout extends RelativeLayout implements OnClickListener {
    private IrImageView fastBackwardView;
    private IrImageView fastForwardView;
    private IrImageView pauseView;
    private IrImageView playView;
    private IrImageView stopView;
    private IrImageView reduceView;
    private IrImageView addView;
    private TextView programDescView;

    private Context context = null;

    private VivoIrData irData;
    /**
     * Key codes the device supports; read only by updateButtonStates to decide which buttons and
     * the description text are enabled.
     */
    private Map<Integer, VivoIrKey> keyMap;

    /**
     * Used for XML inflation: with no device data keyMap is empty, so every containsKey check
     * fails and all buttons start disabled; irData stays null.
     */
    public AlertDialogMorePadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.keyMap = Collections.emptyMap();
        initViews();
    }

    /**
     * irData must be non-null because getKeyMap is called on it at once, and keyMap must be set
     * before initViews, which reads it.
     */
    public AlertDialogMorePadLayout(Context context, VivoIrData irData) {
        super(context);
        this.context = context;
        this.irData = irData;
        this.keyMap = irData.getKeyMap();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_ir_more_pad, this);

        fastBackwardView = (IrImageView) view.findViewById(R.id.fast_backward_iv);
        fastForwardView = (IrImageView) view.findViewById(R.id.fast_forward_iv);
        pauseView = (IrImageView) view.findViewById(R.id.pause_iv);
        playView = (IrImageView) view.findViewById(R.id.play_iv);
        stopView = (IrImageView) view.findViewById(R.id.stop_iv);
        reduceView = (IrImageView) view.findViewById(R.id.reduce_iv);
        addView = (IrImageView) view.findViewById(R.id.add_iv);
        programDescView = (TextView) view.findViewById(R.id.txt_program_desc);

        fastBackwardView.setOnClickListener(this);
        fastForwardView.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        playView.setOnClickListener(this);
        stopView.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        addView.setOnClickListener(this);

        // Both steps act on the views bound above, so they must come after the lookups.
        applyTheme();
        updateButtonStates();
    }

    private void applyTheme() {
       // When a color resolves, each button gets a pressed and a normal drawable tinted with it on
       // its "background" target; fast backward and forward use the prev and next drawables.
       int resolveColor = BackgroundThemeUtils.getResolvedThemeColor();
       if (resolveColor != -1) {// -1: keep the default drawables
           DrawableUtils2.setPressedStateImage(fastBackwardView, R.drawable.prev_press_svg, true, R.drawable.prev_normal_svg, false, "background", resolveColor);
           DrawableUtils2.setPressedStateImage(fastForwardView, R.drawable.next_press_svg, true, R.drawable.next_normal_svg, false, "background", resolveColor);
           DrawableUtils2.setPressedStateImage(pauseView, R.drawable.pause_press_svg, true, R.drawable.pause_normal_svg, false, "background", resolveColor);
           DrawableUtils2.setPressedStateImage(playView, R.drawable.play_press_svg, true, R.drawable.play_normal_svg, false, "background", resolveColor);
           DrawableUtils2.setPressedStateImage(stopView, R.drawable.stop_press_svg, true, R.drawable.stop_normal_svg, false, "background", resolveColor);
           DrawableUtils2.setPressedStateImage(reduceView, R.drawable.channel_reduce_press_svg, true, R.drawable.channel_reduce_normal_svg, false, "background", resolveColor);
           DrawableUtils2.setPressedStateImage(addView, R.drawable.channel_add_press_svg, true, R.drawable.channel_add_normal_svg, false, "background", resolveColor);
       }
    }

    /**
     * Each button follows the presence of its code: a keyMap holding only 27 and 28 enables play
     * and stop and leaves the other five off. The description text is tied to 301, the same code
     * as the reduce button.
     */
    private void updateButtonStates() {
        fastBackwardView.setStateEnabled(keyMap.containsKey(602));
        fastForwardView.setStateEnabled(keyMap.containsKey(601));
        pauseView.setStateEnabled(keyMap.containsKey(26));
        playView.setStateEnabled(keyMap.containsKey(27));
        stopView.setStateEnabled(keyMap.containsKey(28));
        reduceView.setStateEnabled(keyMap.containsKey(301));
        addView.setStateEnabled(keyMap.containsKey(300));
        programDescView.setEnabled(keyMap.containsKey(301));
    }

    @Override
    public void onClick(View v) {
        // Codes match those checked in updateButtonStates; keep both in step when one changes. The
        // channel up and down ids share cases with add and reduce, so they send 300 and 301 too;
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.channel_up_iv:
            case R.id.add_iv:
                VivoIrKeyHelper.sendKey(300, irData);
                break;
            case R.id.channel_down_iv:
            case R.id.reduce_iv:
                VivoIrKeyHelper.sendKey(301, irData);
                break;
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
            default:
                break;
        }
    }
}
