// Stand-in for the cloud-storage SDK's ReceivedMessage: a push message's type and its data bundle.
package com.brivelor.cloud.storage;

import android.os.Bundle;

public class ReceivedMessage {
    private final PushMessageBundleHelper.MessageType type;
    private final Bundle message;

    ReceivedMessage(PushMessageBundleHelper.MessageType type, Bundle message) {
        this.type = type;
        this.message = message;
    }

    public PushMessageBundleHelper.MessageType pushMessageType() {
        return type;
    }

    public Bundle getMessage() {
        return message;
    }
}
