// Stand-in for the cloud-storage SDK's KiiBucket: a named set of objects in app, user or group scope. The cloud's data
// lives in memory for the process, keyed by the bucket's URI.
package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KiiBucket {
    private static final Map<String, List<JSONObject>> DATA = new HashMap<>();

    private final String uri;

    KiiBucket(String uri) {
        this.uri = uri;
    }

    String uri() {
        return uri;
    }

    /** The stored objects of this bucket (the cloud's copies). */
    List<JSONObject> stored() {
        synchronized (DATA) {
            List<JSONObject> list = DATA.get(uri);
            if (list == null) {
                list = new ArrayList<>();
                DATA.put(uri, list);
            }
            return list;
        }
    }

    public KiiObject object() {
        return new KiiObject(this, null, new JSONObject());
    }

    public KiiObject object(String objectId) {
        return new KiiObject(this, objectId, new JSONObject());
    }

    public KiiQueryResult query(KiiQuery query) throws AppException, IOException {
        List<KiiObject> found = new ArrayList<>();
        synchronized (DATA) {
            for (JSONObject o : query.apply(stored())) {
                found.add(new KiiObject(this, o.optString("_id"), KiiObject.copy(o)));
            }
        }
        return new KiiQueryResult(found, 0, query.getLimit());
    }

    public int count(KiiQuery query) throws AppException, IOException {
        synchronized (DATA) {
            return query.apply(stored()).size();
        }
    }

    static Object lock() {
        return DATA;
    }
}
