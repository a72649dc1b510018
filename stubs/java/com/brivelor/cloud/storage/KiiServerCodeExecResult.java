// Stand-in for the cloud-storage SDK's KiiServerCodeExecResult: {"returnedValue": ...} of a server-code call.
package com.brivelor.cloud.storage;

import org.json.JSONObject;

public class KiiServerCodeExecResult {
    private final JSONObject returnedValue;

    KiiServerCodeExecResult(JSONObject returnedValue) {
        this.returnedValue = returnedValue;
    }

    public JSONObject getReturnedValue() {
        return returnedValue;
    }
}
