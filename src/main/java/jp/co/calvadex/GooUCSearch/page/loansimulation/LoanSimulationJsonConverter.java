/*
 * Turns a response body into a LoanSimulationApiResult for the Net requests made by
 * LoanSimulationDataSource.
 */
package jp.co.calvadex.GooUCSearch.page.loansimulation;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

/**
 * ローンシミュレーションのJSONコンバータ<br>
 */
class LoanSimulationJsonConverter implements Converter<String, LoanSimulationApiResult> {

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public LoanSimulationApiResult convert(String body) throws Exception {
        // A malformed body makes this constructor throw JSONException, which propagates out of
        // convert.
        JSONObject object = new JSONObject(body);
        return new LoanSimulationApiResult(object);
    }
}
