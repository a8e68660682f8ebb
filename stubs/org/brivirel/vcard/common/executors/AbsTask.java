package org.brivirel.vcard.common.executors;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the card engine's AbsTask (the engine is not in the tree and no registry serves
 * it): work run on the executor it is given to, whose result is then handed to onPostExecute on
 * the main thread.
 */
public abstract class AbsTask<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    @Override
    public final void run() {
        final T result = doInBackground();
        MAIN.post(() -> onPostExecute(result));
    }
}
