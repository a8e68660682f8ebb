/*
 * Builds a privacy consent prompt. The constructor inflates one of three content layouts and fills
 * in the message, optional checkbox rows and an optional operation view. It then hands that
 * content, the title, icon and two buttons to a VDialogBuilder and keeps the dialog it creates.
 * The dialog's button, show, key, dismiss and cancel events are forwarded to the
 * PrivacyDialogListener. The nested Builder gathers settings plus the theme's button color and
 * constructs the whole thing.
 */
package com.torviria.widget.privacycompliance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.BaseDialogBuilder;
import com.torviria.widget.dialog.CheckBoxFactory;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.privacycompliance.R;

import java.util.ArrayList;

/**
 * Wraps a second dialog built by the library's dialog builder VDialogBuilder; show and dismiss
 * act on that inner dialog, not on this one. Content layout depends on the operation view and the
 * icon.
 */
public class PrivacyComplianceDialog extends Dialog {
    private Context context;
    private int themeResId;
    /**
     * Either an Integer drawable resource id or a Drawable; other types are not applied.
     */
    private Object icon;
    private CharSequence message;
    private CharSequence title;
    private View operationView;
    private ArrayList<String> checkBoxTexts;
    private LinearLayout operationArea, checkboxArea;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private PrivacyDialogListener listener;
    private ImageView appIcon;
    private TextView privacyStateView;
    private LinearLayout privacyStateContent;
    private Dialog dialog;
    /**
     * Positive button color, applied through setButtonColor on every show.
     */
    private int buttonColor = -1;
    private ScrollView scrollerContent;
    /**
     * Index of the checkbox row checked at start; -1 or an index beyond the rows checks none.
     */
    private int checkedIndex = -1;
    // 大于等于rom13.0使用新样式
    private final float minRomVersion = 13.0f;
    /**
     * Makes isOverRomVersion true whatever version is reported.
     */
    private boolean forceNewLayout = false;
    /**
     * When false, setButtonColor skips a color equal to buttonColor.
     */
    private boolean alwaysApplyColor = true;

    protected PrivacyComplianceDialog(Context context, int themeResId, Object icon, CharSequence title, CharSequence message, View operationView,
                                      ArrayList<String> checkBoxTexts, CharSequence positiveText, CharSequence negativeText, int buttonColor, PrivacyDialogListener listener, int checkedIndex, boolean forceNewLayout, boolean alwaysApplyColor) {
        super(context, themeResId);
        this.context = context;
        this.themeResId = themeResId;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.operationView = operationView;
        this.checkBoxTexts = checkBoxTexts;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.buttonColor = buttonColor;
        this.listener = listener;
        this.checkedIndex = checkedIndex;
        this.forceNewLayout = forceNewLayout;
        this.alwaysApplyColor = alwaysApplyColor;
        initDialog();
    }

    private boolean isOverRomVersion(){
       // Example: a merged version of 12.5 with forceNewLayout false gives false, selecting the
       // rom13 layout and its own icon view.
       return VRomVersionUtils.getMergedRomVersion(context) >= minRomVersion || forceNewLayout;
    }

    /**
     * 根据是否应用全局主题设置隐私说明文字颜色。
     */
    public void updateTextColor() {
        if (privacyStateView != null) {
            if(VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                privacyStateView.setTextColor(context.getResources().getColor(getTextColorResId(context)));
            }else{
                privacyStateView.setTextColor(context.getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            }
        }
    }

    private void initDialog() {
        View contentView;
        // An operation view, or no icon at all, selects the b_rom14 layout, which hosts the
        // operation view. Otherwise an icon is present, and the a layout is used in its rom14 or
        // rom13 form according to isOverRomVersion.
        if (operationView != null || this.icon == null) {
            VLogUtils.d("vprivacycompliance_5.1.0.4", "initDialog mOperationArea");
            contentView = getLayoutInflater().inflate(R.layout.torviria_dialog_b_privacycompliance_rom14, null);
            privacyStateView = contentView.findViewById(R.id.privacyState);
            privacyStateContent = contentView.findViewById(R.id.privacyStateContent);
            operationArea = contentView.findViewById(R.id.operationArea);
            checkboxArea = contentView.findViewById(R.id.checkboxArea);
            if (operationView != null) {
                operationArea.setVisibility(View.VISIBLE);
                operationArea.addView(operationView);
            }
            scrollerContent = contentView.findViewById(R.id.scrollerContent);
        } else {
            VLogUtils.d("vprivacycompliance_5.1.0.4", "initDialog appIcon isOverRomVersion = " + isOverRomVersion());
            contentView = isOverRomVersion() ?
                    getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom14, null):
                    getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom13, null);
            privacyStateView = contentView.findViewById(R.id.privacyState);
            privacyStateContent = contentView.findViewById(R.id.privacyStateContent);
            checkboxArea = contentView.findViewById(R.id.checkboxArea);
            scrollerContent = contentView.findViewById(R.id.scrollerContent);
            // In the old style the icon is drawn by appIcon inside the content; the new style
            // gives it to the builder further down.
            if (!isOverRomVersion()) {
                appIcon = contentView.findViewById(R.id.appIcon);
                if (this.icon != null && this.icon instanceof Integer) {
                    appIcon.setImageResource((Integer) this.icon);
                } else if (this.icon != null && this.icon instanceof Drawable) {
                    appIcon.setImageDrawable((Drawable) this.icon);
                }
            }
        }
        VReflectionUtils.setNightMode(privacyStateView, 0);
        // With an empty message the view keeps its layout visibility. The movement method is set
        // in every case, so clickable spans in the message respond.
        if (!TextUtils.isEmpty(message)) {
            privacyStateView.setText(message);
            updateTextColor();
            privacyStateView.setVisibility(View.VISIBLE);
        }
        privacyStateView.setMovementMethod(LinkMovementMethod.getInstance());
        initCheckBoxes(checkedIndex);
        VTextWeightUtils.setTextWeight60(privacyStateView);

        VPrivacyComplianceView.callStaticMethod("com.vivo.springkit.nestedScroll.SpringEffectHelper", "setSpringEffect", new Class[]{Context.class, ScrollView.class, boolean.class}, context, scrollerContent, true);
        VPrivacyComplianceView.callStaticMethod("com.vivo.springkit.nestedScroll.FlingEffectHelper", "setFlingEffect", new Class[]{Context.class, ScrollView.class, boolean.class}, context, scrollerContent, true);
        // Overscroll effects appear only when the content is taller than the scroller.
        scrollerContent.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        VDialogBuilder builder = new VDialogBuilder(context, themeResId);
        // Each button calls the no-argument callback first, then the one with dialog and button
        // id. The listener field is read at click time, so setListener after construction still
        // applies.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveClicked();
                    listener.onPositiveClick(dialog, which);
                }
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClicked();
                    listener.onNegativeClick(dialog, which);
                }
            }
        });
        // The builder gets the icon only in the new style; an Integer is a resource id, and a
        // Drawable is used as is.
        if (isOverRomVersion() && this.icon != null && this.icon instanceof Integer) {
            builder.setIcon(((Integer) this.icon));
        } else if (isOverRomVersion() && this.icon != null && this.icon instanceof Drawable) {
            builder.setIcon((Drawable) this.icon);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The content goes into the dialog with the buttons, so it is handed over before create.
        builder.setView(contentView);
        // From here on, dialog is the window that actually appears; every listener below is
        // attached to it, not to this Dialog.
        dialog = builder.createDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        // An AlertDialog result also gets the content view set directly, in addition to the
        // builder's setView.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setView(contentView);
        }

        // Returning true from listener.onKey consumes the key before the dialog handles it, so
        // back can be blocked there.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (listener != null) {
                    return listener.onKey(dialog, keyCode, event);
                } else {
                    return false;
                }
            }
        });

        // Dialog cancellation ends in a dismiss, so a cancel reaches onCancel and then onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });

        //强制关闭夜间模式
        if (getIconView() != null) {
            // Must run after createDialog, because the new-style icon is looked up in the inner
            // dialog's window.
            VReflectionUtils.setNightMode(getIconView(), 0);
        }
    }

    public TextView getPrivacyStateView() {
        return privacyStateView;
    }

    @Override
    public void show() {
        // The dialog is shown before its buttons are styled, since an AlertDialog's getButton
        // returns null until then. A failure to find or set the platform's
        // popup_window_default_title is ignored.
        if (dialog != null) {
            dialog.show();
            try {
                dialog.getWindow().setTitle(context.getString(context.getResources().getIdentifier("popup_window_default_title", "string", "android")));
            } catch (Exception ignore) {
            }
            // Applies the builder's color on every show; with alwaysApplyColor false this call
            // returns at once, because it passes buttonColor itself.
            setButtonColor(buttonColor);
            if (dialog instanceof VDialog) {
                VTextWeightUtils.setTextWeight70(((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getButtonTextView());
                VTextWeightUtils.setTextWeight60(((VDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView());
                ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).updateStyle();
            } else if (dialog instanceof AlertDialog) {
                VTextWeightUtils.setTextWeight70(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                VTextWeightUtils.setTextWeight60(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE));
            }
        }
    }

    @Override
    public void dismiss() {
        // Closes the inner dialog, which reaches listener.onDismiss through the listener set in
        // initDialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(PrivacyDialogListener listener) {
        // Callbacks in initDialog read this field when they fire, so a replacement applies to
        // later events.
        this.listener = listener;
    }

    public void setButtonColor(int color) {
        // buttonColor is not updated here, so with alwaysApplyColor true the next show reapplies
        // it. Example: alwaysApplyColor false and buttonColor red: setButtonColor(red) returns at
        // once, while setButtonColor(blue) colors the button.
        if (!alwaysApplyColor && color == buttonColor) {
            return;
        }
        if (dialog != null) {
            // VDialog gets a stroke color; AlertDialog gets a text color.
            if (dialog instanceof VDialog) {
                ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setStrokeColor(color);
            } else if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            }
        }
    }

    public ImageView getIconView() {
        // In the old style this returns appIcon, which is null when the operation-view layout was
        // chosen. In the new style it searches the inner dialog's window for the platform icon id.
        if (!isOverRomVersion()) {
            return appIcon;
        }
        return dialog.getWindow().findViewById(android.R.id.icon);
    }

    private void initCheckBoxes(int checkedIndex) {
        // One row is made per text, and rows after the first get an 8 dp top margin; a null or
        // empty list leaves checkboxArea hidden.
        if (checkBoxTexts == null || checkBoxTexts.size() <= 0) {
            return;
        }
        checkboxArea.setVisibility(View.VISIBLE);
        for (int i = 0; i < checkBoxTexts.size(); i++) {
            final String text = checkBoxTexts.get(i);
            LinearLayout row = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayoutParam.gravity = Gravity.START;
            if (i != 0) {
                rowLayoutParam.topMargin = VPixelUtils.dp2Px(8);
            }
            final CheckBox checkBox = (CheckBox) CheckBoxFactory.getInstance(context).createCheckBox();
            checkBox.setPaddingRelative(VPixelUtils.dp2Px(6), 0, 0, 0);
            VTextWeightUtils.setTextWeight60(checkBox);
            //checkbox颜色
            checkBox.setTextAppearance(context, R.style.VCheckBoxTextAppearance);
            //使用Rom13.5的复选框文字颜色
            if (checkBox instanceof VDialogCustomCheckBox) {
                ((VDialogCustomCheckBox) checkBox).setTextColorResId(R.color.origin_privacy_view_checkbox_hint_color_rom13_5);
            }

            checkBox.setText(text);
            row.addView(checkBox);
            // A row tap toggles the box and reports it. A tap on the box itself is consumed by the
            // box, toggled by CheckBox and only reported, so each tap reports once. Rows are
            // identified by text alone, so duplicate texts cannot be told apart.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (listener != null) {
                        listener.onCheckBoxChanged(text, checkBox.isChecked());
                    }
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckBoxChanged(text, checkBox.isChecked());
                    }
                }
            });
            // setChecked does not go through the click listeners, so no onCheckBoxChanged is sent
            // for the initial state.
            if (checkedIndex == i) {
                checkBox.setChecked(true);
            }
            checkboxArea.addView(row, rowLayoutParam);
        }
    }

    private int getTextColorResId(Context context) {
        // Resolves a color named dialog_text_color from the global theme; updateTextColor passes
        // the id to getColor.
        return VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
    }

    /**
     * Collects the values passed to the dialog constructor. themeColor, computed once at
     * construction from the theme, becomes the dialog's buttonColor.
     */
    public static class Builder extends BaseDialogBuilder {
        private Context context;
        private int themeResId;
        private Object icon;
        private CharSequence message;
        private CharSequence title;
        private View operationView;
        private ArrayList<String> checkBoxTexts;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private PrivacyDialogListener listener;
        private int themeColor;
        private int checkedIndex = -1;
        private boolean forceNewLayout = false;
        private boolean alwaysApplyColor = true;



        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
            this.themeResId = themeResId;
            themeColor = VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", VThemeIconUtils.getThemeMainColor(context));
        }

        public Builder(Context context) {
            this(context, -2);
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public Dialog createDialog() {
            return build();
        }

        public Builder setMessage(CharSequence text) {
            this.message = text;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public PrivacyComplianceDialog build() {
            return new PrivacyComplianceDialog(context, themeResId, icon, title, message, operationView, checkBoxTexts, positiveText, negativeText, themeColor, listener, checkedIndex, forceNewLayout, alwaysApplyColor);
        }
    }
}
