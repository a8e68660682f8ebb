package com.vivo.ic.crashcollector;

import com.vivo.upgradelibrary.utils.AdapterAndroidQ;

/**
 * The adapter init uses from Q on when the host gives none: no id source, so every id is empty.
 */
class AndroidQAdapter implements AdapterAndroidQ {
    final CrashCollector collector;

    AndroidQAdapter(CrashCollector collector) {
        this.collector = collector;
    }

    @Override
    public String getVaid() {
        return "";
    }

    @Override
    public String getAaid() {
        return "";
    }

    @Override
    public String getOaid() {
        return "";
    }
}
