/*
 * Keeps the prefecture search selection as a list of chosen Pref objects and derives every row's
 * checked state from it. A prefecture row is checked when it is in the list, a section row when
 * all its prefectures are, and the country-wide row when every other section is fully checked. The
 * "previous selection" row is checked when all its stored codes are selected. Each set method is a
 * toggle: it returns false and removes when the row is already checked, otherwise it adds and
 * returns true. onCheckedChange routes a tapped row to the matching toggle. It also builds the
 * section and row view models, adding the previous-selection section only when the stored codes
 * match at least one prefecture.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.Pref;
import jp.co.calvadex.GooUCSearch.models.PrefResult;
import jp.co.calvadex.GooUCSearch.models.PrefSection;
import jp.co.calvadex.GooUCSearch.models.converters.PrefConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefCategory;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;

public class PrefSearchDataSource extends PrefDataSource {

    private static final String ZERO_STRING = "0";
    private static final String AREA_SECTION = "地域を選択する";
    private static final String OLD_AREA = "前回選択";
    private static final String ALL = "すべて";
    private static final String API_NAME = "areas/usedcars/numbers";

    /**
     * Comma-separated prefecture codes from the previous search; "0" stands for the whole country.
     */
    private String mOldAreaCodes;
    private SearchConditionBuilder mQueryBuilder;

    /**
     * The only selection state; every is*Check method reads it and every set*Check method changes
     * it.
     */
    private List<Pref> mSelectPrefs;


    public PrefSearchDataSource(PrefType prefType, StockType.SubStockType stockType, SearchConditionBuilder queryBuilder, String oldAreaCodes) {
        super(prefType, stockType);
        mOldAreaCodes = oldAreaCodes;
        mQueryBuilder = queryBuilder;
        mSelectPrefs = new ArrayList<>();
    }

    @Override
    public String api() {
        return API.create(API_NAME);
    }

    @Override
    public Converter getConverter() {
        return new PrefConverter();
    }

    @Override
    public Map<String, String> getQuery() {
        return mQueryBuilder.getParams();
    }

    @Override
    public Map<String, String> getStringToParamsWithPrefList() {
        return mQueryBuilder.getStringToParamsWithPrefList();
    }

    @Override
    public void createViewModel(final PrefResult prefResult) {
        final List<PrefSectionViewModel> viewModels = getViewModels();
        final PrefSectionViewModel oldAreaViewModels = createOldAreaData(prefResult);

        // The previous-selection section is optional and, when present, is added ahead of the main
        // area section.
        if (oldAreaViewModels != null) {
            viewModels.add(oldAreaViewModels);
        }

        viewModels.add(createPrefData(prefResult));

        // 地域を選択するを"すべて"にする
        appendAllString();
    }

    protected boolean isOldAreaCheck(final Pref pref) {
        String prefCode = pref.getPrefCd();
        // 全国をセットする場合は47都道府県のチェックも表現する
        if (ZERO_STRING.equals(prefCode)) {
            // Stored codes of "0" are widened to codes 1 through 47, so a country-wide previous
            // selection counts as checked only when all those prefectures are selected.
            prefCode = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47";
        }
        // Each selected code is removed from a working copy, and the row is checked once nothing
        // is left. For example, stored "13,14" with only 13 selected leaves [14], so the result is
        // false. A selected "0" empties the list at once.
        List<String> oldAreaList = new ArrayList<>(StringUtil.csvToList(prefCode));
        for (Pref cmpPref : mSelectPrefs) {
            if (oldAreaList.isEmpty()) {
                break;
            }
            // 「全て」が選択されていた場合
            if (ZERO_STRING.equals(cmpPref.getPrefCd())) {
                oldAreaList.clear();
                break;
            }

            if (oldAreaList.contains(cmpPref.getPrefCd())) {
                oldAreaList.remove(cmpPref.getPrefCd());
            }
        }

        return oldAreaList.isEmpty();
    }

    protected boolean setOldAreaCheck(final Pref pref) {
        if (isOldAreaCheck(pref)) {
            // The selection is cleared in both branches, so choosing the previous selection
            // replaces the current one rather than adding to it.
            this.clearCheck();
            return false;
        } else {
            this.clearCheck();
            final List<String> oldAreaList = StringUtil.csvToList(mOldAreaCodes);
            final List<PrefSection> prefSectionList = getPrefResult().getData();
            for (PrefSection prefSection : prefSectionList) {
                for (Pref cmpPref : prefSection.getPrefData()) {
                    if (oldAreaList.contains(cmpPref.getPrefCd())) {
                        mSelectPrefs.add(cmpPref);
                    }
                }
            }
            return true;
        }
    }

    protected boolean isCountryWideCheck(final PrefResult prefResult) {
        final List<PrefSection> sectors = prefResult.getData();
        for (PrefSection sectionsViewModel : sectors) {
            // The country-wide section itself is skipped. A section with no prefectures counts as
            // fully checked, because isLargeCheck returns true when it has nothing to test.
            if (!sectionsViewModel.isCountryWide() && !isLargeCheck(sectionsViewModel)) {
                return false;
            }
        }
        return true;
    }

    protected boolean setCountryWideCheck(final PrefResult prefResult) {
        if (isCountryWideCheck(prefResult)) {
            this.clearCheck();
            return false;
        } else {
            this.clearCheck();
            final List<PrefSection> sectors = prefResult.getData();
            for (PrefSection sectionsViewModel : sectors) {
                if (!sectionsViewModel.isCountryWide()) {
                    // Adds every prefecture outside the country-wide section, which is exactly
                    // what isCountryWideCheck needs to return true next time.
                    mSelectPrefs.addAll(sectionsViewModel.getPrefData());
                }
            }
            return true;
        }
    }

    protected boolean isLargeCheck(final PrefSection pref) {
        for (Pref middle : pref.getPrefData()) {
            if (!isMiddleCheck(middle)) {
                return false;
            }
        }
        return true;
    }

    protected boolean setLargeCheck(final PrefSection pref) {
        if (isLargeCheck(pref)) {
            mSelectPrefs.removeAll(pref.getPrefData());
            return false;
        } else {
            // Removing before adding keeps the list free of duplicates when part of the section
            // was already selected.
            mSelectPrefs.removeAll(pref.getPrefData());
            mSelectPrefs.addAll(pref.getPrefData());
            return true;
        }
    }


    protected boolean isMiddleCheck(final Pref pref) {
        return mSelectPrefs.contains(pref);
    }


    protected boolean setMiddleCheck(final Pref pref) {
        if (isMiddleCheck(pref)) {
            mSelectPrefs.remove(pref);
            return false;
        } else {
            mSelectPrefs.add(pref);
            return true;
        }
    }

    protected boolean isSmallCheck(final PrefRowViewModel prefRowViewModel) {
        return false;
    }

    protected boolean setSmallCheck(final PrefRowViewModel prefRowViewModel) {
        return false;
    }

    protected boolean onCheckedChange(final PrefRowViewModel viewModel) {
        boolean onCheck = true;
        if (viewModel.isOldArea()) {
            Pref pref = viewModel.getPref();
            onCheck = setOldAreaCheck(pref);
            // A country-wide previous selection has the code "0". setOldAreaCheck selects only the
            // Pref whose code is "0", which isCountryWideCheck does not test. That selection is
            // therefore replaced by the full country-wide toggle: it finds the sections
            // incomplete, clears the list, adds every prefecture and returns true.
            if (ZERO_STRING.equals(pref.getPrefCd()) && onCheck) {
                onCheck = setCountryWideCheck(getPrefResult());
            }
        } else if (viewModel.isLarge()) {
            PrefSection prefSection = viewModel.getPrefSection();
            if (prefSection.isCountryWide()) {
                onCheck = setCountryWideCheck(getPrefResult());
            } else {
                onCheck = setLargeCheck(prefSection);
            }
        } else if (viewModel.isMiddle()) {
            onCheck = setMiddleCheck(viewModel.getPref());
        } else {
            onCheck = setSmallCheck(viewModel);
        }
        return onCheck;
    }

    protected PrefSectionViewModel createOldAreaData(PrefResult prefResult) {
        if (StringUtil.isEmpty(mOldAreaCodes)) {
            return null;
        }
        final List<PrefSection> sectors = prefResult.getData();
        final List<String> oldAreaList = StringUtil.csvToList(mOldAreaCodes);
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (PrefSection sectionsViewModel : sectors) {
            for (Pref prefRowViewModel : sectionsViewModel.getPrefData()) {
                if (oldAreaList.contains(prefRowViewModel.getPrefCd())) {
                    // Matching the "0" code names the row after its section and takes that Pref's
                    // count alone, dropping any sum made so far, then leaves that section's loop.
                    // For example, stored codes "13,14" with counts 100 and 50 give the name "A,B"
                    // and a count of 150.
                    if (ZERO_STRING.equals(prefRowViewModel.getPrefCd())) {
                        // 全国の場合はセクション名を表示名にする
                        builder.append(sectionsViewModel.getSectionName());
                        count = prefRowViewModel.getPrefCount();
                        break;
                    }
                    count += prefRowViewModel.getPrefCount();
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(prefRowViewModel.getPrefName());
                }
            }
        }

        // If no stored code matched a prefecture, there is no previous-selection section and the
        // caller adds none.
        if (builder.length() == 0) {
            return null;
        }

        Pref pref = new Pref();
        pref.setPrefName(builder.toString());
        pref.setPrefCount(count);
        // The raw stored code string becomes the row's code, which isOldAreaCheck splits again as
        // CSV.
        pref.setPrefCd(mOldAreaCodes);

        PrefRowViewModel oldAreaDataViewModel = new PrefRowViewModel();
        oldAreaDataViewModel.setPrefCategory(PrefCategory.PREF_OLD_AREA);
        oldAreaDataViewModel.setPref(pref);

        List<PrefRowViewModel> viewModels = new ArrayList<>();
        viewModels.add(oldAreaDataViewModel);
        final PrefSectionViewModel oldAreaSectionViewModel = PrefSectionViewModel.create(viewModels);
        oldAreaSectionViewModel.setText(OLD_AREA);
        oldAreaSectionViewModel.setRowViewModels(viewModels);
        return oldAreaSectionViewModel;
    }

    @Override
    public PrefSectionViewModel createPrefData(PrefResult prefResult) {
        final PrefSectionViewModel viewModel = new PrefSectionViewModel();
        viewModel.setText(AREA_SECTION);

        // 関東等の大枠の名称付ける
        List<PrefRowViewModel> viewModels = new ArrayList<>();
        for (PrefSection sectionsViewModel : prefResult.getData()) {
            // 大枠を追加
            viewModels.add(PrefRowViewModel.create(sectionsViewModel));
            // 都道府県を追加
            for (Pref prefRowViewModel : sectionsViewModel.getPrefData()) {
                // The country-wide section's own Pref rows are left out, so the section row alone
                // stands for the whole country.
                if (prefRowViewModel.isCountryWide()) {
                    continue;
                }
                viewModels.add(PrefRowViewModel.create(prefRowViewModel));
            }
        }

        viewModel.getRowViewModels().addAll(viewModels);
        return viewModel;
    }

    private void appendAllString() {
        for (final PrefSectionViewModel viewModel : getViewModels()) {
            for (final PrefRowViewModel rowViewModel : viewModel.getRowViewModels()) {
                // Every section row except the country-wide one is labelled "all"; this runs after
                // the rows are built, so it also covers both sections created just before.
                if (rowViewModel.getPrefCategory() == PrefCategory.PREF_LARGE && !rowViewModel.getPrefSection().isCountryWide()) {
                    rowViewModel.setUnit(ALL);
                }
            }
        }
    }

    public SearchConditionBuilder getQueryBuilder() {
        return mQueryBuilder;
    }

    public Pref getSelectPrefConnect() {
        Pref pref = new Pref();

        // With everything checked, the result is a single country-wide entry rather than a list of
        // all prefectures.
        boolean isCountryWide = isCountryWideCheck(getPrefResult());
        StringBuilder connectCodes = new StringBuilder();
        StringBuilder connectNames = new StringBuilder();
        int count = 0;

        // 全国チェック時は全国のみを返す
        if (isCountryWide) {
            for (PrefSection sectionsViewModel : getPrefResult().getData()) {
                // 全国のみをqueryに格納
                if (sectionsViewModel.isCountryWide()) {
                    // Assumes the country-wide section has at least one Pref, and uses the first
                    // Pref's code together with the section's own name and count.
                    Pref aPref = sectionsViewModel.getPrefData().get(0);
                    connectCodes.append(aPref.getPrefCd());
                    connectNames.append(sectionsViewModel.getSectionName());
                    count = sectionsViewModel.getCount();
                    break;
                }
            }
        } else {
            for (PrefSection sectionsViewModel : getPrefResult().getData()) {
                for (Pref prefRowViewModel : sectionsViewModel.getPrefData()) {
                    // Codes and names follow the order of the API result, not the order of
                    // selection. An empty selection gives empty strings and a count of 0.
                    if (mSelectPrefs.contains(prefRowViewModel)) {
                        if (connectCodes.length() > 0) {
                            connectCodes.append(",");
                            connectNames.append(",");
                        }
                        connectCodes.append(prefRowViewModel.getPrefCd());
                        connectNames.append(prefRowViewModel.getPrefName());
                        count += prefRowViewModel.getPrefCount();
                    }
                }
            }
        }
        pref.setPrefCd(connectCodes.toString());
        pref.setPrefName(connectNames.toString());
        pref.setPrefCount(count);
        return pref;
    }

    public boolean isSelected() {
        return mSelectPrefs.isEmpty();
    }

    /**
     * Rebuilds the sections for new previous codes from the stored result; the current selection
     * in mSelectPrefs is kept.
     */
    public void refresh(String oldAreaCodes) {
        mOldAreaCodes = oldAreaCodes;
        getViewModels().clear();
        createViewModel(getPrefResult());
    }

    public void clearCheck() {
        mSelectPrefs.clear();
    }

}
