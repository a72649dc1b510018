/*
 * Area data source for keyword stock search; it reuses the search data source unchanged except for
 * the inspection entry in the request parameters it builds.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.InspectModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;

public class PrefKeywordSearchDataSource extends PrefSearchDataSource {
    public PrefKeywordSearchDataSource(final PrefType prefType, final StockType.SubStockType subStockType, final SearchConditionBuilder builder, final String prefValue) {
        super(prefType, subStockType, builder, prefValue);
    }

    @Override
    public Map<String, String> getStringToParamsWithPrefList() {
        Map<String, String> params = super.getStringToParamsWithPrefList();
        String key = APIParam.INSPECTION.param();
        // Only an inspection entry that is already present is overwritten with
        // InspectModel.YEAR_HALF; when the key is absent, nothing is added.
        if (params.containsKey(key)) {
            params.put(key, InspectModel.YEAR_HALF.getValue());
        }
        return params;
    }
}
