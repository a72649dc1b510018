/*
 * Ties each narrow-down request to a URL constant, the API parameter its result fills, and a
 * converter. YEAR is the only constant, pairing the year list URL with SYEAR_MIN and a
 * YearConverter. Each constant keeps one converter instance for all its uses.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type;

import com.teldarel.framework.connectors.Converter;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.converters.YearConverter;

public enum NarrowDownRequest {
    YEAR(AppConst.JSON_GOO_YEAR_LIST, APIParam.SYEAR_MIN, new YearConverter());

    private String mUrl;
    private APIParam mAPIParam;
    private Converter mConverter;

    private NarrowDownRequest(String url, APIParam apiParam, Converter converter) {
        mUrl = url;
        mAPIParam = apiParam;
        mConverter = converter;
    }

    public String getUrl() {
        return mUrl;
    }

    public APIParam getAPIParam() {
        return mAPIParam;
    }

    public Converter getConverter() {
        return mConverter;
    }
}
