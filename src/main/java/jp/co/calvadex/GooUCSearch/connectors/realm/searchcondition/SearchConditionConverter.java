/*
 * Converts in both directions between SearchCondition records and the search screens. It builds
 * SearchConditionViewModel objects from stored records, and it builds records from a
 * SearchConditionBuilder or from a history model. The toConvert overloads fill in defaults (counts
 * 0, the current date) and all funnel into the four-argument form, which writes the builder's
 * history-format strings.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.converters.ParamConverter;
import jp.co.calvadex.GooUCSearch.old.model.SearchConditionHistoryModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;

public class SearchConditionConverter
        implements Converter<RealmResults<SearchCondition>, List<SearchConditionViewModel>> {

    /**
     * Rebuilds the builder from the stored param and name strings, then takes the displayed title
     * from that builder, so the title follows the builder's own naming.
     */
    public static SearchConditionViewModel toConvertViewModel(SearchCondition condition) {
        SearchConditionViewModel model = new SearchConditionViewModel();
        model.setDate(condition.getDate());
        model.setBuilder(SearchConditionHelper.create(
                SearchConditionHelper.createGetParamMap(condition.getParam()),
                SearchConditionHelper.createGetParamMap(condition.getParamName())));
        model.setTitle(model.getBuilder().buildName());
        model.setDiffCount(condition.getNewNoticeDiffCount());
        model.setOldNewCount(condition.getOldNoticeCount());
        model.setParam(condition.getParam());
        return model;
    }

    @Override
    public List<SearchConditionViewModel> convert(RealmResults<SearchCondition> searchCondition) throws Exception {
        List<SearchConditionViewModel> realmResults = new ArrayList<>();
        for (SearchCondition condition : searchCondition) {
            realmResults.add(toConvertViewModel(condition));
        }
        return realmResults;
    }

    /**
     * Modelへ変換する。
     *
     * @param builder 検索条件ビルダー
     * @return Model
     */
    public SearchCondition toConvert(final SearchConditionBuilder builder) {
        // Uses the current time as the record date.
        return toConvert(builder, new Date());
    }

    /**
     * Modelへ変換する。
     *
     * @param builder 検索条件ビルダー
     * @return Model
     */
    public SearchCondition toConvert(final SearchConditionBuilder builder, final Date date) {
        // Counts default to zero for a plain history entry.
        return toConvert(builder, 0, 0, date);
    }

    /**
     * Modelへ変換する。
     *
     * @param builder 検索条件ビルダー
     * @return Model
     */
    public SearchCondition toConvert(final SearchConditionBuilder builder, int diffCount, int oldCount) {
        return toConvert(builder, diffCount, oldCount, new Date());
    }

    /**
     * Modelへ変換する。
     *
     * @param builder 検索条件ビルダー
     * @return Model
     */
    public SearchCondition toConvert(final SearchConditionBuilder builder, int diffCount, int oldCount, Date date) {

        // Price bounds with empty values are removed from the builder before serializing, so blank
        // price keys are not written into the stored param string. The builder passed in is
        // changed by this step.
        if (StringUtil.isEmpty(builder.getParam(APIParam.PRICE_MIN))) {
            builder.removeApiParam(APIParam.PRICE_MIN);
        }
        if (StringUtil.isEmpty(builder.getParam(APIParam.PRICE_MAX))) {
            builder.removeApiParam(APIParam.PRICE_MAX);
        }

        SearchCondition model = new SearchCondition();
        model.setDate(date);
        model.setNewNoticeDiffCount(diffCount);
        model.setOldNoticeCount(oldCount);
        // The stored param string is the record's primary key, so equal conditions produce the
        // same key.
        model.setParamName(builder.buildParamNameHistoryVersion());
        model.setParam(builder.buildParamHistoryVersion());
        return model;
    }

    /**
     * Moves an entry from the history model into a SearchCondition: the query strings are parsed,
     * renamed through ParamConverter, and saved with a zero diff count, the history model's new
     * count and its creation time.
     */
    public SearchCondition toConvert(final SearchConditionHistoryModel oldModel, final NarrowDownRowFromToViewModel viewModel) {
        ParamConverter paramConverter = new ParamConverter();

        Map<String, String> apiParamList = UrlUtil.createGetParamMap(oldModel.getRequestParam());
        Map<String, String> viewParamList = UrlUtil.createGetParamMap(oldModel.getRequestParamValue());

        // 県コードが「00」の場合は条件から外す
        if ("00".equals(apiParamList.get("pref_c"))) {
            apiParamList.remove("pref_c");
        }

        // パラメーター変換
        Map<String, String> newApiParamList = paramConverter.convert(apiParamList);
        // The converted display names are derived from the converted values and the supplied range
        // view model.
        Map<String, String> newViewParamList = paramConverter.convertName(viewParamList, newApiParamList, viewModel);

        // 条件ビルダーを作成
        SearchConditionBuilder builder = SearchConditionHelper.create(newApiParamList, newViewParamList);

        // モデルへ変換
        final SearchCondition model = toConvert(builder, 0, oldModel.getNewCount());
        // Replaces the current time set by toConvert with the history model's creation time.
        model.setDate(oldModel.getCreateDateTime());

        return model;
    }
}
