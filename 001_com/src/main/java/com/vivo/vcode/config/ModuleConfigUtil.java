/*
 * Answers module configuration queries by running each lookup on the shared TrackerExecutor thread
 * and waiting at most two seconds for the result. Each lookup fetches the configuration object
 * from DexLoader at call time and returns a fallback when that object is null. Any interruption,
 * failure inside the lookup, timeout or cancellation is logged and replaced by the same fallback,
 * so callers get false or null rather than an exception. Because the executor has a single thread,
 * queued work ahead of a lookup counts against its two-second wait.
 */
package com.vivo.vcode.config;

import android.support.annotation.Keep;

import com.vivo.vcode.executor.TrackerExecutor;
import com.vivo.vcode.impl.services.DexLoader;
import com.vivo.vcode.interf.config.IModuleConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 配置封装工具类
 *
 */
@Keep
public final class ModuleConfigUtil {
    private static final String TAG = "ModuleConfigUtil";

    /**
     * 获取 配置 是否已经更新，或者有他们更新时是非法的模块id
     *
     * @param moduleId 模块id
     * @return true 已经更新，传过来的是非法的模块id
     */
    public static boolean hasUpdatedConfigOrIllegal(final String moduleId) {
        // Module ids the rule rejects return true at once, without any work on the executor.
        if (!RuleUtil.isLegalModuleId(moduleId)) {//内部进行合法性判断
            return true;
        }
        // The lookup runs on the executor thread, so configuration access stays on that one thread
        // while this caller blocks.
        Future future = TrackerExecutor.getInstance().submit(new Callable() {
            @Override
            public Boolean call() {
                IModuleConfig moduleConfig = DexLoader.getModuleConfig();
                if (moduleConfig != null) {
                    return moduleConfig.hasUpdatedConfigOrIllegal(moduleId);
                } else {
                    LogUtil.e(TAG, "moduleConfig null by fatal");
                    // A missing configuration object yields false, the same answer as a timeout.
                    return false;
                }
            }
        });
        try {
            // Blocks for at most two seconds; the task is not cancelled on timeout and may still
            // finish later.
            return (Boolean) future.get(2L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (ExecutionException e) {
            // The cause is logged because the wrapper exception only says that the callable threw.
            LogUtil.e(TAG, "moduleConfig fatal", e.getCause());
        } catch (TimeoutException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (CancellationException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        }
        // Reached after any caught exception, not only a timeout, so false here also covers
        // failures.
        LogUtil.e(TAG, "hasUpdatedConfigOrIllegal fused by timeout");
        return false;
    }

    /**
     * 获取模块允许上传的事件
     *
     * @param moduleId 模块id
     * @return 允许上传的事件列表
     */

    public static List<String> getPermittedEventIds(final String moduleId) {
        // Unlike the check above, the module id is passed on without a legality test.
        Future future = TrackerExecutor.getInstance().submit(new Callable() {
            @Override
            public List<String> call() {
                IModuleConfig moduleConfig = DexLoader.getModuleConfig();
                if (moduleConfig != null) {
                    return moduleConfig.getPermittedEventIds(moduleId);
                } else {
                    LogUtil.e(TAG, "moduleConfig null by fatal");
                    return null;
                }
            }
        });
        try {
            return (List<String>) future.get(2L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e.getCause());
        } catch (TimeoutException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (CancellationException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        }
        LogUtil.e(TAG, "ModuleConfig fused by timeout");
        // Null stands for a missing configuration and for a failed or late lookup alike, so
        // callers cannot tell these cases apart.
        return null;
    }

    /**
     * 获取服务端允许自采集和上传的App列表
     *
     * @return 允许采集App列表
     */
    public static List<String> getPermittedApps() {
        // Same submit-and-wait pattern with no argument; the list comes from the configuration
        // object as is.
        Future future = TrackerExecutor.getInstance().submit(new Callable() {
            @Override
            public List<String> call() {
                IModuleConfig moduleConfig = DexLoader.getModuleConfig();
                if (moduleConfig != null) {
                    return moduleConfig.getPermittedApps();
                } else {
                    LogUtil.e(TAG, "moduleConfig null by fatal");
                    return null;
                }
            }
        });
        try {
            return (List<String>) future.get(2L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e.getCause());
        } catch (TimeoutException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (CancellationException e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "moduleConfig fatal", e);
        }
        LogUtil.e(TAG, "ModuleConfig fused by timeout");
        return null;
    }
}
