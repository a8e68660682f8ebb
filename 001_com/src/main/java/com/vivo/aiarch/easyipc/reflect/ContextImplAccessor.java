package com.vivo.aiarch.easyipc.reflect;

import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the hidden fields of the framework's ContextImpl by reflection.
 */
public class ContextImplAccessor {

    private static final String CONTEXT_IMPL = "android.app.ContextImpl";
    private final Context mContextImpl;

    public ContextImplAccessor(Context contextImpl) {
        mContextImpl = contextImpl;
    }

    /**
     * Unwraps the given context down to its ContextImpl; null if there is none.
     */
    public static Context getContextImpl(Context context) {
        Context c = context;
        while (c != null) {
            if (CONTEXT_IMPL.equals(c.getClass().getName())) {
                return c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The LoadedApk of the package. */
    public Object getPackageInfo() {
        return getField("mPackageInfo");
    }

    public Context getOuterContext() {
        return (Context) getField("mOuterContext");
    }

    public ActivityThread getMainThread() {
        return (ActivityThread) getField("mMainThread");
    }

    public IBinder getActivityToken() {
        try {
            Method method = mContextImpl.getClass().getDeclaredMethod("getActivityToken");
            method.setAccessible(true);
            return (IBinder) method.invoke(mContextImpl);
        } catch (Exception e) {
            EasyIpcLog.logException(e);
            return null;
        }
    }

    private Object getField(String name) {
        try {
            Field field = mContextImpl.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(mContextImpl);
        } catch (Exception e) {
            EasyIpcLog.logException(e);
            return null;
        }
    }
}
