/*
 * Supplies the prefecture list for the region picker. The parent sends the request to getUrl; when
 * the JSON reply comes back, createViewModel places a fixed section built from the
 * EstimateCommonPrefs enum first, then the sections parsed from the response. Each section becomes
 * a section view model holding one row per prefecture. The parent adapter renders those rows and
 * checks the one whose code matches the selected prefecture.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.enums.EstimateCommonPrefs;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.old.model.PrefData;
import jp.co.calvadex.GooUCSearch.old.model.PrefSectionData;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionRowViewModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionType;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimatePrefDataSource extends EstimateRegionDataSource {

    public EstimatePrefDataSource(EstimateModel model) {
        super(model, EstimateRegionType.PREF);
    }

    @Override
    public void createViewModel(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        List<PrefSectionData> sections = new ArrayList<>();
        sections.add(createCommonlyUsedSection());
        sections.addAll(PrefSectionData.parseFromJsonToArrayList(jsonObject));
        createViewModel(sections);
    }

    @Override
    public String getUrl() {
        // Every "%s" in the format is removed, so the area endpoint is requested without any area
        // code.
        return AppConst.getWebapiGetnumearchareaFormat().replace("%s", "");
    }

    @Override
    public String getTitle() {
        // Returns an HTML fragment in which the prefecture step is coloured red, followed by the
        // city step.
        return "<font color=\"red\">都道府県&nbsp;&gt</font>&nbsp;市区町村";
    }

    @Override
    public String getGroupText(int i) {
        // Strips the section-name unit suffix so the group header shows the bare name. An
        // out-of-range index gets the parent's empty placeholder section.
        return getGroup(i).getSectionName().replace(PrefSectionData.PREF_SECTION_NAME_UNIT, "");
    }

    public PrefSectionData createCommonlyUsedSection() {
        PrefSectionData commonlyUsedSection = new PrefSectionData("よく使われる地域");
        List<PrefData> commonlyPrefs = new ArrayList<>();
        EstimateCommonPrefs[] values = EstimateCommonPrefs.values();
        for (EstimateCommonPrefs estimateCommonPrefs : values) {
            commonlyPrefs.add(new PrefData(estimateCommonPrefs.getPrefCode(), estimateCommonPrefs.getPrefName(), 0));
        }
        commonlyUsedSection.getPrefDatas().addAll(commonlyPrefs);
        return commonlyUsedSection;
    }

    /**
     * Each row's value is the prefecture code, so the parent's isSelectCode can compare it against
     * the prefecture code taken from the EstimateModel.
     */
    public void createViewModel(List<PrefSectionData> sections) {
        for (PrefSectionData sectionData : sections) {
            EstimateRegionSectionViewModel sectionViewModel = EstimateRegionSectionViewModel.create(sectionData.getSectionName());
            List<EstimateRegionRowViewModel> rowViewModels = sectionViewModel.getRowViewModels();
            for (PrefData prefData : sectionData.getPrefDatas()) {
                EstimateRegionRowViewModel rowViewModel = EstimateRegionRowViewModel.create(prefData.getPrefName(), prefData.getPrefCode());
                rowViewModels.add(rowViewModel);
            }
            getViewModels().add(sectionViewModel);
        }
    }
}
