/*
 * Supplies the city step of the estimate region picker. The URL is built once from the estimate's
 * prefecture code, and the JSON array returned from it is parsed into city sections. Each section
 * becomes a section view model, with one row per city, appended to the list held by
 * EstimateRegionDataSource. The class also gives group header text without the prefecture unit
 * suffix and an HTML title for the step.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.old.model.CityData;
import jp.co.calvadex.GooUCSearch.old.model.CitySectionData;
import jp.co.calvadex.GooUCSearch.old.model.PrefSectionData;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionRowViewModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionType;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 市区町村単位取得クラス
 */

public class EstimateCityDataSource extends EstimateRegionDataSource {

    /**
     * 市区町村情報取得URL
     */
    private final String URL;

    /**
     * コンストラクタ
     * @param estimateModel 見積もりモデル
     */
    public EstimateCityDataSource(EstimateModel estimateModel) {
        super(estimateModel, EstimateRegionType.CITY);
        // Formatted once at construction, so a later change to the prefecture code on
        // estimateModel does not change this URL.
        URL = String.format(AppConst.getWebapiEstimateCityFormat(), estimateModel.getPrefCode());
    }

    @Override
    public void createViewModel(String result) throws JSONException {
        // Throws JSONException when the response is not a JSON array, before any view model is
        // added.
        JSONArray prefResults = new JSONArray(result);
        createViewModel(CitySectionData.parseFromJsonToArrayList(prefResults));
    }

    @Override
    public String getGroupText(int groupPosition) {
        // Removes every occurrence of PrefSectionData.PREF_SECTION_NAME_UNIT from the section name
        // of the group at this position.
        return getGroup(groupPosition).getSectionName().replace(PrefSectionData.PREF_SECTION_NAME_UNIT, "");
    }

    @Override
    public String getUrl() {
        return URL;
    }

    @Override
    public String getTitle() {
        // HTML markup with the city part drawn in red, meant for a view that renders HTML entities
        // and font tags.
        return "都道府県&nbsp;&gt&nbsp;<font color=\"red\">市区町村</font>";
    }

    /**
     * 市区町村データからViewModelへ変換
     */
    public void createViewModel(List<CitySectionData> viewModels) {
        // Appends to getViewModels() without clearing it, so calling this twice lists each section
        // twice. Rows keep the order of getCityDatas().
        for (CitySectionData citySection : viewModels) {
            EstimateRegionSectionViewModel sectionViewModel = EstimateRegionSectionViewModel.create(citySection.getSectionName());

            List<EstimateRegionRowViewModel> rowViewModels = sectionViewModel.getRowViewModels();

            for (CityData cityData : citySection.getCityDatas()) {
                rowViewModels.add(EstimateRegionRowViewModel.create(cityData.getCityName(), cityData.getCityCode()));
            }

            getViewModels().add(sectionViewModel);
        }
    }
}
