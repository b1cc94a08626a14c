/*
 * Stands in for the Xinstall SDK's attribution data (com.xinstall.model.XAppData): the channel
 * code, the extra data carried by the install or wake-up link, and whether this is the first
 * fetch after install. The no-arg form is the empty answer (no attribution).
 */
package com.xinstall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class XAppData {

    private final String channelCode;
    private final Map<String, String> extraData;
    private final boolean firstFetch;

    public XAppData() {
        this("", Collections.<String, String>emptyMap(), false);
    }

    public XAppData(String channelCode, Map<String, String> extraData, boolean firstFetch) {
        this.channelCode = channelCode == null ? "" : channelCode;
        this.extraData = Collections.unmodifiableMap(
                extraData == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(extraData));
        this.firstFetch = firstFetch;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public boolean isFirstFetch() {
        return firstFetch;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("channelCode", channelCode);
            json.put("data", new JSONObject(extraData));
            json.put("isFirstFetch", firstFetch);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
