/*
 * Shows nothing itself and only relays: the launching intent's data and extras are moved onto an
 * explicit MainActivity intent, which is started before this activity ends.
 */
package jp.co.calvadex.GooUCSearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 起動画面。通知やディープリンクから開かれたときも、受け取ったデータと extras をそのまま MainActivity に渡して閉じる。
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent received = getIntent();
        Intent intent = new Intent(this, MainActivity.class);
        if (received != null) {
            intent.setData(received.getData());
            // putExtras is only called with a non-null Bundle, so an intent without extras is
            // skipped.
            if (received.getExtras() != null) {
                intent.putExtras(received.getExtras());
            }
        }
        // 既に起動している MainActivity があればそれに渡す
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing right after startActivity keeps this screen off the back stack, so Back from
        // MainActivity does not return here.
        finish();
    }
}
