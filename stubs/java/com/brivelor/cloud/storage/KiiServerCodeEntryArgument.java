// Stand-in for the cloud-storage SDK's KiiServerCodeEntryArgument: the JSON parameters of a server-code call.
package com.brivelor.cloud.storage;

import org.json.JSONObject;

public class KiiServerCodeEntryArgument {
    final JSONObject params;

    private KiiServerCodeEntryArgument(JSONObject params) {
        this.params = params;
    }

    public static KiiServerCodeEntryArgument newArgument(JSONObject params) {
        return new KiiServerCodeEntryArgument(params);
    }
}
