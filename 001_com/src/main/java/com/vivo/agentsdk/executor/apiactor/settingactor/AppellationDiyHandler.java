/*
 * Handles a command that sets the custom name the assistant uses for the user. HandleCommand reads
 * the NLG text and the appellation_name payload entry into fields, then setAppellationDiy checks
 * the name and sends it to the server. An empty name displays the NLG text, a name over 10
 * characters displays a too-long tip, and otherwise the server callback decides the outcome. Every
 * non-success path displays a message and then responds success. The code-0 path writes the name
 * to system settings and shared preferences, with no display or response here.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.carddata.CustomCardData;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SPUtils;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.agentsdk.web.json.AppellationJsonBean;

import java.util.Map;

public class AppellationDiyHandler extends AbsSettingHandler {
    /**
     * Hides the base class TAG, so logs here use this class's tag.
     */
    public final String TAG = "AppellationDiyHandler";
    private String mAppellation;
    /**
     * The callback reads mAppellation when the server answers, not when the request was sent.
     */
    private String mNlgText;
    private CustomCardData mCustomCardData;

    public AppellationDiyHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command_json) {
        Logit.i(TAG, "HandleCommand:AppellationDiyHandler");
        Gson gson = new Gson();
        IntentCommand intentCommand = gson.fromJson(command_json, IntentCommand.class);
        mNlgText = intentCommand.getNlg();
        Map map = intentCommand.getPayload();
        // A missing key yields null and takes the empty-name branch below.
        mAppellation = (String) map.get("appellation_name");
        Logit.i(TAG, "Appellation = " + mAppellation);
        setAppellationDiy();
    }

    private void setAppellationDiy() {
        // Sent before any check, so it runs on every path, including empty or too-long names.
        notifyClientJumpAc();
        if (!TextUtils.isEmpty(mAppellation)) {
            // Length counts UTF-16 chars: ten characters pass, while eleven show the too-long tip
            // and send no request.
            if (mAppellation.length() <= 10) {
                BaseRequest.updateAppellation(mAppellation, new DataManager.UpdatedCallBack() {
                    @Override
                    public <T> void onDataUpdated(T t) {
                        if (t != null) {
                            AppellationJsonBean appellationJsonBean = (AppellationJsonBean) t;
                            int code = appellationJsonBean.getCode();
                            if (code == 0) {
                                // 修改成功消息命令回调
                                Settings.System.putString(mContext.getContentResolver(), "customize_appellation",
                                        mAppellation);
                                // The system setting gets the locally entered name, while shared
                                // preferences get the name echoed in the server's response data.
                                SPUtils.putApply(mContext.getApplicationContext(), "agent_appellation",
                                        appellationJsonBean.getData().getAppellation());
                            } else if (code == 20003) {
                                String msg = appellationJsonBean.getMsg();
                                EventDispatcher.getInstance().requestDisplay(msg);
                                EventDispatcher.getInstance().onRespone("success");
                            } else {
                                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.save_failed));
                                EventDispatcher.getInstance().onRespone("success");
                            }
                        } else {
                            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.save_failed));
                            EventDispatcher.getInstance().onRespone("success");
                        }
                    }

                    @Override
                    public void onDataUpdateFail(int errCode) {
                        EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.save_failed));
                        EventDispatcher.getInstance().onRespone("success");
                    }
                });
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.appellation_too_long_tips));
                EventDispatcher.getInstance().onRespone("success");
            }
        } else {
            EventDispatcher.getInstance().requestDisplay(mNlgText);
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    @Override
    public void HandleCommandSlot(String command_json, Map<String, String> slot) {
        return;
    }
}
