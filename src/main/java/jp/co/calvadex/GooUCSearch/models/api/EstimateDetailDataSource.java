/*
 * Fetches stock detail for a set of stock IDs in the estimate flow. createWithStockIDs joins the
 * IDs into one comma-separated string, and create checks the bundle and stores that string as the
 * only request parameter. connect then issues a GET whose path ends with that string, and
 * EstimateStockDetailConverter parses the response. The connection state fields come from
 * StockDetailDataSource.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.os.Bundle;
import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Net;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.API;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.helper.StringUtil;

/**
 * 声がけ見積もり AppAPI 中古車詳細データソースクラス
 */

public class EstimateDetailDataSource extends StockDetailDataSource {

    /**
     * 在庫IDパラメータキー
     */
    private static final String PARAM_STOCK_IDS               = "PARAM_STOCK_IDS";

    /**
     * インスタンス化メソッド
     */
    public static EstimateDetailDataSource createWithStockIDs(ArrayList<String> stockIDs) {
        // Null and blank IDs are dropped, and a comma goes only between kept IDs. So ["12", null,
        // " ", "34"] gives "12,34", and a list with no usable IDs gives "".
        Bundle bundle = new Bundle();
        StringBuilder sb = new StringBuilder();
        for (String stockID : stockIDs) {
            if (stockID != null && !StringUtil.isBlank(stockID)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(stockID);
            }
        }
        bundle.putString(PARAM_STOCK_IDS, sb.toString());
        return create(bundle);
    }

    /**
     * インスタンス化メソッド
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public static EstimateDetailDataSource create(Bundle bundle) {
        // The bundle must be non-null and must carry PARAM_STOCK_IDS. Otherwise
        // IllegalArgumentException is thrown.
        if (bundle == null) {
            throw new IllegalArgumentException("args is null");
        }

        if (!bundle.containsKey(PARAM_STOCK_IDS)) {
            throw new IllegalArgumentException("args required PARAM_STOCK_IDS");
        }

        EstimateDetailDataSource dataSource = new EstimateDetailDataSource();
        HashMap<String, String> requestParam = new HashMap<>();
        if (bundle.containsKey(PARAM_STOCK_IDS)) {
            requestParam.put(PARAM_STOCK_IDS, bundle.getString(PARAM_STOCK_IDS));
        }

        dataSource.mRequestParams = requestParam;
        dataSource.connecting = false;
        return dataSource;
    }

    /**
     * 通信メソッド
     */
    @Override
    protected void connect() {
        // 通信
        mResultModel = null;
        // Clears the previous result and failure so each run starts fresh. Registration is skipped
        // when already registered, because EventBus rejects registering the same subscriber twice.
        isFailed = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        connecting = true;
        final Converter converter = new EstimateStockDetailConverter();
        // For "12,34" the path is "usedcars/stock-ids/12,34". The tag Net returns is kept in
        // apiTag.
        apiTag = Net.with(API.create("usedcars/stock-ids/" + mRequestParams.get(PARAM_STOCK_IDS)), converter).connectGet();

    }

}
