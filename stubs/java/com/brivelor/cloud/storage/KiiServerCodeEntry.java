// Stand-in for the cloud-storage SDK's KiiServerCodeEntry. The one entry the app calls, "getServerTime", answers the
// cloud's current time as "yyyy/MM/dd HH:mm:ss.SSS" in the zone asked ("JP": Japan time); any other entry answers an
// empty result.
package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.exception.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class KiiServerCodeEntry {
    private final String name;

    KiiServerCodeEntry(String name) {
        this.name = name;
    }

    public KiiServerCodeExecResult execute(KiiServerCodeEntryArgument argument) throws AppException, IOException {
        JSONObject result = new JSONObject();
        if ("getServerTime".equals(name)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN);
            String zone = argument.params.optString("timeZone");
            format.setTimeZone(TimeZone.getTimeZone("JP".equals(zone) ? "Asia/Tokyo" : zone));
            try {
                result.put("returnedValue", format.format(new Date()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new KiiServerCodeExecResult(result);
    }
}
