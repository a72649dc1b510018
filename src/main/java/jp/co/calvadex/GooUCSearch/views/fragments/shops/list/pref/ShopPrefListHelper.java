/*
 * Converts a ShopPrefListResultModel into the flat, ordered list of ShopPrefListViewModel rows the
 * prefecture list shows, with a view type on each row. createListViewModel, run from both
 * constructors, adds keyword-search, last-search and near-by rows unless isChangeCondition is set.
 * It then adds a national row holding every prefecture code, and finally each section row followed
 * by its prefecture rows. When a SearchConditionBuilder is supplied, its prefecture titles and
 * codes decide which section and prefecture rows start checked.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref;

import android.content.Context;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListModel;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListResultModel;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListSectionModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.LastSearchShopConfig;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopPrefListHelper {
    private static final String COMMA = ",";

    /**
     * The built rows, created once in the constructor and returned by getList.
     */
    private List<ShopPrefListViewModel> list;
    private LastSearchShopConfig config;
    private Context mContext;
    /**
     * When true, only the national row and the section rows are built.
     */
    private boolean isChangeCondition;
    private SearchConditionBuilder mBuilder;

    public ShopPrefListHelper(Context context, ShopPrefListResultModel model, boolean isChangeCondition, SearchConditionBuilder builder) {
        mContext = context;
        this.isChangeCondition = isChangeCondition;
        mBuilder = builder;
        list = createListViewModel(model);
    }

    ShopPrefListHelper(Context context, ShopPrefListResultModel model) {
        mContext = context;
        this.config = new LastSearchShopConfig.Builder().setContext(mContext).build();
        list = createListViewModel(model);
    }

    /**
     * A keyword heading of type 0, followed by a type 1 row with no title.
     */
    private List<ShopPrefListViewModel> createSearchTitleModel() {
        List<ShopPrefListViewModel> viewModels = new ArrayList<>();

        ShopPrefListViewModel viewModel = new ShopPrefListViewModel();
        viewModel.setViewType(0);
        viewModel.setTitle(mContext.getString(R.string.shop_pref_keyword));
        viewModels.add(viewModel);

        viewModel = new ShopPrefListViewModel();
        viewModel.setViewType(1);
        viewModels.add(viewModel);

        return viewModels;
    }

    /**
     * A heading plus one type 2 row marked as last search. Its title is the saved prefecture name,
     * followed by a space and the city name when one is stored: "X" and "Y" give "X Y".
     */
    private List<ShopPrefListViewModel> createLastSearchTitleModel() {
        List<ShopPrefListViewModel> viewModels = new ArrayList<>();

        ShopPrefListViewModel viewModel = new ShopPrefListViewModel();
        viewModel.setViewType(0);
        viewModel.setTitle(mContext.getString(R.string.shop_pref_histories));
        viewModels.add(viewModel);

        Map<String, String> objects = config.loadLastSearchShop();
        viewModel = new ShopPrefListViewModel();
        viewModel.setViewType(2);
        String prefName = objects.get("pref_name");
        String cityName = objects.get("city_name");
        prefName = !StringUtil.isEmpty(cityName) ? prefName + " " + cityName : prefName;
        viewModel.setTitle(prefName);
        viewModel.setLastSearch(true);
        viewModels.add(viewModel);

        return viewModels;
    }

    /**
     * One type 2 row, flagged near-by, for each entry of R.array.distances. The distance text goes
     * into the prefecture code field and into the shop_pref_around format for the title. Without a
     * context, no distance rows are added.
     */
    private List<ShopPrefListViewModel> createNearItemModel() {
        List<ShopPrefListViewModel> viewModels = new ArrayList<>();

        ShopPrefListViewModel viewModel = new ShopPrefListViewModel();
        viewModel.setViewType(0);
        viewModel.setTitle(mContext.getString(R.string.shop_pref_area_around));
        viewModels.add(viewModel);

        for (String item : getDistance()) {
            viewModel = new ShopPrefListViewModel();
            viewModel.setViewType(2);
            viewModel.setTitle(String.format(mContext.getString(R.string.shop_pref_around), item));
            viewModel.setPrefCd(item);
            viewModel.setNearBy(true);
            viewModels.add(viewModel);
        }
        return viewModels;
    }

    /**
     * A heading plus the national row, flagged all. Its code is every prefecture code across all
     * sections joined by commas: sections [1,2] and [3] give "1,2,3".
     */
    private List<ShopPrefListViewModel> createAllSectionModel(List<ShopPrefListSectionModel> models) {
        List<ShopPrefListViewModel> viewModels = new ArrayList<>();

        ShopPrefListViewModel viewModel = new ShopPrefListViewModel();
        viewModel.setViewType(0);
        viewModel.setTitle(mContext.getString(R.string.shop_pref_area));
        viewModels.add(viewModel);

        StringBuilder builder = new StringBuilder();

        for (ShopPrefListSectionModel sectionModel : models) {
            for (ShopPrefListModel item : sectionModel.getItems()) {
                // append comma
                if (builder.length() == 0) {
                    builder.append(String.valueOf(item.getPref_cd()));
                } else {
                    builder.append(COMMA).append(String.valueOf(item.getPref_cd()));
                }
            }
        }

        viewModel = new ShopPrefListViewModel();
        viewModel.setViewType(2);
        viewModel.setTitle(mContext.getString(R.string.national));
        viewModel.setPrefCd(builder.toString());
        viewModel.setAll(true);
        viewModels.add(viewModel);

        return viewModels;
    }

    /**
     * Section ids start at 1 and rise by one per section. Each section row and its prefecture rows
     * share the id, which the fragment uses to group checked titles.
     */
    private List<ShopPrefListViewModel> createStandardSectionViewModels(List<ShopPrefListSectionModel> models) {
        List<String> textNames = getPrefName();
        List<String> textCodes = getPrefCode();
        List<ShopPrefListViewModel> viewModels = new ArrayList<>();

        int i = 1;
        ShopPrefListViewModel viewModelSection = null;
        boolean isSectionChecked = false;

        for (ShopPrefListSectionModel sectionModel : models) {
            viewModelSection = createSectionModel(i, sectionModel, textNames);
            // A non-empty section starts true and is then ANDed with every item's check, so it
            // ends checked only when all its prefectures are checked; an empty section keeps the
            // check createSectionModel gave it. Example: one checked and one unchecked item give
            // false.
            isSectionChecked = !sectionModel.getItems().isEmpty() || viewModelSection.isCheck();
            // Collects the section's prefecture codes as its items are walked.
            List<Integer> codes = new ArrayList<>();
            viewModelSection.setPrefCds(codes);
            viewModels.add(viewModelSection);

            for (ShopPrefListModel item : sectionModel.getItems()) {
                codes.add(item.getPref_cd());
                ShopPrefListViewModel viewModelItem = createItemModel(i, item, viewModelSection, textCodes);
                viewModels.add(viewModelItem);

                isSectionChecked = isSectionChecked && viewModelItem.isCheck();
            }

            viewModelSection.setCheck(isSectionChecked);

            ++i;
        }

        return viewModels;
    }

    /**
     * Gets the selected prefecture titles from the builder, using PREF_CD or, when that is empty,
     * its paramGoola key, and splits them on commas. With no builder the list is empty and nothing
     * starts checked.
     */
    private List<String> getPrefName() {
        String prefName;
        List<String> textNames = new ArrayList<>();
        if (mBuilder != null) {
            prefName = mBuilder.getTitle(APIParam.PREF_CD);

            if (StringUtil.isEmpty(prefName)) {
                prefName = mBuilder.getTitle(APIParam.PREF_CD.paramGoola());
            }

            if (prefName.contains(COMMA)) {
                String[] names = prefName.split(COMMA);
                textNames = new ArrayList<>(Arrays.asList(names));
            } else {
                textNames.add(prefName);
            }
        }

        return textNames;
    }

    /**
     * Same lookup as getPrefName, but for parameter values: "13,14" gives the code strings "13"
     * and "14".
     */
    private List<String> getPrefCode() {
        String prefCode;
        List<String> textCodes = new ArrayList<>();
        if (mBuilder != null) {
            prefCode = mBuilder.getParam(APIParam.PREF_CD);
            if (StringUtil.isEmpty(prefCode)) {
                prefCode = mBuilder.getParam(APIParam.PREF_CD.paramGoola());
            }
            if (prefCode.contains(COMMA)) {
                String[] codes = prefCode.split(COMMA);
                textCodes = new ArrayList<>(Arrays.asList(codes));
            } else {
                textCodes.add(prefCode);
            }
        }

        return textCodes;
    }

    private ShopPrefListViewModel createSectionModel(int i, ShopPrefListSectionModel sectionModel, List<String> textNames) {
        ShopPrefListViewModel viewModel = new ShopPrefListViewModel();
        viewModel.setSectionId(i);
        viewModel.setViewType(3);
        viewModel.setTitle(sectionModel.getSectionName());
        viewModel.setSection(true);

        // A selection containing the national string checks every section; otherwise a section is
        // checked only when its own name was selected.
        if (textNames.contains(mContext.getString(R.string.national))) {
            viewModel.setCheck(true);
        } else if (!textNames.isEmpty() && textNames.contains(sectionModel.getSectionName())) {
            viewModel.setCheck(true);
        }
        viewModel.setPrefCds(new ArrayList<Integer>());
        return viewModel;
    }


    private ShopPrefListViewModel createItemModel(int i,
                                                  ShopPrefListModel item,
                                                  ShopPrefListViewModel sectionViewModel,
                                                  List<String> textCodes) {
        ShopPrefListViewModel viewModelItem;
        viewModelItem = new ShopPrefListViewModel();
        viewModelItem.setSectionId(i);
        viewModelItem.setViewType(4);
        viewModelItem.setTitle(item.getPref());
        viewModelItem.setPrefCd(String.valueOf(item.getPref_cd()));
        viewModelItem.setCount(item.getCount());

        // A checked section checks all its items; otherwise an item is checked when its code, as a
        // string, is among the selected codes, so pref_cd 13 matches "13".
        if (sectionViewModel.isCheck()) {
            viewModelItem.setCheck(true);
        } else if (!textCodes.isEmpty() && textCodes.contains(viewModelItem.getPrefCd())) {
            viewModelItem.setCheck(true);
        }
        return viewModelItem;
    }

    private String[] getDistance() {
        if (mContext == null ) {
            return new String[0];
        }

        return mContext.getResources().getStringArray(R.array.distances);
    }

    /**
     * Row order is fixed: optional top rows first, then the national row, then the sections with
     * their prefectures.
     */
    private List<ShopPrefListViewModel> createListViewModel(ShopPrefListResultModel model) {
        List<ShopPrefListViewModel> list = new ArrayList<>();
        if (!isChangeCondition) {
            list.addAll(createSearchTitleModel());

            // config is set only by the package-private constructor.
            if (config.isLastSearch()) {
                list.addAll(createLastSearchTitleModel());
            }

            list.addAll(createNearItemModel());
        }


        list.addAll(createAllSectionModel(model.getItems()));
        list.addAll(createStandardSectionViewModels(model.getItems()));
        return list;
    }

    public List<ShopPrefListViewModel> getList() {
        return list;
    }
}
