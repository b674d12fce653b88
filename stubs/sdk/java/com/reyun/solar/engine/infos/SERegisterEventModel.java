/*
 * Stand-in for com.reyun.solar.engine.infos.SERegisterEventModel of the attribution SDK (not served
 * by any registry). The app builds it as SERegisterEventModel(properties) and hands it to
 * SolarEngineManager.i(model).
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    private final JSONObject properties;

    public SERegisterEventModel(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
