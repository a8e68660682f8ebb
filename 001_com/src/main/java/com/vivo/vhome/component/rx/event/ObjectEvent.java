/*
 * Event with a caller-chosen type code and a payload object that stays null until setObj is
 * called.
 */
package com.vivo.vhome.component.rx.event;

public class ObjectEvent extends NormalEvent {
    private Object mObj;

    public ObjectEvent(int eventType) {
        super(eventType);
    }

    public Object getObj() {
        return mObj;
    }

    public void setObj(Object obj) {
        this.mObj = obj;
    }
}
