/*
 * Full-screen host for GuaranteeFragment. getGuaranteeIntent places the URL list under
 * "imageurl_array". onCreate sets the result code, inflates the main layout, locks the drawer
 * closed, and then transitGuarantee passes that same extra to the fragment through
 * BaseFragment.doReplaceFragment. The toolbar home item finishes the activity.
 */
package jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.MainActivityEvent;
import jp.co.calvadex.GooUCSearch.main.BaseActivity;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 画像一覧をスワイプして変更可能なフルスクリーンのViewActivity
 * */

public class GuaranteePreviewActivity extends BaseActivity {

    //リクエストコード
    public static final int ORIENTATION_REQUEST_CODE = 100;
    //返却コード
    public static final int ORIENTATION_RESULT_CODE = 101;

    //-------------------オーバーライドメソッド-------------------//

    /**
     * イベント受信（処理なし）
     */
    @Subscribe
    public void setNewMainActivityEvent(MainActivityEvent event) {
    }

    /**
     * Activityインテント
     */
    public static Intent getGuaranteeIntent(Context context, ArrayList<String> imageUrls) {

        Intent intent = new Intent(context, GuaranteePreviewActivity.class);
        // The key must match the one transitGuarantee reads back.
        intent.putExtra("imageurl_array", imageUrls);
        return intent;
    }

    /**
     * @Override onCreate()
     * ライフサイクルイベント
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //リザルトコードの設定
        setResult(ORIENTATION_RESULT_CODE);

        //------ライフサイクルイベント-------////
        setContentView(R.layout.activity_new_main);
        //左からスワイプするドローバーを非表示＆既存処理を非表示
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        //ドロワーを閉じた状態でロック
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Runs after setContentView so that the fragment container already exists.
        transitGuarantee();
    }

    /**
     * onOptionsItemSelected(MenuItem item)
     * アイテムが選択された場合の処理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home/up button closes the activity; every other item goes to the superclass and
            // returns its result.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    //-------------------プライベートメソッド-------------------//

    /**
     * 保証詳細へ遷移
     */
    private void transitGuarantee() {
        ArrayList<String> arrayListUrl = getIntent().getStringArrayListExtra("imageurl_array");
        // Index 1 is passed, but GuaranteeFragment displays element 0 no matter what.
        final GuaranteeFragment fragment = GuaranteeFragment.newInstance(arrayListUrl,
                1);
        BaseFragment.doReplaceFragment(getSupportFragmentManager(), fragment);
    }
        /**
     * @Override onSaveInstanceState(Bundle outState)
     * ライフサイクルイベント
     */

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The marker key is added only when nothing else was saved, so the bundle handed to super
        // is never empty.
        if (outState.isEmpty()) {
            // WORKAROUND
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }

        super.onSaveInstanceState(outState);
    }
}
