/*
 * Supplies the shop flow's prefecture source with the shared PrefConverter and a fixed
 * SubStockType of NONE. It returns an empty API name, null query maps, no section data and builds
 * no view models. Callers therefore get no request parameters or rows from it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import com.teldarel.framework.connectors.Converter;

import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.PrefResult;
import jp.co.calvadex.GooUCSearch.models.converters.PrefConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;

public class PrefShopDataSource extends PrefDataSource {
    public PrefShopDataSource(PrefType prefType) {
        super(prefType, StockType.SubStockType.NONE);
    }

    @Override
    public Converter getConverter() {
        return new PrefConverter();
    }

    @Override
    public String api() {
        return "";
    }

    @Override
    public Map<String, String> getQuery() {
        // Both parameter maps are null here, so callers must handle null rather than an empty map.
        return null;
    }

    @Override
    public Map<String, String> getStringToParamsWithPrefList() {
        return null;
    }

    @Override
    public PrefSectionViewModel createPrefData(PrefResult prefResult) {
        return null;
    }

    @Override
    public void createViewModel(PrefResult prefResult) {

    }
}
