/*
 * Obtains the Firebase instance ID token, stores it with GCMPreference and registers it with the
 * push installation service. The token request completes asynchronously, and a failed or empty
 * result is only logged, with no retry.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brivelor.cloud.storage.KiiUser;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;

/**
 * GCM コントローラクラス
 */
public class GCMController {

    /**
     * GCM 処理の執行
     *
     * @param context コンテキスト
     */
    public void executeGCM(Context context) {

        if (context == null) {
            return;
        }

        LogUtil.d("KiiCloud FCM 開始");

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                if (task.getException() != null) {
                    LogUtil.e(task.getException());
                }
                return;
            }

            final String token = task.getResult().getToken();

            if (!StringUtil.isEmpty(token)) {
                LogUtil.d("KiiCloud FCM 設定完了");

                // The token is stored before registration is attempted, so it stays saved even if
                // the installation below fails.
                GCMPreference.setRegistrationId(context.getApplicationContext(), token);

                // Installation runs on its own thread rather than on the main thread, where the
                // Task API delivers this listener by default; a failure is only logged.
                new Thread(() -> {
                    try {
                        KiiUser.pushInstallation(false).install(token);
                        LogUtil.d("KiiCloud RegisterID作成成功");
                    } catch (Exception e) {
                        LogUtil.d("KiiCloud RegisterID作成失敗 = " + e.getMessage());
                    }
                }).start();
            } else {
                LogUtil.d("KiiCloud FCM トークンエラー");
            }
        });
    }
}
