/*
 * Shows a card for one numbered phone setting: the Settings app's icon and label, a name for the
 * setting type, an NLG tip, and a toggle. The card also shows either like/error feedback views or,
 * for type 19, a "do not remind" button. bindViews finds the views, wires the listeners, and binds
 * a default SettingsSwitchCardData so the card has content before real data arrives. Toggling the
 * switch calls applySwitch, which maps the type to a SettingsUtil call and, for some types, swaps
 * nlgText. Tapping the card body or the full head stops TTS, cancels listening, and dispatches
 * either a settings-switch payload or an open-settings payload.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BbkMoveBoolButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.executor.apiactor.music.SettingsUtil;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.LogUtils2;

/**
 * Settings switch card view for support turning on/off several phone hardwares.
 */
public class SettingsSwitchCardView extends BaseCardView implements View.OnClickListener, BbkMoveBoolButton.a, CardBindable {
    private final String TAG = "SettingsSwitchCardView";
    private ImageView iconView;
    private TextView nameText;
    private TextView contentText;
    private TextView floatTips;
    private TextView fullTips;
    private BbkMoveBoolButton toggleButton;
    private LikeFullView likeFullView;
    private LikeFloatView likeFloatView;
    private RelativeLayout fullLikeError;
    private LinearLayout fullSettingsHead;
    private LinearLayout floatLikeError;
    private LinearLayout floatSettingsLayout;
    private LinearLayout centerLayout;
    private RelativeLayout fullCardHead;
    private RelativeLayout floatLikeErrorReal;
    /**
     * Setting type: an index into R.array.settings_switch_names and the selector in both
     * applySwitch and onClick.
     */
    private int type;
    /**
     * Last bound or toggled state, sent with the settings-switch payload when the card body is
     * tapped.
     */
    private boolean on = false;
    /**
     * Tip text from the card data, replaced by applySwitch for types 15, 16, 17 and 19, so the
     * dispatched payload matches the new state.
     */
    private String nlgText;
    private RelativeLayout floatBtnLayout;
    private RelativeLayout fullBtnLayout;

    public SettingsSwitchCardView(Context context) {
        super(context);
    }

    public SettingsSwitchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsSwitchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingsSwitchCardView(Context context, ViewGroup rootView, int layoutId) {
        super(context, rootView, layoutId);
    }

    @Override
    public void bindViews() {
        fullSettingsHead = (LinearLayout) findViewById(R.id.card_head_full_settings_switch);
        floatSettingsLayout = (LinearLayout) findViewById(R.id.card_head_float_settings_switch);
        fullCardHead = (RelativeLayout) findViewById(R.id.settings_switch_full_card_head);
        fullLikeError = (RelativeLayout) findViewById(R.id.settings_switch_full_like_error);
        floatLikeError = (LinearLayout) findViewById(R.id.settings_switch_float_like_error);
        floatLikeErrorReal = (RelativeLayout) findViewById(R.id.settings_switch_float_like_error_real);
        centerLayout = (LinearLayout) findViewById(R.id.card_settings_switch_center);
        floatTips = (TextView) findViewById(R.id.card_float_settings_switch_tips);
        fullTips = (TextView) findViewById(R.id.card_full_settings_switch_tips);
        iconView = (ImageView) findViewById(R.id.card_settings_switch_icon);
        nameText = (TextView) findViewById(R.id.card_settings_switch_name);
        contentText = (TextView) findViewById(R.id.card_settings_switch_content);
        // Icon and label always come from the com.android.settings package, whatever the setting
        // type.
        iconView.setImageDrawable(AppInfoUtils.getInstance().getAppIcon("com.android.settings"));
        nameText.setText(AppInfoUtils.getInstance().getAppLabel("com.android.settings"));
        toggleButton = (BbkMoveBoolButton) findViewById(R.id.card_settings_switch_btn);
        likeFullView = (LikeFullView) findViewById(R.id.like_full_card);
        likeFloatView = (LikeFloatView) findViewById(R.id.like_float_card);
        floatBtnLayout = (RelativeLayout) findViewById(R.id.float_btn_layout);
        fullBtnLayout = (RelativeLayout) findViewById(R.id.full_btn_layout);
        // The body and the full head share onClick, while the toggle reports through
        // onCheckedChanged.
        centerLayout.setOnClickListener(this);
        fullCardHead.setOnClickListener(this);
        toggleButton.setOnBBKCheckedChangeListener(this);
        // Runs at the end of bindViews, so every view above must already be found. This default is
        // type 1, on, so contentText shows entry 1 of the names array. Because bindData detaches
        // the toggle listener, this default bind changes no phone setting.
        bindData(new SettingsSwitchCardData("话术", 1, true));
    }

    @Override
    public void bindData(BaseCardData cardData) {
        // Data of any other type only logs a warning, and the card keeps whatever it showed
        // before.
        if (cardData instanceof SettingsSwitchCardData) {
            SettingsSwitchCardData settingsCardData = (SettingsSwitchCardData) cardData;
            boolean minFlag = settingsCardData.getMinFlag();
            type = settingsCardData.getType();
            on = settingsCardData.isOn();
            nlgText = settingsCardData.getNlg();
            if (minFlag) {
                floatSettingsLayout.setVisibility(VISIBLE);
                fullSettingsHead.setVisibility(GONE);
                floatLikeError.setVisibility(VISIBLE);
                fullLikeError.setVisibility(GONE);
                centerLayout.setBackgroundResource(R.drawable.card_bottom_float_background);
                floatTips.setText(settingsCardData.getNlg());
                // Type 19 swaps the like/error row for a button row. With a null left text and "do
                // not remind" on the right, setupButtons hides the left item and wires the right
                // one to onClick.
                if (type == 19) {
                    floatLikeErrorReal.setVisibility(GONE);
                    floatBtnLayout.setVisibility(VISIBLE);
                    setupButtons(minFlag, null, context.getString(R.string.donot_remind), null, this);
                } else {
                    floatLikeErrorReal.setVisibility(VISIBLE);
                    floatBtnLayout.setVisibility(GONE);
                    // Other types pass the event message id, action and session id to the float
                    // like view for feedback reporting.
                    likeFloatView.setEventMsgId(settingsCardData.getEventMsgId());
                    likeFloatView.setEventAction(settingsCardData.getEventAction());
                    likeFloatView.setSessionId(settingsCardData.getSessionId());
                }
            } else {
                fullSettingsHead.setVisibility(VISIBLE);
                floatSettingsLayout.setVisibility(GONE);
                fullLikeError.setVisibility(VISIBLE);
                floatLikeError.setVisibility(GONE);
                centerLayout.setBackgroundResource(R.drawable.card_bottom_full_background);
                fullTips.setText(settingsCardData.getNlg());
                if (type == 19) {
                    // This overrides the VISIBLE set a few lines above, so for type 19 the full
                    // like/error row ends up hidden.
                    fullLikeError.setVisibility(GONE);
                    fullBtnLayout.setVisibility(VISIBLE);
                    setupButtons(minFlag, null, context.getString(R.string.donot_remind), null, this);
                } else {
                    fullLikeError.setVisibility(VISIBLE);
                    fullBtnLayout.setVisibility(GONE);
                    // Full-layout counterpart of the float like-view setup, using likeFullView.
                    likeFullView.setEventMsgId(settingsCardData.getEventMsgId());
                    likeFullView.setEventAction(settingsCardData.getEventAction());
                    likeFullView.setSessionId(settingsCardData.getSessionId());
                }
            }
            contentText.setText(getTypeName(type));
            // Types 18 and 19 replace the array name with the title content from the card data.
            if (type == 18 || type == 19) {
                contentText.setText(settingsCardData.getmTitleContent());
            }
            // The change listener is detached while the stored state is shown, so binding never
            // changes the phone setting.
            toggleButton.setOnBBKCheckedChangeListener(null);
            toggleButton.setChecked(settingsCardData.isOn());
            toggleButton.setOnBBKCheckedChangeListener(this);
        } else {
            LogUtils2.logWarn(getClass().getSimpleName(), "loadCardData # data is invaild!");
        }
    }

    private String getTypeName(int type) {
        String[] settingsItemType = getContext().getResources().getStringArray(R.array.settings_switch_names);
        // An empty array, a negative type or a type past the array end yields "", which leaves
        // contentText blank instead of throwing.
        if (settingsItemType != null && settingsItemType.length > 0 && type >= 0 && type < settingsItemType.length) {
            return settingsItemType[type];
        } else {
            return "";
        }
    }

    @Override
    public void onCheckedChanged(BbkMoveBoolButton btn, boolean checked) {
        // Fires only for user toggles, because bindData detaches this listener while it shows the
        // stored state.
        applySwitch(checked); //真正操作
    }

    /**
     * on is updated before the switch. A type with no case, such as 5, 6, 7 or 11, therefore still
     * changes the state sent by a later body tap without touching any setting.
     */
    private void applySwitch(boolean checked) {
        on = checked;
        switch (type) {
            case 0:
                SettingsUtil.getInstance().setAutoLuminance(on);
                break;
            case 1:
                SettingsUtil.getInstance().setGameDndMode(on);
                break;
            case 2:
                SettingsUtil.getInstance().setWifiEnabled(on);
                break;
            case 3:
                SettingsUtil.getInstance().setBluetoothEnabled(on);
                break;
            case 4:
                SettingsUtil.getInstance().setVibrateMode(on);
                break;
            case 8:
                SettingsUtil.getInstance().setPowerSaveModeNoCard(on);
                break;
            case 9:
                SettingsUtil.getInstance().setSilentMode(on);
                break;
            case 10:
                SettingsUtil.getInstance().setAirplaneMode(on);
                break;
            case 12:
                SettingsUtil.getInstance().setNumberMarkRecognize(on);
                break;
            case 14:
                // Static call taking -10 and the state mapped to 1 for on or 0 for off.
                SettingsUtil.setDataRoaming(-10, on ? 1 : 0);
                break;
            case 13:
                SettingsUtil.getInstance().setLocationEnabled(on);
                break;
            case 15:
                SettingsUtil.getInstance().setVoiceBroadcast(on);
                if (on) {
                    // Replacing nlgText lets the payload sent on a later body tap describe the
                    // state the user just chose.
                    nlgText = context.getResources().getString(R.string.voice_broadcast_open);
                } else {
                    nlgText = context.getResources().getString(R.string.voice_broadcast_close);
                }
                break;
            case 16:
                SettingsUtil.getInstance().setVoiceWakeup(on);
                if (on) {
                    nlgText = context.getResources().getString(R.string.voice_wakeup_open);
                } else {
                    nlgText = context.getResources().getString(R.string.voice_wakeup_close);
                }
                break;
            case 17:
                SettingsUtil.getInstance().setJoviKeyInput(on);
                if (on) {
                    nlgText = context.getResources().getString(R.string.intelligent_dic_open);
                } else {
                    nlgText = context.getResources().getString(R.string.intelligent_dic_close);
                }
                break;
            case 19:
                // checked equals on here, since on was assigned from it at the top of the method.
                SettingsUtil.setForbidAikeyWhenLand(checked);
                if (on) {
                    nlgText = context.getResources().getString(R.string.forb_aikey_open);
                } else {
                    nlgText = context.getResources().getString(R.string.forb_aikey_close);
                }
                break;
            case 18:
                // Type 18 has no tip swap. On removes a firewall reject entry and off adds one
                // through SettingsUtil.
                if (on) {
                    SettingsUtil.getInstance().removeFirewallRejectUid("");
                } else {
                    SettingsUtil.getInstance().addFirewallRejectUid("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Taps outside the body and the full head matter only when they hit either right button
        // while the type is 19.
        if (viewId != R.id.card_settings_switch_center && viewId != R.id.settings_switch_full_card_head) {
            if (viewId == R.id.float_right_layout || viewId == R.id.full_right_layout) {
                if (type == 19) {

                    // Stores the remind flag as false, then dims the button to half alpha and
                    // disables it so it cannot be pressed twice. The next setupButtons call
                    // restores alpha 1 and re-enables it.
                    SettingsUtil.setRemindForbidAikey(context, false);
                    if (view != null) {
                        view.setAlpha(0.5f);
                        view.setEnabled(false);
                    }
                }
            }
        } else {
            // TTS is stopped and listening cancelled before dispatch, so the voice session does
            // not run over the new action. Types 15, 16, 17 and 19 send a settings-switch payload
            // for com.vivo.agent with the current state and tip. All other types open the Settings
            // app at that type.
            if (type == 15 || type == 16
                    || type == 17 || type == 19) {
                SmartVoiceEngine.getInstance().stopTts();
                SmartVoiceEngine.getInstance().cancelListening();
                PayloadDispatcher.dispatchPayload(PayloadFactory.settingsSwitchPayload("com.vivo.agent", on, type, nlgText));
            } else {
                SmartVoiceEngine.getInstance().stopTts();
                SmartVoiceEngine.getInstance().cancelListening();
                PayloadDispatcher.dispatchPayload(PayloadFactory.openSettingsPayload("com.android.settings", type));
            }
        }
    }

    /**
     * Set a click listener for view id and set text
     *
     * @param isFloat       Whether the float layout or the full layout is used
     * @param leftText      String to be set as a text for left item
     * @param rightText     String to be set as a text for right item
     * @param leftListener  OnClickListener for left item, set listener for null to avoid set.
     * @param rightListener OnClickListener for right item, set listener for null to avoid set.
     */
    private void setupButtons(boolean isFloat, String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // The float and full layouts use separate view ids. An item is shown only if its text view
        // exists and its text is non-empty; otherwise it is hidden. A listener is attached only
        // when one is given. The right item is reset to alpha 1 and enabled on each call, which
        // undoes the dimming done in onClick.
        if (isFloat) {
            View leftView = findViewById(R.id.float_left_layout);
            View rightView = findViewById(R.id.float_right_layout);
            TextView leftTextView = (TextView) findViewById(R.id.left_content);
            TextView rightTextView = (TextView) findViewById(R.id.right_content);

            if (leftTextView != null && !TextUtils.isEmpty(leftText)) {
                if (leftView != null) {
                    leftView.setVisibility(View.VISIBLE);
                }
                leftTextView.setText(leftText);
                if (leftListener != null) {
                    leftView.setOnClickListener(leftListener);
                }
            } else {
                if (leftView != null) {
                    leftView.setVisibility(View.GONE);
                }
            }
            if (rightTextView != null && !TextUtils.isEmpty(rightText)) {
                if (rightView != null) {
                    rightView.setAlpha(1);
                    rightView.setEnabled(true);
                    rightView.setVisibility(View.VISIBLE);
                }
                rightTextView.setText(rightText);
                if (rightListener != null) {
                    rightView.setOnClickListener(rightListener);
                }
            } else {
                if (rightView != null) {
                    rightView.setVisibility(View.GONE);
                }
            }
        } else {
            // Full-layout branch: the same rules as the float branch, applied to the full_* and
            // *_full ids.
            View leftView = findViewById(R.id.full_left_layout);
            View rightView = findViewById(R.id.full_right_layout);
            TextView leftTextView = (TextView) findViewById(R.id.left_content_full);
            TextView rightTextView = (TextView) findViewById(R.id.right_content_full);

            if (leftTextView != null && !TextUtils.isEmpty(leftText)) {
                if (leftView != null) {
                    leftView.setVisibility(View.VISIBLE);
                }
                leftTextView.setText(leftText);
                if (leftListener != null) {
                    leftView.setOnClickListener(leftListener);
                }
            } else {
                if (leftView != null) {
                    leftView.setVisibility(View.GONE);
                }
            }
            if (rightTextView != null && !TextUtils.isEmpty(rightText)) {
                if (rightView != null) {
                    rightView.setAlpha(1);
                    rightView.setEnabled(true);
                    rightView.setVisibility(View.VISIBLE);
                }
                rightTextView.setText(rightText);
                if (rightListener != null) {
                    rightView.setOnClickListener(rightListener);
                }
            } else {
                if (rightView != null) {
                    rightView.setVisibility(View.GONE);
                }
            }
        }
    }
}
