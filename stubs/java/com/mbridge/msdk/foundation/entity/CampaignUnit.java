/* Stand-in for the ad SDK's campaign answer (the SDK itself is not in this project): the session id and the ads of a
 * campaign document, {"session_id": "...", "ads": [{"offer_type": 0, "banner_url": "...", "banner_html": "...",
 * "image_url": "..."}]}. */
package com.mbridge.msdk.foundation.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CampaignUnit {
    private final String document;
    private final String sessionId;
    private final ArrayList<CampaignEx> ads = new ArrayList<>();

    public CampaignUnit(String document) throws JSONException {
        this.document = document;
        JSONObject unit = new JSONObject(document);
        sessionId = unit.optString("session_id");
        JSONArray list = unit.optJSONArray("ads");
        for (int i = 0; list != null && i < list.length(); i++) {
            ads.add(new CampaignEx(list.getJSONObject(i)));
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public ArrayList<CampaignEx> getAds() {
        return ads;
    }

    /** The campaign document as it was received. */
    @Override
    public String toString() {
        return document;
    }
}
