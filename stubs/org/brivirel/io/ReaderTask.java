package org.brivirel.io;

import org.brivirel.common.executors.Executors;

/**
 * Stand-in for the quick-app engine's ReaderTask (the engine is not in the tree and no registry
 * serves it): reads a source on the io pool and hands the text to onPostExecute on the main thread.
 */
public abstract class ReaderTask {
    private final TextReader mReader;
    private final Source mSource;

    public ReaderTask(TextReader reader, Source source) {
        mReader = reader;
        mSource = source;
    }

    protected abstract void onPostExecute(Object result);

    public void executeInPool() {
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                final String result = mReader.read(mSource);
                Executors.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
