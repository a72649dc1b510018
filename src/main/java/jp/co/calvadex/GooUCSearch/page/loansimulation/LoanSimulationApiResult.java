/*
 * Holds the decoded API response: status, message and a result model built from the data object.
 */
package jp.co.calvadex.GooUCSearch.page.loansimulation;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * ローンシミュレーションAPIの結果<br>
 */
public class LoanSimulationApiResult {
    /**
     * ステータス<br>
     */
    public int status = 0;

    /**
     * メッセージ<br>
     */
    public String message = null;

    /**
     * データ<br>
     */
    public LoanSimulationResultModel data = null;

    /**
     * コンストラクタ<br>
     */
    public LoanSimulationApiResult(@Nullable JSONObject json) {
        if (json == null) {
            return;
        }

        this.status = json.optInt("status");
        this.message = json.optString("message");
        // With non-null json, data is never null: a missing data key still yields a model whose
        // fields stay null.
        this.data = new LoanSimulationResultModel(json.optJSONObject("data"));
    }
}
