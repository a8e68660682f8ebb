/*
 * Opens the navigation gesture settings screen by explicit component and then shows a fixed
 * open-settings tip with "success". If the launch throws, a failure tip is shown and "failure" is
 * sent instead. notifyClientJumpAc is called before either outcome.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.Map;

import vivo.log.Logger;

public class GestureHandler extends AbsSettingHandler {
    public GestureHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String command) {
        notifyClientJumpAc();
        Intent intent = new Intent();
        try {
            intent.setComponent(new ComponentName("com.android.systemui", "com.vivo.systemui.navigation.settings.NavigationSettingsActivity"));
            if (AndroidPUtils.isAndroidP()){
                // setFlags replaces every flag with NEW_TASK alone, and only when isAndroidP
                // reports true; otherwise the intent carries no flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }catch (Exception e){
            // Any exception from building or starting the intent ends here, so exactly one
            // response is sent on each path.
            Logger.log("AbsSettingHandler","startGestrue: "+e );
            String result = mContext.getString(R.string.setting_fail_tips);
            EventDispatcher.getInstance().requestDisplay(result);
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }

        EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.setting_open_settings_tips));
        EventDispatcher.getInstance().onRespone("success");
    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> slot) {

    }
}
