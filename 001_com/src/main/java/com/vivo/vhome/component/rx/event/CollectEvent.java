package com.vivo.vhome.component.rx.event;

/**
 * A page's collected state changed (type 4182): the page's URL and whether it is now collected.
 */
public class CollectEvent extends NormalEvent {

    private boolean collect;
    private String url;

    public CollectEvent(boolean collect, String url) {
        super(4182);
        this.collect = collect;
        this.url = url;
    }

    public boolean isCollect() {
        return collect;
    }

    public String getUrl() {
        return url;
    }
}
