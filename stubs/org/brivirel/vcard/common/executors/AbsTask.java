package org.brivirel.vcard.common.executors;

/**
 * Stand-in for the card engine's AbsTask (the engine is not in the tree and no registry serves
 * it): work run on an executor, whose result is handed to onPostExecute on the main thread.
 */
public abstract class AbsTask<T> implements Runnable {
    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    @Override
    public void run() {
        final T result = doInBackground();
        Executors.ui().execute(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }
}
