/*
 * Base thread whose run calls execute only when shouldRun allows and then logs getExitCode. start
 * sets the volatile running flag before the thread begins. cancel acts only while running: it
 * clears the flag and interrupts, so execute must poll running or handle interruption to stop.
 */
package com.iflytek.speechsdk.pro;

import android.util.Log;

/** 线程工具类 */
public abstract class StoppableThread extends Thread {
    protected volatile boolean running = false;
    
    /**
     * 运行前判断，返回false时不执行线程任务
     */
    boolean shouldRun() {
        return true;
    }
    
    protected abstract void execute();
    
    /**
     * 获取线程退出错误码
     */
    int getExitCode() {
        return 0;
    }
    
    @Override
    public final void start() {
        running = true;
        super.start();
    }
    
    public final void cancel(int errorId) {
        if (!running) {
            return;
        }
        
        running = false;
        
        super.interrupt();
    }
    
    @Override
    public void run() {
        if (shouldRun()) {
            execute();
        }
        
        int exitCode = getExitCode();
        Log.d(getClass().getSimpleName(), "thread " + getName() + " Exit with code:" + exitCode + "\n");
    }
}
