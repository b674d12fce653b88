/*
 * Stand-in for com.reyun.solar.engine.infos.SECustomEventModel of the attribution SDK (not served by
 * any registry). The app builds it as SECustomEventModel(name, properties) and hands it to
 * SolarEngineManager.f(model).
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    private final String eventName;
    private final JSONObject properties;

    public SECustomEventModel(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
