/*
 * Builds a dialog number pad of eleven buttons that send infrared key codes for a VivoIrData: ten
 * digits and a double-digit key. Either constructor fills keyMap, then initViews inflates the
 * layout and binds every button with this as the shared click listener. It then applies the theme
 * tint and enables each button only when its code is in keyMap. onClick turns the clicked id into
 * the same code and passes it with irData to VivoIrKeyHelper.sendKey.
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

public class AlertDialogNumPadLayout extends RelativeLayout implements OnClickListener {
    private IrImageView oneView;
    private IrImageView twoView;
    private IrImageView threeView;
    private IrImageView fourView;
    private IrImageView fiveView;
    private IrImageView sixView;
    private IrImageView sevenView;
    private IrImageView eightView;
    private IrImageView nineView;
    private IrImageView zeroView;
    private IrImageView doubleDigitView;

    private Context context = null;

    private VivoIrData irData;
    /**
     * Key codes the device supports; only updateButtonStates reads it, to decide which buttons are
     * enabled.
     */
    private Map<Integer, VivoIrKey> keyMap;

    /**
     * For XML inflation: keyMap is an empty map here, so all eleven buttons come up disabled, and
     * irData is left null.
     */
    public AlertDialogNumPadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.keyMap = Collections.emptyMap();
        initViews();
    }

    /**
     * Needs a non-null irData, since getKeyMap is dereferenced immediately; keyMap is assigned
     * before initViews because updateButtonStates reads it there.
     */
    public AlertDialogNumPadLayout(Context context, VivoIrData irData) {
        super(context);
        this.context = context;
        this.irData = irData;
        this.keyMap = irData.getKeyMap();
        initViews();
    }

    /**
     * Inflating with this as root attaches the pad as children of this layout; the casts assume
     * each of these ids in the layout is an IrImageView.
     */
    private void initViews() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_ir_num_pad, this);

        oneView = (IrImageView) view.findViewById(R.id.one_iv);
        twoView = (IrImageView) view.findViewById(R.id.two_iv);
        threeView = (IrImageView) view.findViewById(R.id.three_iv);
        fourView = (IrImageView) view.findViewById(R.id.four_iv);
        fiveView = (IrImageView) view.findViewById(R.id.five_iv);
        sixView = (IrImageView) view.findViewById(R.id.six_iv);
        sevenView = (IrImageView) view.findViewById(R.id.seven_iv);
        eightView = (IrImageView) view.findViewById(R.id.eight_iv);
        nineView = (IrImageView) view.findViewById(R.id.nine_iv);
        zeroView = (IrImageView) view.findViewById(R.id.zero_iv);
        doubleDigitView = (IrImageView) view.findViewById(R.id.double_digit_iv);

        oneView.setOnClickListener(this);
        twoView.setOnClickListener(this);
        threeView.setOnClickListener(this);
        fourView.setOnClickListener(this);
        fiveView.setOnClickListener(this);
        sixView.setOnClickListener(this);
        sevenView.setOnClickListener(this);
        eightView.setOnClickListener(this);
        nineView.setOnClickListener(this);
        zeroView.setOnClickListener(this);
        doubleDigitView.setOnClickListener(this);

        // Tinting and state updates both act on the views bound above, so they must stay after the
        // lookups.
        applyTheme();
        updateButtonStates();
    }

    private void applyTheme() {
        // If a theme color resolves, every digit button and the double-digit button gets its own
        // pressed and normal drawable tinted with that color on the "background" target.
        int resolveColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (resolveColor != -1) {// -1: keep the default drawables
            DrawableUtils2.setPressedStateImage(oneView, R.drawable.one_press_svg, true, R.drawable.one_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(twoView, R.drawable.two_press_svg, true, R.drawable.two_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(threeView, R.drawable.three_press_svg, true, R.drawable.three_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(fourView, R.drawable.four_press_svg, true, R.drawable.four_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(fiveView, R.drawable.five_press_svg, true, R.drawable.five_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(sixView, R.drawable.six_press_svg, true, R.drawable.six_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(sevenView, R.drawable.seven_press_svg, true, R.drawable.seven_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(eightView, R.drawable.eight_press_svg, true, R.drawable.eight_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(nineView, R.drawable.nine_press_svg, true, R.drawable.nine_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(zeroView, R.drawable.zero_press_svg, true, R.drawable.zero_normal_svg, false, "background", resolveColor);
            DrawableUtils2.setPressedStateImage(doubleDigitView, R.drawable.double_digit_press_svg, true, R.drawable.double_digit_normal_svg, false, "background", resolveColor);
        }
    }

    /**
     * Digit d is checked against code 13 + d, from 13 for zero to 22 for nine, and the
     * double-digit button against 23. For example, a keyMap holding 13 to 22 enables all ten
     * digits and leaves the double-digit button disabled.
     */
    private void updateButtonStates() {
        zeroView.setStateEnabled(keyMap.containsKey(13));
        oneView.setStateEnabled(keyMap.containsKey(14));
        twoView.setStateEnabled(keyMap.containsKey(15));
        threeView.setStateEnabled(keyMap.containsKey(16));
        fourView.setStateEnabled(keyMap.containsKey(17));
        fiveView.setStateEnabled(keyMap.containsKey(18));
        sixView.setStateEnabled(keyMap.containsKey(19));
        sevenView.setStateEnabled(keyMap.containsKey(20));
        eightView.setStateEnabled(keyMap.containsKey(21));
        nineView.setStateEnabled(keyMap.containsKey(22));
        doubleDigitView.setStateEnabled(keyMap.containsKey(23));
    }

    @Override
    public void onClick(View v) {
        // Mirrors the table in updateButtonStates, so tapping seven sends 20 (13 + 7) and the
        // double-digit button sends 23. A code changed in one place must change in the other, or a
        // button could be enabled for one code and send another. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.zero_iv:
                VivoIrKeyHelper.sendKey(13, irData);
                break;
            case R.id.one_iv:
                VivoIrKeyHelper.sendKey(14, irData);
                break;
            case R.id.two_iv:
                VivoIrKeyHelper.sendKey(15, irData);
                break;
            case R.id.three_iv:
                VivoIrKeyHelper.sendKey(16, irData);
                break;
            case R.id.four_iv:
                VivoIrKeyHelper.sendKey(17, irData);
                break;
            case R.id.five_iv:
                VivoIrKeyHelper.sendKey(18, irData);
                break;
            case R.id.six_iv:
                VivoIrKeyHelper.sendKey(19, irData);
                break;
            case R.id.seven_iv:
                VivoIrKeyHelper.sendKey(20, irData);
                break;
            case R.id.eight_iv:
                VivoIrKeyHelper.sendKey(21, irData);
                break;
            case R.id.nine_iv:
                VivoIrKeyHelper.sendKey(22, irData);
                break;
            case R.id.double_digit_iv:
                VivoIrKeyHelper.sendKey(23, irData);
                break;
            default:
                break;
        }
    }
}
