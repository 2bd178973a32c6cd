package com.allavan.b2c.seo.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-carrier facts of a flight route, kept as the JSON stored in FlightRoutesFAQ.carrierInfoJson.
 */
public class CarrierInfo {
    private JSONObject carrierInfo = new JSONObject();

    public void parseJSON(String jsonStr) {
        if (jsonStr == null) {
            return;
        }
        try {
            carrierInfo = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJSON() {
        return carrierInfo;
    }
}
