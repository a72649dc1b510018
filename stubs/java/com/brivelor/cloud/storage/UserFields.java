// Stand-in for the cloud-storage SDK's UserFields: custom user fields handed to KiiUser.update.
package com.brivelor.cloud.storage;

import org.json.JSONObject;

public class UserFields {
    final JSONObject fields = new JSONObject();

    public void set(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
