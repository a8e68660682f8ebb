/*
 * Passes a thread's exception to an exception handler obtained from DexLoader, doing the work off
 * the calling thread on TrackerExecutor.
 */
package com.vivo.vcode.exception;

import androidx.annotation.Keep;

import com.vivo.vcode.interf.exception.IExceptionHandler;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

@Keep
public final class ExceptionHandlerUtil {
    private static final String TAG = RuleUtil.genTag(ExceptionHandlerUtil.class);

    /**
     * 将线程异常异步交给异常处理器
     * @param thread Thread
     * @param throwable Throwable
     */
    public static void handle(final Thread thread, final Throwable throwable) {
        // A null thread or throwable is dropped with nothing queued.
        if (thread == null || throwable == null) {
            return;
        }

        com.vivo.vcode.executor.TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, StringUtil.concat("ExceptionHandlerUtil handle thread: ", thread,
                        ", throwable: ", throwable));
                // The handler is looked up when the task runs, not when handle() is called; if
                // none is available the exception is only logged.
                IExceptionHandler exceptionHandler = com.vivo.vcode.impl.services.DexLoader.getExceptionHandler();
                if (exceptionHandler != null) {
                    exceptionHandler.handle(thread, throwable, false);
                }
            }
        });
    }
}
