/*
 * Holds at most one pending command: add and addToFirst block while a command is queued until
 * finish or clearAll removes it from another thread, and peekFirst reads the current command
 * without removing it.
 */
package com.vivo.agentsdk.intentparser;

import java.util.concurrent.LinkedBlockingDeque;

public class CommandQueue {
    /**
     * Capacity 1 is what makes add wait for the previous command to finish.
     */
    private LinkedBlockingDeque<Object> mCommandQueue = new LinkedBlockingDeque<>(1);

    /*
     * 增加指令
     * */
    public void add(Object object) {
        try {
            mCommandQueue.put(object);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取队列第一个但不出列
     * */
    public Object peekFirst() {
        return mCommandQueue.peekFirst();
    }

    /*
     * 添加第一串队列,并影响peek
     * */
    public void addToFirst(Object object) {
        try {
            mCommandQueue.putFirst(object);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*
     * 出列当前指令
     * */
    public void finish() {
        mCommandQueue.poll();
    }

    /**
     * 清空队列
     */
    public void clearAll() {
        mCommandQueue.clear();
    }
}
