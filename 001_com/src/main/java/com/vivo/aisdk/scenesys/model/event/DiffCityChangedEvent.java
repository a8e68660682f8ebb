/*
 * Same shape as CityChangedEvent under id 302: the payload is {"level": level}, so level 3 yields
 * {"level":3}. BundleUtils.checkEventLevel refuses id 302 with level 0.
 */
package com.vivo.aisdk.scenesys.model.event;

import com.vivo.aisdk.scenesys.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class DiffCityChangedEvent extends Event {
    private int level;

    public DiffCityChangedEvent(int level) {
        this.level = level;
    }

    public DiffCityChangedEvent(int level, boolean fresh) {
        super(fresh);
        this.level = level;
    }

    @Override
    public int getEventId() {
        return 302;
    }

    @Override
    public String getDataJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
