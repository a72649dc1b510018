// Stand-in for the cloud-storage SDK's PushMessageBundleHelper: tells a push bundle's kind from its keys (a bucket event
// carries "bucketID", a topic message "topic"; anything else is a direct push to the user).
package com.brivelor.cloud.storage;

import android.os.Bundle;

public class PushMessageBundleHelper {
    public enum MessageType {
        PUSH_TO_APP, PUSH_TO_USER, DIRECT_PUSH
    }

    public static ReceivedMessage parse(Bundle bundle) {
        MessageType type = bundle.containsKey("bucketID") ? MessageType.PUSH_TO_APP
                : bundle.containsKey("topic") ? MessageType.PUSH_TO_USER : MessageType.DIRECT_PUSH;
        return new ReceivedMessage(type, bundle);
    }
}
