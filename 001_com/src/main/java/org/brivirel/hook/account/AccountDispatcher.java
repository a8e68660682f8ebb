package org.brivirel.hook.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.oauth.activity.AuthorizeActivity;

import org.brivirel.ActivityHookManager;
import org.brivirel.launch.LauncherManager;
import org.brivirel.runtime.RuntimeActivity;

public class AccountDispatcher implements ActivityHookManager.ActivityHook {
    /**
     * Returns true only when a RuntimeActivity starts the authorize activity and the intent was
     * handed to LauncherManager.
     */
    @Override
    public boolean onStartActivity(Activity activity, Intent intent) {
        if (intent != null) {
            if (activity instanceof RuntimeActivity) {
                RuntimeActivity runtimeActivity = (RuntimeActivity) activity;
                if (LauncherClientImpl.INSTANCE.respond(intent)) {
                    // Stores the caller package so getPackage can later read it from this intent.
                    intent.putExtra("EXTRA_APP", runtimeActivity.getPackage());
                    LauncherManager.launch(activity, intent);
                    return true;
                }
            }
        }
        return false;
    }

    private static class LauncherClientImpl implements LauncherManager.LauncherClient {
        static LauncherClientImpl INSTANCE = new LauncherClientImpl();

        @Override
        public boolean respond(Intent intent) {
            ComponentName componentName = intent.getComponent();
            String className =
                    componentName == null
                    ? null
                    : componentName.getClassName();
            // Matches by class-name string; an intent without a component gives false.
            return "com.evmerel.account.oauth.activity.AuthorizeActivity".equals(className);
        }

        @Override
        public String getPackage(Intent intent) {
            return intent.getStringExtra("EXTRA_APP");
        }

        @Override
        public String getClassName(int id) {
            // Builds a nested class name: id 2 gives "...AccountDispatcher$AuthorizeActivity2", so
            // only ids 0 to 4 name existing classes.
            return AccountDispatcher.class.getName() + "$AuthorizeActivity" + id;
        }

        @Override
        public void launch(Context context, Intent intent) {
            context.startActivity(intent);
        }

        @Override
        public boolean needLauncherId() {
            return true;
        }
    }

    public static class AuthorizeActivity0 extends AuthorizeActivity {}

    public static class AuthorizeActivity1 extends AuthorizeActivity {}

    public static class AuthorizeActivity2 extends AuthorizeActivity {}

    public static class AuthorizeActivity3 extends AuthorizeActivity {}

    public static class AuthorizeActivity4 extends AuthorizeActivity {}

    public static LauncherManager.LauncherClient getLauncherClient() {
        return LauncherClientImpl.INSTANCE;
    }
}
