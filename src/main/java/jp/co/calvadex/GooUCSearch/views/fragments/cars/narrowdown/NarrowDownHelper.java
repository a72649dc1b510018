/*
 * Builds the section and row view models for a narrow-down search screen from the conditions held
 * in a SearchConditionBuilder. createViewModels picks one of two assembly paths by StockType. Each
 * section factory makes a header with createSectionViewModel and fills it through shared row
 * factories, which read the builder to preset checked state, spinner positions and shown text. The
 * caller's rowViewModelMap carries rows from one build to the next, and the kantei section writes
 * into it. Several factories set titles or types on shared static models before reading them, so
 * the most recent call decides those values. deleteIgnoreModels then strips rows by APIParam.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.crittercism.app.Crittercism;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.BodyTypeModel;
import jp.co.calvadex.GooUCSearch.models.DistanceModel;
import jp.co.calvadex.GooUCSearch.models.DoorModel;
import jp.co.calvadex.GooUCSearch.models.ExhaustModel;
import jp.co.calvadex.GooUCSearch.models.FuelModel;
import jp.co.calvadex.GooUCSearch.models.GoolaRidingModel;
import jp.co.calvadex.GooUCSearch.models.HandleModel;
import jp.co.calvadex.GooUCSearch.models.InspectModel;
import jp.co.calvadex.GooUCSearch.models.KanteiSelected;
import jp.co.calvadex.GooUCSearch.models.LoanDepositFromToModel;
import jp.co.calvadex.GooUCSearch.models.LoanMonthlyPriceFromToModel;
import jp.co.calvadex.GooUCSearch.models.MissionModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowAudioModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowAvModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowBasicModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowCameraModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowCarModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowCarNavModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowConditionModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowDrivingSupportCarModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowEquipmentEtcModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowEtcModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowExteriorModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowFavoriteModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowGooKanteiModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowGridModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowInteriorModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowKeywordModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowLoanPlanModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowNewStockModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowPrefModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowRearDoorModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowReservationModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSafetyModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowShopModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSpecModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSuperChargerModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowTvModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowValueModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowVisualModel;
import jp.co.calvadex.GooUCSearch.models.NarrowSectionModel;
import jp.co.calvadex.GooUCSearch.models.NarrowSpinnerModel;
import jp.co.calvadex.GooUCSearch.models.PriceFromModel;
import jp.co.calvadex.GooUCSearch.models.PriceToModel;
import jp.co.calvadex.GooUCSearch.models.ReparModel;
import jp.co.calvadex.GooUCSearch.models.WdModel;
import jp.co.calvadex.GooUCSearch.models.relation.BodyTypeKeywordModel;
import jp.co.calvadex.GooUCSearch.models.relation.FromToRelation;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownReservationRowCheckViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowAdViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowBrandViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckValueViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowGridViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowKeywordViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowSingleViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowSpecialViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowStarViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowTransitViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownBrandType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;

/**
 * Holds only static factory methods and one constant, so it keeps no per-instance state. Any state
 * that lasts between calls lives either in the static model constants it mutates or in the
 * rowViewModelMap passed in by the caller.
 */
public class NarrowDownHelper {

    /**
     * Separator used to tell a single prefecture code from a list of several. The city row is
     * offered only when the prefecture API value contains no separator.
     */
    private static final String COMMA = ",";

    /**
     * Entry point for the screen. It sends KEYWORD to the keyword layout and every other StockType
     * to the normal layout. Each path gets a fresh, empty ignore list, so deleteIgnoreModels
     * removes nothing on this route. The dispatch matches the guard at the top of each callee, so
     * the null branches of those methods cannot be reached through here, even though the
     * annotation allows null.
     */
    @Nullable
    public static List<NarrowDownSectionViewModel> createViewModels(
            StockType stockType,
            Map<APIParam, NarrowDownRowViewModel> rowViewModelMap,
            SearchConditionBuilder builder,
            KanteiSelected kanteiSelected) {
        if (stockType == StockType.KEYWORD) {
            return createKeyWordViewModels(stockType, rowViewModelMap, builder, new ArrayList<APIParam>(), kanteiSelected);
        } else {
            return createNormalViewModels(stockType, rowViewModelMap, builder, new ArrayList<APIParam>(), kanteiSelected);
        }
    }

    /**
     * Assembles the full section list for every stock type except KEYWORD, which returns null. The
     * order of the add calls is the order of the sections on screen. rowViewModelMap is handed to
     * the condition, reservation and kantei factories; the kantei factory may add an entry to it.
     * ignoreModels is applied last, after every section has been built.
     */
    @Nullable
    public static List<NarrowDownSectionViewModel> createNormalViewModels(
            StockType stockType,
            Map<APIParam, NarrowDownRowViewModel> rowViewModelMap,
            SearchConditionBuilder builder,
            List<APIParam> ignoreModels,
            KanteiSelected kanteiSelected) {
        // Guard so that keyword searches never get the normal layout; the caller must use
        // createKeyWordViewModels for them.
        if (stockType == StockType.KEYWORD) {
            return null;
        }

        List<NarrowDownSectionViewModel> viewModels = new ArrayList<>();
        // Shop stock lists the cars of one shop, and this branch leaves the prefecture and city
        // section out for it. Every other non-keyword type gets that section first.
        if (stockType != StockType.SHOP_STOCK) {
            viewModels.add(createPrefModel(stockType, builder));
        }
        viewModels.add(createCarModel(stockType, builder));
        viewModels.add(createPriceModel(stockType, builder));
        viewModels.add(createLoanPlanModel(builder));
        viewModels.add(createConditionModel(stockType, rowViewModelMap, builder));
        viewModels.add(createSpecModel(stockType, builder));
        viewModels.add(createShopModel(stockType, builder));
        viewModels.add(createNewStockModel(builder));
        viewModels.add(createOnlineReservationModel(stockType, rowViewModelMap, builder));
        viewModels.add(createGooKanteiModel(rowViewModelMap, builder, kanteiSelected));
        viewModels.add(createFavoriteModel(stockType, builder));
        viewModels.add(createEquipmentModel());
        viewModels.add(createCarNavModel(stockType, builder));
        viewModels.add(createTvModel(stockType, builder));
        viewModels.add(createAudioModel(stockType, builder));
        viewModels.add(createVisualModel(builder));
        viewModels.add(createAvModel(builder));
        viewModels.add(createInteriorModel(stockType, builder));
        viewModels.add(createExteriorModel(stockType, builder));
        viewModels.add(createCameraModel(builder));
        viewModels.add(createBasicModel(stockType, builder));
        viewModels.add(createRearDoorModel(stockType, builder));
        viewModels.add(createSafetyModel(stockType, builder));
        viewModels.add(createDrivingSupportCarModel(stockType, builder));
        viewModels.add(createSuperChargerModel(builder));
        viewModels.add(createEquipmentEtcModel(stockType, builder));
        viewModels.add(createEtcModel(stockType, builder));
        viewModels.add(createKeywordModel(stockType, builder));

        // Rows are removed after every section exists, so a section whose only rows are ignored
        // remains in the list with no rows.
        return deleteIgnoreModels(stockType, viewModels, ignoreModels);
    }

    /**
     * Assembles the shorter layout used only for KEYWORD; any other stock type returns null.
     * Prefecture and price are merged into one section through createPrefPriceModel. The loan
     * plan, new stock, online reservation, visual, AV and camera sections are never added on this
     * path. The order also differs from the normal layout: for example, the favorite and shop
     * sections come right after price here.
     */
    @Nullable
    public static List<NarrowDownSectionViewModel> createKeyWordViewModels(
            StockType stockType,
            Map<APIParam, NarrowDownRowViewModel> rowViewModelMap,
            SearchConditionBuilder builder,
            List<APIParam> ignoreModels,
            KanteiSelected kanteiSelected) {
        if (stockType != StockType.KEYWORD) {
            return null;
        }

        List<NarrowDownSectionViewModel> viewModels = new ArrayList<>();
        // Car conditions come first on this layout, ahead of the combined prefecture and price
        // section.
        viewModels.add(createCarModel(stockType, builder));
        viewModels.add(createPrefPriceModel(stockType, builder));
        viewModels.add(createFavoriteModel(stockType, builder));
        viewModels.add(createShopModel(stockType, builder));
        viewModels.add(createConditionModel(stockType, rowViewModelMap, builder));
        viewModels.add(createGooKanteiModel(rowViewModelMap, builder, kanteiSelected));
        viewModels.add(createSpecModel(stockType, builder));
        viewModels.add(createEquipmentModel());
        viewModels.add(createCarNavModel(stockType, builder));
        viewModels.add(createTvModel(stockType, builder));
        viewModels.add(createAudioModel(stockType, builder));
        viewModels.add(createInteriorModel(stockType, builder));
        viewModels.add(createExteriorModel(stockType, builder));
        viewModels.add(createBasicModel(stockType, builder));
        viewModels.add(createRearDoorModel(stockType, builder));
        viewModels.add(createSafetyModel(stockType, builder));
        viewModels.add(createDrivingSupportCarModel(stockType, builder));
        viewModels.add(createSuperChargerModel(builder));
        viewModels.add(createEquipmentEtcModel(stockType, builder));
        viewModels.add(createEtcModel(stockType, builder));
        viewModels.add(createKeywordModel(stockType, builder));

        return deleteIgnoreModels(stockType, viewModels, ignoreModels);
    }

    /**
     * Builds the car section: one or more brand rows, then a model and grade row unless the search
     * is by keyword. The section title is written into the shared CAR_MODEL constant before the
     * header copies it. A keyword call and a normal call therefore leave different text behind for
     * any other reader of that constant.
     */
    public static NarrowDownSectionViewModel createCarModel(
            StockType stockType,
            SearchConditionBuilder builder) {

        // setText must run before createSectionViewModel, because the header reads the text once,
        // at creation time.
        if (stockType == StockType.KEYWORD) {
            NarrowSectionModel.CAR_MODEL.setText("車種条件");
        } else {
            NarrowSectionModel.CAR_MODEL.setText("車種");
        }

        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.CAR_MODEL);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        // Brand rows come from the builder's car data. There may be several of them, so they are
        // added as a block.
        rowViewModels.addAll(createBrandViewModels(stockType, builder));
        // Keyword searches offer no separate grade row; grades can only be chosen on the normal
        // layout.
        if (stockType != StockType.KEYWORD) {
            rowViewModels.add(createGradeViewModel(builder));
        }

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the location section: a prefecture row, plus a city row when exactly one prefecture
     * is chosen. Example: an API value of "13" adds the city row; "13,14" does not, because it
     * contains a comma; an empty value does not either. The prefecture row shows its fallback
     * label when the builder has no title for that parameter.
     */
    public static NarrowDownSectionViewModel createPrefModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.PREF);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        // The prefecture row is kept in a local so that its API value can be read back to decide
        // on the city row.
        NarrowDownRowTransitViewModel prefTransitViewModel = createTransitViewModel(NarrowRowPrefModel.PREF, "全国", builder);
        rowViewModels.add(prefTransitViewModel);
        String prefViewModelApiValue = prefTransitViewModel.getAPIValue();
        // Both tests are needed. The empty test hides the city row when no prefecture is set at
        // all, and the comma test hides it when several are set.
        if (!StringUtil.isEmpty(prefViewModelApiValue) && !prefViewModelApiValue.contains(COMMA)) {
            rowViewModels.add(createTransitViewModel(NarrowRowPrefModel.CITY, "指定なし", builder));
        }

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the price section: a from/to spinner row whose lists come from PriceFromModel and
     * PriceToModel, then a grid with the total price and ASK checks. The same parameters appear in
     * createPrefPriceModel, but with a different row type and title.
     */
    public static NarrowDownSectionViewModel createPriceModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.PRICE);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();

        rowViewModels.add(createFromToRowViewModel(NarrowRowPrefModel.PRICE, PriceFromModel.values(), PriceToModel.values(), builder));
        // createGridRowViewModel calls createRowChecks at once to fill the grid, and also stores
        // the callback on the row. The anonymous class captures builder, so if the callback runs
        // again later it reads the builder's state at that time.
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                // TOTAL_PRICE and ASK_IGNORE are shared static models that createPrefPriceModel
                // sets to CHECK_SPACE with a longer title. They are reset to the grid variant here
                // each time, before createCheckViewModel copies their fields, so the result does
                // not depend on which layout was built last.
                NarrowRowPrefModel.TOTAL_PRICE.setType(NarrowDownRowType.CHECK);
                rowChecks.add(createCheckViewModel(NarrowRowPrefModel.TOTAL_PRICE, builder));
                NarrowRowPrefModel.ASK_IGNORE.setTitle("ASKを含めない");
                NarrowRowPrefModel.ASK_IGNORE.setType(NarrowDownRowType.CHECK);
                rowChecks.add(createCheckViewModel(NarrowRowPrefModel.ASK_IGNORE, builder));
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Keyword layout version that merges the location and price sections. It adds the prefecture
     * row, a city row only when the prefecture value is a single code, the price range, and then
     * the total price and ASK checks as standalone rows, not inside a grid. The prefecture and
     * city logic works the same way as in createPrefModel.
     */
    public static NarrowDownSectionViewModel createPrefPriceModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.PREF_AND_PRICE);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        NarrowDownRowTransitViewModel prefTransitViewModel = createTransitViewModel(NarrowRowPrefModel.PREF, "全国", builder);
        rowViewModels.add(prefTransitViewModel);
        String prefViewModelApiValue = prefTransitViewModel.getAPIValue();
        if (!StringUtil.isEmpty(prefViewModelApiValue) && !prefViewModelApiValue.contains(COMMA)) {
            rowViewModels.add(createTransitViewModel(NarrowRowPrefModel.CITY, "指定なし", builder));
        }

        rowViewModels.add(createFromToRowViewModel(NarrowRowPrefModel.PRICE, PriceFromModel.values(), PriceToModel.values(), builder));

        // Switches the shared models to the spaced standalone check style and the longer ASK
        // title. Any later reader of these constants sees these values until createPriceModel sets
        // them again.
        NarrowRowPrefModel.TOTAL_PRICE.setType(NarrowDownRowType.CHECK_SPACE);
        rowViewModels.add(createCheckViewModel(NarrowRowPrefModel.TOTAL_PRICE, builder));
        NarrowRowPrefModel.ASK_IGNORE.setTitle("価格表示なし(ASK)を含めない");
        NarrowRowPrefModel.ASK_IGNORE.setType(NarrowDownRowType.CHECK_SPACE);
        rowViewModels.add(createCheckViewModel(NarrowRowPrefModel.ASK_IGNORE, builder));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * The new stock section has one special row with no icon (resource id 0) and empty description
     * and link, so only its title and checked state carry information.
     */
    public static NarrowDownSectionViewModel createNewStockModel(SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.NEWSTOCK);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createSpecialViewModel(NarrowRowNewStockModel.NEW_STOCK, 0, "", "", builder));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the featured conditions section. The ID car, kantei and plus rows appear for every
     * stock type; the warranty row is added unless the search is by keyword; online reservation,
     * messenger and LINE rows are added only when the type is neither KEYWORD nor SHOP_STOCK. An
     * ad row with empty image and link URLs always comes last.
     */
    public static NarrowDownSectionViewModel createFavoriteModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.FAVORITE);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();

        rowViewModels.add(createSpecialViewModel(NarrowRowFavoriteModel.ID_CAR, R.drawable.narrow_logo_id, NarrowRowFavoriteModel.ID_CAR.getDiscription(), NarrowRowFavoriteModel.ID_CAR.getLink(), builder));
        // Both createSpecialViewModel overloads construct a NarrowDownRowSpecialViewModel, so this
        // cast holds. Only the kantei row also receives the model's API value, which the other
        // special rows never get.
        NarrowDownRowSpecialViewModel kanteiViewModel = (NarrowDownRowSpecialViewModel) createSpecialViewModel(NarrowRowFavoriteModel.GOO_KANTEI, R.drawable.narrow_logo_kantei, NarrowRowFavoriteModel.GOO_KANTEI.getDiscription(), NarrowRowFavoriteModel.GOO_KANTEI.getLink(), builder);
        kanteiViewModel.setApiValue(NarrowRowFavoriteModel.GOO_KANTEI.getAPIValue());
        rowViewModels.add(kanteiViewModel);
        rowViewModels.add(createSpecialViewModel(NarrowRowFavoriteModel.GOO_PLUS, R.drawable.narrow_logo_gooplus, NarrowRowFavoriteModel.GOO_PLUS.getDiscription(), NarrowRowFavoriteModel.GOO_PLUS.getLink(), builder));

        // Keyword searches stop after the first three featured rows; the checks below apply only
        // to the other stock types.
        if (stockType != StockType.KEYWORD) {
            rowViewModels.add(createSpecialViewModel(NarrowRowFavoriteModel.GOO_WARRANTY, R.drawable.narrow_logo_goohosho, NarrowRowFavoriteModel.GOO_WARRANTY.getDiscription(), NarrowRowFavoriteModel.GOO_WARRANTY.getLink(), builder));

            // Shop stock keeps the warranty row but drops the reservation and messaging rows.
            if (stockType != StockType.SHOP_STOCK) {
                rowViewModels.add(createSpecialViewModel(NarrowRowFavoriteModel.ONLINE_RESERVE, R.drawable.narrow_logo_online, NarrowRowFavoriteModel.ONLINE_RESERVE.getDiscription(), NarrowRowFavoriteModel.ONLINE_RESERVE.getLink(), builder));
                rowViewModels.add(createSpecialViewModel(NarrowRowFavoriteModel.MESSENGER, R.drawable.narrow_logo_message, NarrowRowFavoriteModel.MESSENGER.getDiscription(), NarrowRowFavoriteModel.MESSENGER.getLink(), builder));
                rowViewModels.add(createSpecialViewModel(NarrowRowFavoriteModel.LINE_TALK, R.drawable.narrow_logo_line, NarrowRowFavoriteModel.LINE_TALK.getDiscription(), NarrowRowFavoriteModel.LINE_TALK.getLink(), builder));
            }
        }

        // The ad row is created with empty URLs here; the image and link are not set anywhere in
        // this method.
        rowViewModels.add(createAdViewModel(NarrowRowFavoriteModel.GOO_AD, "", ""));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * The shop section has one DEALER special row with no icon and a null link; its description
     * comes from the model. stockType does not change the result.
     */
    public static NarrowDownSectionViewModel createShopModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.SHOP);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createSpecialViewModel(NarrowRowShopModel.DEALER, 0, NarrowRowShopModel.DEALER.getDiscription(), null, builder));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the vehicle condition section. The year range takes its option lists from a row
     * already stored in rowViewModelMap under the YEAR parameter, and uses empty lists when none
     * is stored. Mileage uses DistanceModel for both ends. Inspection and repair are spinners on
     * the normal layout and extra grid checks on the keyword layout, followed by a grid of flag
     * checks.
     */
    public static NarrowDownSectionViewModel createConditionModel(
            StockType stockType,
            Map<APIParam, NarrowDownRowViewModel> rowViewModelMap,
            SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.CONDITION);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        // The map entry under this key must be a NarrowDownRowFromToViewModel, or the cast throws
        // ClassCastException. A missing key gives null, which leads to the empty-list branch
        // below.
        NarrowDownRowFromToViewModel yearViewModel = (NarrowDownRowFromToViewModel) rowViewModelMap.get(NarrowRowConditionModel.YEAR.getParam());
        if (yearViewModel != null) {
            // Only the option titles and values are taken from the stored row. The selected
            // from/to values are read fresh from the builder inside createFromToRowViewModel.
            rowViewModels.add(createFromToRowViewModel(NarrowRowConditionModel.YEAR, yearViewModel.getFroms(), yearViewModel.getFromValues(), yearViewModel.getTos(), yearViewModel.getToValues(), builder));
        } else {
            // With no stored row, the year spinners get four empty lists and so have no choices.
            // The builder's year values are still copied into the row's from/to text and value.
            rowViewModels.add(createFromToRowViewModel(NarrowRowConditionModel.YEAR, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), builder));
        }
        rowViewModels.add(createFromToRowViewModel(NarrowRowConditionModel.DISTANCE, DistanceModel.values(), DistanceModel.values(), builder));

        // Inspection and repair become single-choice spinners only outside keyword searches. The
        // keyword layout shows them as checks inside the grid instead.
        if (stockType != StockType.KEYWORD) {
            rowViewModels.add(createSingleRowViewModel(NarrowRowConditionModel.INSPECTION, InspectModel.values(), builder));
            rowViewModels.add(createSingleRowViewModel(NarrowRowConditionModel.REPAIR_FLG, ReparModel.values(), builder));
        }
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckViewModel(NarrowRowConditionModel.NON_SMOKE, builder));
                rowChecks.add(createCheckViewModel(NarrowRowConditionModel.ONE_OWNER, builder));
                rowChecks.add(createCheckViewModel(NarrowRowConditionModel.NEW_CAR, builder));
                rowChecks.add(createCheckViewModel(NarrowRowConditionModel.NON_USED, builder));
                rowChecks.add(createCheckViewModel(NarrowRowConditionModel.RECORD_BOOK, builder));
                rowChecks.add(createCheckViewModel(NarrowRowConditionModel.SEIBI, builder));
                rowChecks.add(createCheckViewModel(NarrowRowConditionModel.WARRANTY, builder));
                // Keyword counterpart of the two spinners above. These checks use the separate
                // INSPECTION_GOOLA and REPAIR_FLG_GOOLA models.
                if (stockType == StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowConditionModel.INSPECTION_GOOLA, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowConditionModel.REPAIR_FLG_GOOLA, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the appraisal section around a master check row that is kept in rowViewModelMap under
     * APIParam.NONE. Example: on the first build, with a body appraisal value in the builder, the
     * map has no entry, so a checked master row is created and stored, and two star rows follow.
     * On a later build the stored row is reused, and if it has since been unchecked, only the
     * master row is shown.
     */
    public static NarrowDownSectionViewModel createGooKanteiModel(
            Map<APIParam, NarrowDownRowViewModel> rowViewModelMap,
            SearchConditionBuilder builder,
            KanteiSelected kanteiSelected) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.GOO_KANTEI);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        NarrowDownRowCheckViewModel gooKanteiCheckViewModel = null;
        // The stored row is reused as the same object, so its checked state reflects what happened
        // to that object rather than the builder's current values.
        if (rowViewModelMap.containsKey(APIParam.NONE)) {
            gooKanteiCheckViewModel = (NarrowDownRowCheckViewModel) rowViewModelMap.get(APIParam.NONE);
        } else {
            // Either appraisal parameter alone is enough to start the section checked. The null
            // test on builder only covers this branch.
            if (builder != null && (builder.hasValue(APIParam.KANTEI_SYATAI_ID) || builder.hasValue(APIParam.KANTEI_NAISOU_ID))) {
                gooKanteiCheckViewModel = createCheckViewModel(NarrowRowGooKanteiModel.GOO_KANTEI_CHECK, builder);
                gooKanteiCheckViewModel.setChecked(true);
                // This put changes the caller's map, so the next build takes the first branch
                // above and reuses this row.
                rowViewModelMap.put(APIParam.NONE, gooKanteiCheckViewModel);
            }
        }

        if (gooKanteiCheckViewModel != null) {
            rowViewModels.add(gooKanteiCheckViewModel);
            // Star rows for body and interior are shown only while the master check is on.
            if (gooKanteiCheckViewModel.isChecked()) {
                rowViewModels.add(createStarRowViewModel(NarrowRowGooKanteiModel.KANTEI_SYATAI, builder, kanteiSelected));
                rowViewModels.add(createStarRowViewModel(NarrowRowGooKanteiModel.KANTEI_NAISOU, builder, kanteiSelected));
            }
        } else {
            // With no stored row and no appraisal values, the master row is built from the
            // builder's value for its own parameter and is not stored, so the next build checks
            // the builder again.
            rowViewModels.add(createCheckViewModel(NarrowRowGooKanteiModel.GOO_KANTEI_CHECK, builder));
        }

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the online reservation section as a single grid. The client reservation check is left
     * out for shop stock, while the test driving and test ride checks are always present. Every
     * check is built by createReservationCheckViewModel, which takes its text from the model's
     * display title.
     */
    public static NarrowDownSectionViewModel createOnlineReservationModel(
            StockType stockType,
            Map<APIParam, NarrowDownRowViewModel> rowViewModelMap,
            SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.ONLINE_RESERVATION);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                if (stockType != StockType.SHOP_STOCK) {
                    rowChecks.add(createReservationCheckViewModel(NarrowRowReservationModel.RESERVATION_CLIENT, builder));
                }
                rowChecks.add(createReservationCheckViewModel(NarrowRowReservationModel.RESERVE_TEST_DRIVING, builder));
                rowChecks.add(createReservationCheckViewModel(NarrowRowReservationModel.RESERVE_TEST_RIDE, builder));

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the loan plan section: a monthly payment range and a deposit range, each using the
     * same enum for its from and to lists, then a grid of three loan checks. Each check gets the
     * link defined by its model, and is checked by CSV containment against the builder's value.
     */
    public static NarrowDownSectionViewModel createLoanPlanModel(SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.LOAN_PLAN);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createFromToRowViewModel(NarrowRowLoanPlanModel.LOANMONTHLYPRICE, LoanMonthlyPriceFromToModel.values(), LoanMonthlyPriceFromToModel.values(), builder));
        rowViewModels.add(createFromToRowViewModel(NarrowRowLoanPlanModel.LOANDEPOSIT, LoanDepositFromToModel.values(), LoanDepositFromToModel.values(), builder));
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                rowChecks.add(createCheckValueViewModel(NarrowRowLoanPlanModel.LOAN, NarrowRowLoanPlanModel.LOAN.getLink(), builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowLoanPlanModel.ZANKA_LOAN, NarrowRowLoanPlanModel.ZANKA_LOAN.getLink(), builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowLoanPlanModel.ORICO_LOAN, NarrowRowLoanPlanModel.ORICO_LOAN.getLink(), builder));
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Builds the specification section. The normal layout uses the full enums for mission, fuel,
     * door and body, and a transit row for riding capacity. The keyword layout uses fixed subsets
     * for mission, fuel and door, a spinner for riding capacity, and the keyword body list. Color,
     * drive, exhaust range and handle appear on both layouts, and a grid of checks comes last.
     */
    public static NarrowDownSectionViewModel createSpecModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.SPEC);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createTransitViewModel(NarrowRowSpecModel.COLOR, "指定なし", builder));
        if (stockType != StockType.KEYWORD) {
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.MISSION, MissionModel.values(), builder));
        } else {
            // Keyword subset of transmissions. The row's selected position is an index into this
            // array, so the order here decides which entry each position means; a builder value
            // outside the subset falls back to position 0.
            NarrowSpinnerModel[] missionModels = {
                    MissionModel.NONE,
                    MissionModel.AT,
                    MissionModel.MT,
                    MissionModel.CVT,
            };
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.MISSION, missionModels, builder));
        }
        // Drive type, exhaust range and handle use their full enums on both layouts.
        rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.WD, WdModel.values(), builder));
        rowViewModels.add(createFromToRowViewModel(NarrowRowSpecModel.EXHAUST, ExhaustModel.values(), ExhaustModel.values(), builder));
        rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.HANDLE, HandleModel.values(), builder));
        if (stockType != StockType.KEYWORD) {
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.FUEL, FuelModel.values(), builder));
            rowViewModels.add(createTransitViewModel(NarrowRowSpecModel.RIDING_CAPACITY, "指定なし", builder));
        } else {
            // Keyword subset of fuels, in spite of the local's name. As with the mission subset, a
            // builder value not in the array selects position 0.
            NarrowSpinnerModel[] missionModels = {
                    FuelModel.NONE,
                    FuelModel.GAS,
                    FuelModel.DIESEL,
                    FuelModel.EV,
                    FuelModel.HYBRID,
                    FuelModel.PLUGIN_HYBRID,
                    FuelModel.LPG,
                    FuelModel.CNG,
            };
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.FUEL, missionModels, builder));
            // On the keyword layout riding capacity is a spinner using GoolaRidingModel under its
            // own row model, instead of the transit row used on the normal layout.
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.RIDING_CAPACITY_GOOLA, GoolaRidingModel.values(), builder));
        }
        if (stockType != StockType.KEYWORD) {
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.DOOR, DoorModel.values(), builder));
        } else {
            // Keyword subset of door counts; the same fallback to position 0 applies to values
            // outside it.
            NarrowSpinnerModel[] doorModels = {
                    DoorModel.NONE,
                    DoorModel.D_2,
                    DoorModel.D_3,
                    DoorModel.D_4,
                    DoorModel.D_5,
            };
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.DOOR, doorModels, builder));
        }
        // Body type uses a separate keyword list. The normal layout's list comes from
        // BodyTypeModel.getNarrowDownValue rather than from values().
        if (stockType == StockType.KEYWORD) {
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.BODY_KEYWORD, BodyTypeKeywordModel.values(), builder));
        } else {
            rowViewModels.add(createSingleRowViewModel(NarrowRowSpecModel.BODY, BodyTypeModel.getNarrowDownValue(), builder));
        }
        // HYBRID is a value check, ticked when the builder's value contains its API values; the
        // other three are flag checks, ticked when the builder has any value for their parameter.
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                rowChecks.add(createCheckValueViewModel(NarrowRowSpecModel.HYBRID, builder));
                rowChecks.add(createCheckViewModel(NarrowRowSpecModel.CAMPINGCAR, builder));
                rowChecks.add(createCheckViewModel(NarrowRowSpecModel.WELFARE, builder));
                rowChecks.add(createCheckViewModel(NarrowRowSpecModel.COLD_WEATHER_MODEL, builder));
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * The equipment section is only a header: its row list is empty, so deleteIgnoreModels has
     * nothing to remove from it. The equipment rows themselves live in the sections that follow
     * it.
     */
    public static NarrowDownSectionViewModel createEquipmentModel() {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.EQUIPMENT);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Car navigation grid. Keyword searches drop the TV, CD, portable and SD entries. Most entries
     * are value checks matched by CSV containment; PORTABLE_NAV is a flag check.
     */
    public static NarrowDownSectionViewModel createCarNavModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.CAR_NAV);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckValueViewModel(NarrowRowCarNavModel.NAV, builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowCarNavModel.HDD_NAV, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckValueViewModel(NarrowRowCarNavModel.TV_AND_NAV, builder));
                }
                rowChecks.add(createCheckValueViewModel(NarrowRowCarNavModel.DVD_NAV, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckValueViewModel(NarrowRowCarNavModel.CD_NAV, builder));
                }
                rowChecks.add(createCheckValueViewModel(NarrowRowCarNavModel.OTHER_NAV, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowCarNavModel.PORTABLE_NAV, builder));
                    rowChecks.add(createCheckValueViewModel(NarrowRowCarNavModel.SD_NAV, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * TV grid: three value checks for TV kinds, plus a rear seat monitor flag check on the normal
     * layout only.
     */
    public static NarrowDownSectionViewModel createTvModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.TV);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckValueViewModel(NarrowRowTvModel.TV, builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowTvModel.TV_FULL_SEG, builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowTvModel.TV_ONE_SEG, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowTvModel.REARSEAT_MONITOR, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Audio grid of flag checks. The keyword layout leaves out the music player and music server
     * entries, and this method is called on both layouts.
     */
    public static NarrowDownSectionViewModel createAudioModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.AUDIO);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckViewModel(NarrowRowAudioModel.MD_PLAYER, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowAudioModel.MUSIC_PLAYER, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowAudioModel.CD_PLAYER, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowAudioModel.MUSIC_SERVER_PLAYER, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowAudioModel.CASSETTE_PLAYER, builder));

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Visual grid with one flag check per NarrowRowVisualModel constant, in declaration order, so
     * a new constant there adds a check with no change here. Only the normal layout calls this
     * method.
     */
    public static NarrowDownSectionViewModel createVisualModel(SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.VISUAL);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                for (NarrowRowVisualModel model : NarrowRowVisualModel.values()) {
                    rowChecks.add(createCheckViewModel(model, builder));
                }
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * AV grid with one flag check per NarrowRowAvModel constant, in declaration order. Only the
     * normal layout calls this method.
     */
    public static NarrowDownSectionViewModel createAvModel(SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.AV);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                for (NarrowRowAvModel model : NarrowRowAvModel.values()) {
                    rowChecks.add(createCheckViewModel(model, builder));
                }
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Interior grid. Six checks are shared by both layouts; the ottoman, seat air conditioning,
     * half leather, tip-up and electric retractable seat checks are added only outside keyword
     * searches. The checks are interleaved, so the order seen in the grid differs between the two
     * layouts.
     */
    public static NarrowDownSectionViewModel createInteriorModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.INTERIOR);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.LEATHER_SEAT_LIST, builder));
                rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.WALK_THROUGH, builder));
                rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.POWER_SEAT, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.OTTOMAN, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.BENCH_SEAT, builder));
                rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.SEAT_HEATER, builder));
                rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.FULL_FLAT_SEAT, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.SEAT_AIR_CON, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.THREE_ROWS_SEAT, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.HALF_LEATHER, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.TIP_UP_SEAT, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowInteriorModel.ELECTRIC_RETRACTABLE_SEAT, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Exterior grid. The LED head lamp, lift-up, run flat tire, roof rail, air suspension and
     * headlight washer checks are normal-layout only. The aluminum wheel entry is a value check,
     * matched by CSV containment, and the rest are flag checks.
     */
    public static NarrowDownSectionViewModel createExteriorModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.EXTERIOR);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.LED_HEAD_LAMP, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.HID, builder));
                rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.FULL_AERO, builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowExteriorModel.ALUMINUM_WHEEL, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.LIFT_UP, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.LOWDOWN, builder));
                rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.ROOF, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.RUN_FLAT_TIRE, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.ROOF_RAIL, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.AIR_SUSPENSION, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowExteriorModel.HEAD_LIGHT_WASHER, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Camera grid with one flag check per NarrowRowCameraModel constant. Only the normal layout
     * calls this method.
     */
    public static NarrowDownSectionViewModel createCameraModel(SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.CAMERA);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                for (NarrowRowCameraModel model : NarrowRowCameraModel.values()) {
                    rowChecks.add(createCheckViewModel(model, builder));
                }
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Basic equipment grid. Air conditioning, power steering, double air conditioning, power
     * window and idling stop appear on both layouts; downhill assist, drive recorder, clean diesel
     * and center differential lock appear only outside keyword searches.
     */
    public static NarrowDownSectionViewModel createBasicModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.BASIC);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckViewModel(NarrowRowBasicModel.AIR_CON, builder));
                rowChecks.add(createCheckViewModel(NarrowRowBasicModel.POWER_STEERING, builder));
                rowChecks.add(createCheckViewModel(NarrowRowBasicModel.W_AIR_CON, builder));
                rowChecks.add(createCheckViewModel(NarrowRowBasicModel.POWER_WINDOW, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowBasicModel.DOWNHILL_ASSIST, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowBasicModel.IDLING_STOP, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowBasicModel.DRIVE_RECORDER, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowBasicModel.CLEAN_DIESEL, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowBasicModel.CENTER_DIFFERENTIAL_LOCK, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Rear door grid of value checks. The double-side electric single slide door entry is added
     * only outside keyword searches. Each check compares its model's API values with the builder's
     * CSV for the shared parameter.
     */
    public static NarrowDownSectionViewModel createRearDoorModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.REAR_DOOR);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                rowChecks.add(createCheckValueViewModel(NarrowRowRearDoorModel.SLIDE_DOOR, builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowRearDoorModel.DOUBLE_SIDE_SLIDE_DOOR, builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowRearDoorModel.ELECTRIC_SLIDE_DOOR, builder));
                rowChecks.add(createCheckValueViewModel(NarrowRowRearDoorModel.DOUBLE_SIDE_ELECTRIC_SLIDE_DOOR, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckValueViewModel(NarrowRowRearDoorModel.DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDE_DOOR, builder));
                }
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Safety grid. Keyword searches keep only the ABS and ESC checks; every other safety check is
     * added only on the normal layout.
     */
    public static NarrowDownSectionViewModel createSafetyModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.SAFETY);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.AIRBAG_DRIVER, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.AIRBAG_FRONT_PSGR, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.AIRBAG_SIDE, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.ABS, builder));
                rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.ESC, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.CRASH_SAFETY_BODY, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.ANTI_COLLISION_SYSTEM, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.SONAR, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.AUTO_HIGH_LIGHT, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.AUTO_LIGHT, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowSafetyModel.IMPACT_MITIGATION_HEADREST, builder));

                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Driving support grid. Keyword searches keep only the auto cruise control check; adaptive
     * cruise, lane assist, automatic parking and parking assist appear only on the normal layout.
     */
    public static NarrowDownSectionViewModel createDrivingSupportCarModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.DRIVING_SUPPORT);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckViewModel(NarrowRowDrivingSupportCarModel.AUTO_CRUISE_CONTROL, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowDrivingSupportCarModel.ADAPTIVE_CRUISE_CONTROL, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowDrivingSupportCarModel.LANE_ASSIST, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowDrivingSupportCarModel.AUTOMATIC_PARKING, builder));
                    rowChecks.add(createCheckViewModel(NarrowRowDrivingSupportCarModel.PARKING_ASSIST, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Supercharger grid with one flag check per NarrowRowSuperChargerModel constant. It is built
     * the same way on both layouts.
     */
    public static NarrowDownSectionViewModel createSuperChargerModel(SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.SUPERCHARGER);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();
                for (NarrowRowSuperChargerModel model : NarrowRowSuperChargerModel.values()) {
                    rowChecks.add(createCheckViewModel(model, builder));
                }
                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Miscellaneous equipment grid. The electric rear gate and ETC2 checks are added only outside
     * keyword searches.
     */
    public static NarrowDownSectionViewModel createEquipmentEtcModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.EQUIPMENT_ETC);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckViewModel(NarrowRowEquipmentEtcModel.KEY_LESS, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowEquipmentEtcModel.ELECTION_REAR_GATE, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowEquipmentEtcModel.SMART_KEY, builder));
                rowChecks.add(createCheckViewModel(NarrowRowEquipmentEtcModel.ANTI_THEFT, builder));
                rowChecks.add(createCheckViewModel(NarrowRowEquipmentEtcModel.ETC, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowEquipmentEtcModel.ETC2, builder));
                }

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Other conditions grid. ESTIMATE is the only entry left out for keyword searches.
     */
    public static NarrowDownSectionViewModel createEtcModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.ETC);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createGridRowViewModel(NarrowRowGridModel.GRID, new NarrowDownCheckInterface() {
            @Override
            public List<NarrowDownRowCheckValueViewModel> createRowChecks() {
                List<NarrowDownRowCheckValueViewModel> rowChecks = new ArrayList<>();

                rowChecks.add(createCheckViewModel(NarrowRowEtcModel.GOO_COUPON, builder));
                rowChecks.add(createCheckViewModel(NarrowRowEtcModel.PACK, builder));
                if (stockType != StockType.KEYWORD) {
                    rowChecks.add(createCheckViewModel(NarrowRowEtcModel.ESTIMATE, builder));
                }
                rowChecks.add(createCheckViewModel(NarrowRowEtcModel.AUTO_REPLY, builder));
                rowChecks.add(createCheckViewModel(NarrowRowEtcModel.SUB_PHOTO, builder));
                rowChecks.add(createCheckViewModel(NarrowRowEtcModel.MOVIE, builder));
                rowChecks.add(createCheckViewModel(NarrowRowEtcModel.ECOCAR, builder));

                return rowChecks;
            }
        }));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Free-text keyword section. Its single row shows the builder's title for the keyword
     * parameter.
     */
    public static NarrowDownSectionViewModel createKeywordModel(StockType stockType, SearchConditionBuilder builder) {
        NarrowDownSectionViewModel viewModel = createSectionViewModel(NarrowSectionModel.KEYWORD);

        List<NarrowDownRowViewModel> rowViewModels = new ArrayList<>();
        rowViewModels.add(createKeywordViewModel(NarrowRowKeywordModel.KEYWORD, builder));

        viewModel.setRowViewModels(rowViewModels);
        return viewModel;
    }

    /**
     * Reads the model's text and type at the moment it is called. A setText on a shared section
     * model therefore has to run before this call to affect the new header, and later changes do
     * not affect headers that were already built.
     */
    public static NarrowDownSectionViewModel createSectionViewModel(NarrowSectionModel model) {
        NarrowDownSectionViewModel viewModel = new NarrowDownSectionViewModel();
        viewModel.setTitle(model.getText());
        viewModel.setType(model.getType());
        return viewModel;
    }

    /**
     * Convenience overload whose fallback text is empty. The grade row uses it and then replaces
     * the shown value itself.
     */
    public static NarrowDownRowTransitViewModel createTransitViewModel(NarrowRowModel model, SearchConditionBuilder builder) {
        return createTransitViewModel(model, "", builder);
    }

    /**
     * The row's API value is the builder's raw parameter, while the shown value is the builder's
     * title for it, or emptyText when that title is empty. Example: with no prefecture chosen the
     * title is empty, so the prefecture row shows the fallback label given by the caller.
     */
    public static NarrowDownRowTransitViewModel createTransitViewModel(NarrowRowModel model, String emptyText, SearchConditionBuilder builder) {
        NarrowDownRowTransitViewModel viewModel = new NarrowDownRowTransitViewModel();
        setRowViewModel(model, viewModel);
        viewModel.setAPIValue(builder.getParam(model.getParam()));
        String title = builder.getTitle(model.getParam());
        viewModel.setValue(StringUtil.isEmpty(title) ? emptyText : title);
        return viewModel;
    }

    /**
     * Returns the brand and car rows for the car section. Example: two selected cars on a normal
     * search give a FIRST row at index 0 with the title, a NORMAL row at index 1 with a blank
     * title, and an ADD row, three rows in all. A keyword search gets the same two rows without
     * the ADD row.
     */
    public static List<NarrowDownRowViewModel> createBrandViewModels(
            StockType stockType,
            SearchConditionBuilder builder) {
        List<NarrowDownRowViewModel> viewModels = new ArrayList<>();
        NarrowRowCarModel model = NarrowRowCarModel.BRAND_CARS;

        // Without car data the section shows a single EMPTY row with the no-selection label and an
        // empty API value. The early return also skips the ADD row.
        if (!builder.isCarData()) {
            NarrowDownRowBrandViewModel brandViewModel = new NarrowDownRowBrandViewModel();
            setRowViewModel(model, brandViewModel);
            brandViewModel.setValue("指定なし");
            brandViewModel.setAPIValue("");
            brandViewModel.setBrandType(NarrowDownBrandType.EMPTY);
            viewModels.add(brandViewModel);
            return viewModels;
        }

        // When only a brand is chosen, one FIRST row shows the brand's name and code, and again
        // there is no ADD row.
        if (builder.isBrandOnly()) {
            NarrowDownRowBrandViewModel brandViewModel = new NarrowDownRowBrandViewModel();
            setRowViewModel(model, brandViewModel);
            brandViewModel.setValue(builder.brandCdName());
            brandViewModel.setAPIValue(builder.brandCdValue());
            brandViewModel.setBrandType(NarrowDownBrandType.FIRST);
            viewModels.add(brandViewModel);
            return viewModels;
        }

        // The loop indexes both lists by the position in carCds, so the titles list must be at
        // least as long as the values list, or get throws IndexOutOfBoundsException.
        List<String> carCds = builder.getCarValues();
        List<String> carCdNames = builder.getCarTitles();


        for (int i = 0; i < carCds.size(); i++) {
            NarrowDownRowBrandViewModel brandViewModel = new NarrowDownRowBrandViewModel();
            setRowViewModel(model, brandViewModel);

            brandViewModel.setValue(carCdNames.get(i));
            brandViewModel.setAPIValue(carCds.get(i));
            brandViewModel.setIndex(i);
            // Only the first row keeps the model's title, so the label appears once above the
            // whole group of car rows.
            if (i == 0) {
                brandViewModel.setBrandType(NarrowDownBrandType.FIRST);
            } else {
                brandViewModel.setTitle("");
                brandViewModel.setBrandType(NarrowDownBrandType.NORMAL);
            }
            viewModels.add(brandViewModel);
        }

        // The ADD row with an empty API value lets the user add another car; keyword searches
        // never get it.
        if (stockType != StockType.KEYWORD) {
            NarrowDownRowBrandViewModel brandViewModel = new NarrowDownRowBrandViewModel();
            setRowViewModel(model, brandViewModel);
            brandViewModel.setTitle("");
            brandViewModel.setValue("追加");
            brandViewModel.setAPIValue("");
            brandViewModel.setBrandType(NarrowDownBrandType.ADD);
            viewModels.add(brandViewModel);
        }

        return viewModels;
    }

    /**
     * Builds the model and grade row. The shown value set by createTransitViewModel is replaced,
     * while the API value is kept. Examples: both names empty show the no-selection label; model
     * "X" with no grade shows "X"; grade "Y" with no model shows "Y"; both show "X, Y".
     */
    public static NarrowDownRowTransitViewModel createGradeViewModel(SearchConditionBuilder builder) {
        NarrowDownRowTransitViewModel viewModel = createTransitViewModel(NarrowRowCarModel.MODEL_GRADE, builder);

        // Each name is replaced by "" when StringUtil.isEmpty reports it empty, so only non-empty
        // names reach the concatenation below.
        String carModel = StringUtil.isEmpty(builder.carModelCdName()) ? "" : builder.carModelCdName();
        String carModelGrade = StringUtil.isEmpty(builder.carModelGradeCdName()) ? "" : builder.carModelGradeCdName();
        if (StringUtil.isEmpty(carModel) && StringUtil.isEmpty(carModelGrade)) {
            viewModel.setValue("指定なし");
        } else {
            // The ", " separator is added only when both parts are non-empty, so a lone name never
            // gets a leading or trailing separator.
            viewModel.setValue(carModel + (StringUtil.isEmpty(carModel) || StringUtil.isEmpty(carModelGrade) ? "" : ", ") + carModelGrade);
        }

        return viewModel;
    }

    /**
     * Builds reservation checks without setRowViewModel. It sets the same three fields by hand on
     * the reservation subtype, adds the display title as text, and ticks the check when the
     * builder has any value for the parameter.
     */
    public static NarrowDownRowCheckViewModel createReservationCheckViewModel(NarrowRowReservationModel model, SearchConditionBuilder builder) {
        NarrowDownReservationRowCheckViewModel viewModel = new NarrowDownReservationRowCheckViewModel();
        viewModel.setRowType(model.getRowType());
        viewModel.setTitle(model.getTitle());
        viewModel.setAPIParam(model.getParam());
        viewModel.setTextValue(model.getDispTitle());
        viewModel.setChecked(builder.hasValue(model.getParam()));
        return viewModel;
    }

    /**
     * Flag check: it is ticked when the builder has any value for the model's parameter, whatever
     * that value is.
     */
    public static NarrowDownRowCheckViewModel createCheckViewModel(NarrowRowModel model, SearchConditionBuilder builder) {
        NarrowDownRowCheckViewModel viewModel = new NarrowDownRowCheckViewModel();
        setRowViewModel(model, viewModel);
        viewModel.setChecked(builder.hasValue(model.getParam()));
        return viewModel;
    }

    /**
     * Looks up the row model for an API parameter and returns a flag check for it. The table is
     * rebuilt on every call as an anonymous HashMap subclass.
     */
    public static NarrowDownRowCheckViewModel createCheckViewModel(APIParam param, SearchConditionBuilder builder) {
        // When a key is put twice, HashMap keeps the later entry. INSPECTION and REPAIR_FLG
        // therefore end up mapped to their GOOLA models, and RESERVE_CLIENT_FLG to the reservation
        // model rather than the favorite one.
        Map<APIParam, NarrowRowModel> modelMap = new HashMap<APIParam, NarrowRowModel>() {{
            put(APIParam.BRAND_CD, NarrowRowCarModel.BRAND_CARS);
            put(APIParam.CAR_MODEL_CD, NarrowRowCarModel.MODEL_GRADE);

            put(APIParam.PREF_CD, NarrowRowPrefModel.PREF);
            put(APIParam.MUNICIPALITY_ID, NarrowRowPrefModel.CITY);
            put(APIParam.PRICE_MIN, NarrowRowPrefModel.PRICE);
            put(APIParam.TOTAL_PRICE_FLG, NarrowRowPrefModel.TOTAL_PRICE);
            put(APIParam.ASK_IGNORE_FLG, NarrowRowPrefModel.ASK_IGNORE);

            put(APIParam.NEW_FLG, NarrowRowNewStockModel.NEW_STOCK);

            put(APIParam.IDCAR_FLG, NarrowRowFavoriteModel.ID_CAR);
            put(APIParam.WARRANTY_TYPE, NarrowRowFavoriteModel.GOO_KANTEI);
            put(APIParam.GOO_PLUS_FLG, NarrowRowFavoriteModel.GOO_PLUS);
            put(APIParam.GOO_WARRANTY_FLG, NarrowRowFavoriteModel.GOO_WARRANTY);
            put(APIParam.RESERVE_CLIENT_FLG, NarrowRowFavoriteModel.ONLINE_RESERVE);
            put(APIParam.MESSENGER_FLG, NarrowRowFavoriteModel.MESSENGER);
            put(APIParam.LINE_FLG, NarrowRowFavoriteModel.LINE_TALK);

            put(APIParam.DEALER_FLG, NarrowRowShopModel.DEALER);

            put(APIParam.SYEAR_MIN, NarrowRowConditionModel.YEAR);
            put(APIParam.MILEAGE_MIN, NarrowRowConditionModel.DISTANCE);
            put(APIParam.INSPECTION, NarrowRowConditionModel.INSPECTION);
            put(APIParam.REPAIR_FLG, NarrowRowConditionModel.REPAIR_FLG);
            put(APIParam.NON_SMOKE_FLG, NarrowRowConditionModel.NON_SMOKE);
            put(APIParam.ONE_OWNER_FLG, NarrowRowConditionModel.ONE_OWNER);
            put(APIParam.NEW_CAR_FLG, NarrowRowConditionModel.NEW_CAR);
            put(APIParam.NON_USED_FLG, NarrowRowConditionModel.NON_USED);
            put(APIParam.RECORD_BOOK_FLG, NarrowRowConditionModel.RECORD_BOOK);
            put(APIParam.SEIBI_FLG, NarrowRowConditionModel.SEIBI);
            put(APIParam.WARRANTY_FLG, NarrowRowConditionModel.WARRANTY);

            // These two puts replace the INSPECTION and REPAIR_FLG entries made just above.
            put(APIParam.INSPECTION, NarrowRowConditionModel.INSPECTION_GOOLA);
            put(APIParam.REPAIR_FLG, NarrowRowConditionModel.REPAIR_FLG_GOOLA);

            put(APIParam.NONE, NarrowRowGooKanteiModel.GOO_KANTEI_CHECK);
            put(APIParam.KANTEI_SYATAI_ID, NarrowRowGooKanteiModel.KANTEI_SYATAI);
            put(APIParam.KANTEI_NAISOU_ID, NarrowRowGooKanteiModel.KANTEI_NAISOU);

            // This put replaces the favorite row mapping for RESERVE_CLIENT_FLG made earlier in
            // the table.
            put(APIParam.RESERVE_CLIENT_FLG, NarrowRowReservationModel.RESERVATION_CLIENT);
            put(APIParam.RESERVE_TEST_DRIVING_FLG, NarrowRowReservationModel.RESERVE_TEST_DRIVING);
            put(APIParam.RESERVE_TEST_RIDE_FLG, NarrowRowReservationModel.RESERVE_TEST_RIDE);

            put(APIParam.GOO_LOAN, NarrowRowLoanPlanModel.GOO_LOAN);
            put(APIParam.ORICO_LOAN, NarrowRowLoanPlanModel.ORICO_LOAN);
            put(APIParam.ZANKA_LOAN, NarrowRowLoanPlanModel.ZANKA_LOAN);
            put(APIParam.LOAN, NarrowRowLoanPlanModel.LOAN);
            put(APIParam.LOANMONTHLYPRICE_MIN, NarrowRowLoanPlanModel.LOANMONTHLYPRICE);
            put(APIParam.LOANDEPOSIT_MIN, NarrowRowLoanPlanModel.LOANDEPOSIT);

            put(APIParam.COLOR_CD, NarrowRowSpecModel.COLOR);
            put(APIParam.MISSION, NarrowRowSpecModel.MISSION);
            put(APIParam.WD, NarrowRowSpecModel.WD);
            put(APIParam.EXHAUST_MIN, NarrowRowSpecModel.EXHAUST);
            put(APIParam.HANDLE, NarrowRowSpecModel.HANDLE);
            put(APIParam.FUEL_CD, NarrowRowSpecModel.FUEL);
            put(APIParam.RIDING_CAPACITY, NarrowRowSpecModel.RIDING_CAPACITY);
            put(APIParam.RIDING_CAPACITY_6, NarrowRowSpecModel.RIDING_CAPACITY_GOOLA);
            put(APIParam.DOOR_NAME, NarrowRowSpecModel.DOOR);
            put(APIParam.BODY_CD, NarrowRowSpecModel.BODY);
            put(APIParam.HYBRID_CAR, NarrowRowSpecModel.HYBRID);
            put(APIParam.CAMPINGCAR_FLG, NarrowRowSpecModel.CAMPINGCAR);
            put(APIParam.WELFARE_FLG, NarrowRowSpecModel.WELFARE);
            put(APIParam.COLD_WEATHER_MODEL_FLG, NarrowRowSpecModel.COLD_WEATHER_MODEL);

            put(APIParam.SEARCH_POWERSTEERING_FLG, NarrowRowBasicModel.POWER_STEERING);
            put(APIParam.KEYLESS_FLG, NarrowRowEquipmentEtcModel.KEY_LESS);
            put(APIParam.SEARCH_POWERWINDOW_FLG, NarrowRowBasicModel.POWER_WINDOW);
            put(APIParam.SMARTKEY_FLG, NarrowRowEquipmentEtcModel.SMART_KEY);
            put(APIParam.ETC_FLG, NarrowRowEquipmentEtcModel.ETC);
            put(APIParam.ETC_2_FLG, NarrowRowEquipmentEtcModel.ETC2);
            put(APIParam.ANTITHEFT_FLG, NarrowRowEquipmentEtcModel.ANTI_THEFT);
            put(APIParam.AIRCON_FLG, NarrowRowBasicModel.AIR_CON);
            put(APIParam.ADAPTIVE_CRUISE_CONTROL_FLG, NarrowRowDrivingSupportCarModel.ADAPTIVE_CRUISE_CONTROL);
            put(APIParam.WAIRCON_FLG, NarrowRowBasicModel.W_AIR_CON);
            put(APIParam.ELECTION_REAR_GATE_FLG, NarrowRowEquipmentEtcModel.ELECTION_REAR_GATE);
            put(APIParam.IDLING_STOP_FLG, NarrowRowBasicModel.IDLING_STOP);
            put(APIParam.TURBO_CHARGER_FLG, NarrowRowSuperChargerModel.TURBO_CHARGER);
            put(APIParam.SUPER_CHARGER_FLG, NarrowRowSuperChargerModel.SUPER_CHARGER);

            put(APIParam.LEATHERSEAT_LIST_FLG, NarrowRowInteriorModel.LEATHER_SEAT_LIST);
            put(APIParam.WALK_THROUGH_FLG, NarrowRowInteriorModel.WALK_THROUGH);
            put(APIParam.POWER_SEAT_FLG, NarrowRowInteriorModel.POWER_SEAT);
            put(APIParam.SEAT_HEATER_FLG, NarrowRowInteriorModel.SEAT_HEATER);
            put(APIParam.BENCH_SEAT_FLG, NarrowRowInteriorModel.BENCH_SEAT);
            put(APIParam.SEAT_AIRCON_FLG, NarrowRowInteriorModel.SEAT_AIR_CON);
            put(APIParam.FULLFLAT_SEAT_FLG, NarrowRowInteriorModel.FULL_FLAT_SEAT);
            put(APIParam.OTTOMAN_FLG, NarrowRowInteriorModel.OTTOMAN);
            put(APIParam.THREE_ROWS_SEAT_FLG, NarrowRowInteriorModel.THREE_ROWS_SEAT);
            put(APIParam.HID_FLG, NarrowRowExteriorModel.HID);
            put(APIParam.LIFT_UP_FLG, NarrowRowExteriorModel.LIFT_UP);
            put(APIParam.FULLAERO_FLG, NarrowRowExteriorModel.FULL_AERO);
            put(APIParam.LOWDOWN_FLG, NarrowRowExteriorModel.LOWDOWN);
            put(APIParam.ALUMI_WHEEL, NarrowRowExteriorModel.ALUMINUM_WHEEL);
            put(APIParam.ROOF_FLG, NarrowRowExteriorModel.ROOF);

            put(APIParam.NAVI, NarrowRowCarNavModel.NAV);
            put(APIParam.NAVI_HDD, NarrowRowCarNavModel.HDD_NAV);
            put(APIParam.TV_NAVI, NarrowRowCarNavModel.TV_AND_NAV);
            put(APIParam.NAVI_DVD, NarrowRowCarNavModel.DVD_NAV);
            put(APIParam.NAVI_CD, NarrowRowCarNavModel.CD_NAV);
            put(APIParam.NAVI_MEMORY, NarrowRowCarNavModel.OTHER_NAV);
            put(APIParam.SD_NAVI, NarrowRowCarNavModel.SD_NAV);

            put(APIParam.TV_TV, NarrowRowTvModel.TV);
            put(APIParam.TV, NarrowRowTvModel.TV_FULL_SEG);
            put(APIParam.TV_ONESEG, NarrowRowTvModel.TV_ONE_SEG);
            put(APIParam.REARSEAT_MONITOR_FLG, NarrowRowTvModel.REARSEAT_MONITOR);
            put(APIParam.BD_PLAYER_FLG, NarrowRowVisualModel.BD_PLAYER);
            put(APIParam.CASSETTE_PLAYER_FLG, NarrowRowAudioModel.CASSETTE_PLAYER);
            put(APIParam.DVD_PLAYER_FLG, NarrowRowVisualModel.DVD_PLAYER);
            put(APIParam.MUSIC_PLAYER_FLG, NarrowRowAudioModel.MUSIC_PLAYER);
            put(APIParam.CD_PLAYER_FLG, NarrowRowAudioModel.CD_PLAYER);
            put(APIParam.MUSIC_SERVER_FLG, NarrowRowAudioModel.MUSIC_SERVER_PLAYER);
            put(APIParam.MD_PLAYER_FLG, NarrowRowAudioModel.MD_PLAYER);

            put(APIParam.FRONT_CAMERA_FLG, NarrowRowCameraModel.FRONT_CAMERA);
            put(APIParam.ALLRANGE_CAMERA_FLG, NarrowRowCameraModel.ALL_RANGE_CAMERA);
            put(APIParam.SIDE_CAMERA_FLG, NarrowRowCameraModel.SIDE_CAMERA);
            put(APIParam.BACKMONITER_FLG, NarrowRowCameraModel.BACK_MONITOR_CAMERA);

            put(APIParam.SLIDEDOOR_BOTH_AUTO, NarrowRowRearDoorModel.DOUBLE_SIDE_ELECTRIC_SLIDE_DOOR);
            put(APIParam.SLIDEDOOR_BOTH, NarrowRowRearDoorModel.DOUBLE_SIDE_SLIDE_DOOR);
            put(APIParam.SLIDEDOOR_AUTO, NarrowRowRearDoorModel.ELECTRIC_SLIDE_DOOR);
            put(APIParam.SLIDEDOOR, NarrowRowRearDoorModel.SLIDE_DOOR);
            put(APIParam.DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDEDOOR, NarrowRowRearDoorModel.DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDE_DOOR);

            put(APIParam.AIRBAG_DRIVER_FLG, NarrowRowSafetyModel.AIRBAG_DRIVER);
            put(APIParam.ESC_FLG, NarrowRowSafetyModel.ESC);
            put(APIParam.AIRBAG_FRONT_PSGR_FLG, NarrowRowSafetyModel.AIRBAG_FRONT_PSGR);
            put(APIParam.ANTICOLLI_SYSTEM_FLG, NarrowRowSafetyModel.ANTI_COLLISION_SYSTEM);
            put(APIParam.AIRBAG_SIDE_FLG, NarrowRowSafetyModel.AIRBAG_SIDE);
            put(APIParam.CRASH_SAFETY_BODY_FLG, NarrowRowSafetyModel.CRASH_SAFETY_BODY);
            put(APIParam.ABS_FLG, NarrowRowSafetyModel.ABS);

            put(APIParam.GOO_COUPON, NarrowRowEtcModel.GOO_COUPON);
            put(APIParam.PACK_FLG, NarrowRowEtcModel.PACK);
            put(APIParam.ESTIMATE_FLG, NarrowRowEtcModel.ESTIMATE);
            put(APIParam.AUTO_REPLY_FLG, NarrowRowEtcModel.AUTO_REPLY);
            put(APIParam.SUB_PHOTO_FLG, NarrowRowEtcModel.SUB_PHOTO);
            put(APIParam.MOVIE_FLG, NarrowRowEtcModel.MOVIE);
            put(APIParam.ECOCAR_FLG, NarrowRowEtcModel.ECOCAR);

            put(APIParam.KEYWORD, NarrowRowKeywordModel.KEYWORD);
        }};

        // A parameter that is not in the table yields null, so callers must handle a missing
        // check.
        if (modelMap.containsKey(param)) {
            return createCheckViewModel(modelMap.get(param), builder);
        } else {
            return null;
        }
    }

    /**
     * Value check: ticked only when every item of the model's API value CSV appears in the
     * builder's CSV for the parameter. Example: builder "1,3,5" with model "3,5" is ticked; with
     * model "3,4" it is not. An empty builder value is unticked without any parsing.
     */
    public static NarrowDownRowCheckValueViewModel createCheckValueViewModel(NarrowRowValueModel model, SearchConditionBuilder builder) {
        NarrowDownRowCheckValueViewModel viewModel = new NarrowDownRowCheckValueViewModel(model.getAPIValue());
        setRowViewModel(model, viewModel);
        String paramValue = builder.getParam(model.getParam());
        viewModel.setChecked(!StringUtil.isEmpty(paramValue) ? StringUtil.csvToList(paramValue).containsAll(StringUtil.csvToList(model.getAPIValue())) : false);
        return viewModel;
    }

    /**
     * Same containment rule as the overload above, with a link URL stored on the row as well; the
     * loan plan checks pass their model's link here.
     */
    public static NarrowDownRowCheckValueViewModel createCheckValueViewModel(NarrowRowValueModel model, String linkUrl, SearchConditionBuilder builder) {
        NarrowDownRowCheckValueViewModel viewModel = new NarrowDownRowCheckValueViewModel(model.getAPIValue());
        setRowViewModel(model, viewModel);
        viewModel.setLink(linkUrl);
        String paramValue = builder.getParam(model.getParam());
        viewModel.setChecked(!StringUtil.isEmpty(paramValue) ? StringUtil.csvToList(paramValue).containsAll(StringUtil.csvToList(model.getAPIValue())) : false);
        return viewModel;
    }

    /**
     * Generic special row. The icon, description and link come from the arguments, checked state
     * is the builder's flag test, and the text value is the model's plain title.
     */
    public static NarrowDownRowViewModel createSpecialViewModel(
            NarrowRowModel model,
            @DrawableRes int imageId,
            String description,
            String link,
            SearchConditionBuilder builder) {
        NarrowDownRowSpecialViewModel viewModel = new NarrowDownRowSpecialViewModel();
        setRowViewModel(model, viewModel);
        viewModel.setIconImage(imageId);
        viewModel.setDescription(description);
        viewModel.setLinkUrl(link);
        viewModel.setChecked(builder.hasValue(model.getParam()));
        viewModel.setTextValue(model.getTitle());
        return viewModel;
    }

    /**
     * Overload picked when the argument's static type is NarrowRowFavoriteModel. It differs by
     * using the model's display title as the text value, after setting the title again from the
     * model.
     */
    public static NarrowDownRowViewModel createSpecialViewModel(
            NarrowRowFavoriteModel model,
            @DrawableRes int imageId,
            String description,
            String link,
            SearchConditionBuilder builder) {
        NarrowDownRowSpecialViewModel viewModel = new NarrowDownRowSpecialViewModel();
        setRowViewModel(model, viewModel);
        viewModel.setIconImage(imageId);
        viewModel.setDescription(description);
        viewModel.setLinkUrl(link);
        viewModel.setChecked(builder.hasValue(model.getParam()));
        viewModel.setTitle(model.getTitle());
        viewModel.setTextValue(model.getDispTitle());
        return viewModel;
    }

    /**
     * Ad row with no checked state; only its common fields and the two URLs are set.
     */
    public static NarrowDownRowViewModel createAdViewModel(NarrowRowModel model, String imageUrl, String linkUrl) {
        NarrowDownRowAdViewModel viewModel = new NarrowDownRowAdViewModel();
        setRowViewModel(model, viewModel);
        viewModel.setImageUrl(imageUrl);
        viewModel.setLinkUrl(linkUrl);
        return viewModel;
    }

    /**
     * Spinner row. The converter splits the options into parallel title and value lists, and the
     * selection is the index of the builder's value in the value list. Example: values "", "1",
     * "2" with builder "2" select position 2. A value not in the list, including null, makes
     * indexOf return -1, so the first entry is selected.
     */
    public static NarrowDownRowViewModel createSingleRowViewModel(
            NarrowRowModel model,
            NarrowSpinnerModel[] models,
            SearchConditionBuilder builder) {
        NarrowSpinnerModel.SpinnerConverter converter = NarrowSpinnerModel.SpinnerConverter.convert(models);
        NarrowDownRowSingleViewModel viewModel = new NarrowDownRowSingleViewModel();
        setRowViewModel(model, viewModel);
        List<String> list = converter.getTitles();
        List<String> value = converter.getValues();
        viewModel.setList(list);
        viewModel.setValue(value);

        int index = value.indexOf(builder.getParam(model.getParam()));
        viewModel.setSelectPosition(index == -1 ? 0 : index);
        return viewModel;
    }

    /**
     * Converts the two option arrays into title and value lists and hands them to the list-based
     * overload. The from and to arrays may be the same enum, as with distance and exhaust.
     */
    public static NarrowDownRowFromToViewModel createFromToRowViewModel(
            NarrowRowModel model,
            NarrowSpinnerModel[] froms,
            NarrowSpinnerModel[] tos,
            SearchConditionBuilder builder) {
        NarrowSpinnerModel.SpinnerConverter fromConverter = NarrowSpinnerModel.SpinnerConverter.convert(froms);
        NarrowSpinnerModel.SpinnerConverter toConverter = NarrowSpinnerModel.SpinnerConverter.convert(tos);

        return createFromToRowViewModel(model, fromConverter.getTitles(), fromConverter.getValues(), toConverter.getTitles(), toConverter.getValues(), builder);
    }

    /**
     * From/to range row. The row's APIParam has to carry a FromToRelation naming separate from and
     * to parameters, or the cast throws. The current text and value of each end come from the
     * builder through those two parameters, while the option lists come from the arguments.
     */
    public static NarrowDownRowFromToViewModel createFromToRowViewModel(
            NarrowRowModel model,
            List<String> froms,
            List<String> fromValues,
            List<String> tos,
            List<String> toValues,
            SearchConditionBuilder builder) {
        NarrowDownRowFromToViewModel viewModel = new NarrowDownRowFromToViewModel();
        setRowViewModel(model, viewModel);
        // setRowViewModel must run first, because it sets the APIParam that this line reads the
        // relation from.
        FromToRelation relation = (FromToRelation) viewModel.getAPIParam().getRelation();
        viewModel.setFroms(froms);
        viewModel.setFromValues(fromValues);
        viewModel.setTos(tos);
        viewModel.setToValues(toValues);
        viewModel.setFromText(builder.getTitle(relation.getFromParam()));
        viewModel.setFromValue(builder.getParam(relation.getFromParam()));
        viewModel.setToText(builder.getTitle(relation.getToParam()));
        viewModel.setToValue(builder.getParam(relation.getToParam()));
        return viewModel;
    }

    /**
     * The grid keeps the callback and also holds the checks built by one immediate call to it, so
     * the grid is filled when returned.
     */
    public static NarrowDownRowViewModel createGridRowViewModel(NarrowRowModel model, NarrowDownCheckInterface checkInterface) {
        NarrowDownRowGridViewModel viewModel = new NarrowDownRowGridViewModel();
        setRowViewModel(model, viewModel);
        viewModel.setCheckInterface(checkInterface);
        viewModel.setViewModels(checkInterface.createRowChecks());
        return viewModel;
    }

    /**
     * Star rating row for body or interior appraisal. The rating comes from kanteiSelected when it
     * holds a value for that side, or else from the first item of the builder's CSV. Example:
     * builder "4,3" with nothing selected gives "4", and the rating becomes 4.0. Any other model
     * leaves the value empty and the rating stays 0.
     */
    public static NarrowDownRowViewModel createStarRowViewModel(NarrowRowModel model, SearchConditionBuilder builder, KanteiSelected kanteiSelected) {
        NarrowDownRowStarViewModel viewModel = new NarrowDownRowStarViewModel();
        setRowViewModel(model, viewModel);
        float rating = 0.0f;
        String kanteiValue = "";
        if (NarrowRowGooKanteiModel.KANTEI_SYATAI == model) {
            viewModel.setTitleDisplay("車体（車両外装）");
            // A non-empty value already chosen in kanteiSelected takes priority over the builder's
            // stored value.
            if (kanteiSelected != null && !StringUtil.isEmpty(kanteiSelected.getKanteiSyataiIdSelected())) {
                kanteiValue = kanteiSelected.getKanteiSyataiIdSelected();
            } else {
                kanteiValue = getValueKanteiSelected(builder.kanteiSyataiIdValue());
            }
        } else if (NarrowRowGooKanteiModel.KANTEI_NAISOU == model) {
            viewModel.setTitleDisplay("内装");
            if (kanteiSelected != null && !StringUtil.isEmpty(kanteiSelected.getKanteiNaisouIdSelected())) {
                kanteiValue = kanteiSelected.getKanteiNaisouIdSelected();
            } else {
                kanteiValue = getValueKanteiSelected(builder.kanteiNaisouIdValue());
            }
        }

        // An empty value gives a rating of 0. Text that Float.valueOf cannot parse is logged as a
        // handled exception, and the rating stays at its initial 0.
        try {
            rating = StringUtil.isEmpty(kanteiValue) ? 0.0f : Float.valueOf(kanteiValue);
        } catch (NumberFormatException e) {
            Crittercism.logHandledException(e);
            e.printStackTrace();
        }

        viewModel.setRating(rating);
        return viewModel;
    }

    /**
     * Returns null for empty input, and otherwise the text before the first comma. Example:
     * "3.5,4" gives "3.5", and "4" gives "4".
     */
    @Nullable
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static String getValueKanteiSelected(@Nullable String value) {
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        String valueSelected = value.split(",")[0];
        return valueSelected;
    }

    /**
     * Keyword row whose text is the builder's title for the keyword parameter; the common fields
     * are set after the text.
     */
    public static NarrowDownRowViewModel createKeywordViewModel(NarrowRowModel model, SearchConditionBuilder builder) {
        NarrowDownRowKeywordViewModel keywordViewModel = new NarrowDownRowKeywordViewModel();
        keywordViewModel.setText(builder.getTitle(model.getParam()));
        setRowViewModel(model, keywordViewModel);
        return keywordViewModel;
    }

    /**
     * Copies the row type, title and API parameter from the model. Factories that need another
     * title, such as the non-first brand rows, set it after this call.
     */
    public static void setRowViewModel(NarrowRowModel model, NarrowDownRowViewModel viewModel) {
        viewModel.setRowType(model.getRowType());
        viewModel.setTitle(model.getTitle());
        viewModel.setAPIParam(model.getParam());
    }

    /**
     * Removes every top-level row whose APIParam is in ignoreModels and returns a new list holding
     * the same sections. Rows are first collected and then removed, so no row list is changed
     * while it is being iterated. Rows inside a grid are not examined, only the grid row's own
     * parameter. Example: ignoring the city parameter removes only the city row from the location
     * section.
     */
    public static List<NarrowDownSectionViewModel> deleteIgnoreModels(StockType stockType, List<NarrowDownSectionViewModel> viewModels, List<APIParam> ignoreModels) {
        // This copies only the outer list; the sections are the same objects, so their row lists
        // are changed in place.
        List<NarrowDownSectionViewModel> viewModelsClone = new ArrayList<>(viewModels);
        List<NarrowDownRowViewModel> rowViewModelList = new ArrayList<>();
        for (NarrowDownSectionViewModel sectionModel : viewModelsClone) {
            for (NarrowDownRowViewModel rowModel : sectionModel.getRowViewModels()) {
                if (ignoreModels.contains(rowModel.getAPIParam())) {
                    rowViewModelList.add(rowModel);
                }
            }
        }
        for (NarrowDownSectionViewModel sectionModel : viewModelsClone) {
            // removeAll drops every collected row from each section's list, matching rows by
            // equals.
            sectionModel.getRowViewModels().removeAll(rowViewModelList);
        }

        return viewModelsClone;
    }

}
