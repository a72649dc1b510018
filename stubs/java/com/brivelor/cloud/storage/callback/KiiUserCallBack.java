// Stand-in for the cloud-storage SDK's KiiUserCallBack: results of KiiUser's asynchronous calls, on the main thread.
package com.brivelor.cloud.storage.callback;

import com.brivelor.cloud.storage.KiiUser;

public abstract class KiiUserCallBack {
    public void onFindCompleted(int token, KiiUser caller, KiiUser foundUser, Exception exception) {
    }

    public void onRefreshCompleted(int token, Exception exception) {
    }
}
