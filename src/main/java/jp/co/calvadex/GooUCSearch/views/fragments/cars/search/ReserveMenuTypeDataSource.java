/*
 * Fetches reservation-menu data for a given code and reports the outcome to an
 * FWDataSourceHandler. setup stores the handler, registers on EventBus and starts a GET, keeping
 * its tag. Both callbacks ignore other tags, unregister, and then forward the result. A reply
 * counts as success only when its model is non-null and its result equals
 * RESERVE_MENU_RESULT_ZERO. Any other reply is turned into a Failure and passed through onFailure,
 * so that path logs and calls handler.onFailure as well.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.ReserveMenuTypeData;
import jp.co.calvadex.GooUCSearch.models.converters.ReserveMenuConverter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 予約メニューのデータソース
 */

public class ReserveMenuTypeDataSource implements ConnectorInterface {

    /** 通信成功時のリザルト */
    private static final String RESERVE_MENU_RESULT_ZERO = "000";

    /** 通信結果を返すハンドラ */
    private FWDataSourceHandler mHandler;
    /** 通信タグ */
    private String mApiTag;

    /**
     * セットアップ
     * 通信を開始する
     * @param handler FWDataSourceHandler
     * @param StrCode 予約メニューAPIに渡すコード
     */
    public void setup(@NonNull FWDataSourceHandler handler, @NonNull String StrCode) {
        // The handler has to be stored before the request starts, because both callbacks call it.
        mHandler = handler;
        String url = String.format(AppConst.getReserveMenuApiUrl(), StrCode);

        // イベントバス設定
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 通信開始
        mApiTag = Net.with(url, new ReserveMenuConverter())
                .connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        // 保持しているタグでないとき
        if (!success.getTag().equals(mApiTag)) {
            // Replies for other requests on the shared bus are skipped, and this instance stays
            // registered for its own reply.
            return;
        }

        // イベントバスの登録解除
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // 値が取れているかどうかのチェック
        ReserveMenuTypeData data = (ReserveMenuTypeData) success.getModel();
        if (data != null && RESERVE_MENU_RESULT_ZERO.equals(data.getResult())) {
            mHandler.onSuccess(success);
        } else {
            // The Failure reuses the reply's tag, so it passes the tag check in onFailure. By this
            // point the instance is already unregistered, so that step is skipped there.
            onFailure(Failure.create(success.getTag(), new NullPointerException("ReserveMenuTypeData NotFound")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure failure) {
        // 保持しているタグでないとき
        if (!failure.getTag().equals(mApiTag)) {
            return;
        }

        // イベントバスの登録解除
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // NULL例外が発生した場合と、通信の失敗時はここに入る
        LogUtil.e(failure.getException());
        // 失敗をHandelerにコールする
        mHandler.onFailure(failure);
    }

}
