/*
 * Stand-in for com.reyun.solar.engine.infos.SELoginEventModel of the attribution SDK (not served by
 * any registry). The app builds it as SELoginEventModel(properties) and hands it to
 * SolarEngineManager.h(model).
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SELoginEventModel {
    private final JSONObject properties;

    public SELoginEventModel(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
