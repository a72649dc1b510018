// Stand-in for the cloud-storage SDK's KiiObject: a set of key/value fields in a bucket. save() writes the fields to the
// in-memory cloud (adding _id, _created, _modified, _version and _owner), delete() removes the object.
package com.brivelor.cloud.storage;

import android.net.Uri;

import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class KiiObject {
    private final KiiBucket bucket;
    private String id;
    private JSONObject fields;

    KiiObject(KiiBucket bucket, String id, JSONObject fields) {
        this.bucket = bucket;
        this.id = id;
        this.fields = fields;
    }

    /** The object that {@link #toUri()} names: its bucket's URI, then /objects/ and its id. */
    public static KiiObject createByUri(Uri uri) {
        String s = uri.toString();
        int at = s.lastIndexOf("/objects/");
        return new KiiObject(new KiiBucket(s.substring(0, at)), s.substring(at + "/objects/".length()), new JSONObject());
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Object value(String key) {
        if (!fields.has(key)) {
            throw new IllegalArgumentException("No field " + key);
        }
        return fields.opt(key);
    }

    public String getString(String key) {
        return String.valueOf(value(key));
    }

    public String getString(String key, String fallback) {
        return fields.has(key) ? getString(key) : fallback;
    }

    public int getInt(String key) {
        return ((Number) value(key)).intValue();
    }

    public boolean getBoolean(String key) {
        return (Boolean) value(key);
    }

    public long getCreatedTime() {
        return fields.optLong("_created", -1);
    }

    public Uri toUri() {
        if (id == null) {
            throw new IllegalStateException("The object has not been saved.");
        }
        return Uri.parse(bucket.uri() + "/objects/" + id);
    }

    public JSONObject toJSON() {
        return copy(fields);
    }

    /**
     * The stub only updates the in-memory store, so it never fails for network reasons. The SDK
     * sends a request to the cloud and can throw IOException when that request fails.
     */
    public void save() throws AppException, IOException {
        long now = System.currentTimeMillis();
        synchronized (KiiBucket.lock()) {
            List<JSONObject> stored = bucket.stored();
            JSONObject record = find(stored);
            try {
                if (record == null) {
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                    }
                    record = new JSONObject();
                    record.put("_id", id);
                    record.put("_created", now);
                    record.put("_version", 0);
                    KiiUser owner = KiiUser.getCurrentUser();
                    if (owner != null) {
                        record.put("_owner", owner.id);
                    }
                    stored.add(record);
                }
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.startsWith("_")) {
                        record.put(key, fields.get(key));
                    }
                }
                record.put("_modified", now);
                record.put("_version", record.getInt("_version") + 1);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            fields = copy(record);
        }
    }

    public void delete() throws AppException, IOException {
        synchronized (KiiBucket.lock()) {
            JSONObject record = find(bucket.stored());
            if (record == null) {
                throw new NotFoundException("Object not found", null, NotFoundException.Reason.OBJECT_NOT_FOUND, id);
            }
            bucket.stored().remove(record);
        }
    }

    private JSONObject find(List<JSONObject> stored) {
        for (JSONObject o : stored) {
            if (id != null && id.equals(o.optString("_id"))) {
                return o;
            }
        }
        return null;
    }
}
