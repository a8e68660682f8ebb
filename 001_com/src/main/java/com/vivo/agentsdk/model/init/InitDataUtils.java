/*
 * Hands one task to SchedulerUtil that checks ModelManager for a white list and for learned
 * commands. For each that is missing, it logs and writes 0 as the stored update time under that
 * entry's preference key. The callback runs from inside the scheduled task once both checks are
 * done.
 */
package com.vivo.agentsdk.model.init;

import android.content.Context;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.SchedulerUtil;

public class InitDataUtils {

    public interface InitCallback {
        void onComplete();
    }

    public static void initData(Context context, final InitCallback callback) {
        SchedulerUtil.getInstance().scheduleTask(
                new Runnable() {
                    @Override
                    public void run() {
                        // The two checks are independent, so either, both or neither key may be
                        // reset in one run.
                        if (!ModelManager.getInstance().hasWhiteList()) {
                            LogUtils2.logVerbose("InitDataUtils", "initData white app");
                            PreferenceUtil.putValue(AppContext.getContext(), "offical_plugin_list_update_time", 0L);
                        }
                        if (!ModelManager.getInstance().hasLearnedCommands()) {
                            LogUtils2.logVerbose("InitDataUtils", "initData plaza");
                            PreferenceUtil.putValue(AppContext.getContext(), "plaza_commands_update_time", 0L);
                        }
                        // Called whether or not either value was reset, and from the scheduled
                        // Runnable rather than from initData itself.
                        callback.onComplete();
                    }
                });
    }
}
