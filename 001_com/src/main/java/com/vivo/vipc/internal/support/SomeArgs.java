package com.vivo.vipc.internal.support;

/**
 * Helper class for passing a variable number of arguments
 * along to a Handler or IPC or similar callback.  Supports
 * pooling, so you should usually call obtain() instead of constructor.
 */
public final class SomeArgs {

    private static SomeArgs poolHead;
    private static int poolSize;

    private static final Object poolLock = new Object();
    private static final int MAX_POOL_SIZE = 10;

    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object arg4;
    public Object arg5;
    public Object arg6;
    public Object arg7;
    public Object arg8;
    public Object arg9;

    public int argi1;
    public int argi2;
    public int argi3;
    public int argi4;
    public int argi5;
    public int argi6;

    private SomeArgs next;
    private boolean inPool;
    int useCount = 0;

    private SomeArgs() {
    }

    /**
     * Return a new SomeArgs instance from the global pool.
     *
     * @return a SomeArgs
     */
    public static SomeArgs obtain() {
        synchronized (poolLock) {
            if (poolSize > 0) {
                final SomeArgs recycle = poolHead;
                poolHead = poolHead.next;
                recycle.next = null;
                recycle.inPool = false;
                poolSize--;
                return recycle;
            }
            return new SomeArgs();
        }
    }

    private void clear() {
        arg1 = null;
        arg2 = null;
        arg3 = null;
        arg4 = null;
        arg5 = null;
        arg6 = null;
        arg7 = null;
        arg8 = null;
        arg9 = null;

        argi1 = 0;
        argi2 = 0;
        argi3 = 0;
        argi4 = 0;
        argi5 = 0;
        argi6 = 0;
    }

    /**
     * Recycles a SomeArgs instance back into the global pool.
     * After calling this method, you must not re-use the instance.
     */
    public void recycle() {
        synchronized (this) {
            if (useCount != 0) {
                return; //in use, can not recycle.
            }
        }

        synchronized (poolLock) {
            if (inPool) {
                throw new IllegalStateException("Already recycled.");
            }
            clear();
            if (poolSize < MAX_POOL_SIZE) {
                next = poolHead;
                inPool = true;
                poolHead = this;
                poolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "SomeArgs{" +
                "arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", arg3=" + arg3 +
                ", arg4=" + arg4 +
                ", arg5=" + arg5 +
                ", arg6=" + arg6 +
                ", arg7=" + arg7 +
                ", arg8=" + arg8 +
                ", arg9=" + arg9 +
                ", argi1=" + argi1 +
                ", argi2=" + argi2 +
                ", argi3=" + argi3 +
                ", argi4=" + argi4 +
                ", argi5=" + argi5 +
                ", argi6=" + argi6 +
                '}';
    }
}
