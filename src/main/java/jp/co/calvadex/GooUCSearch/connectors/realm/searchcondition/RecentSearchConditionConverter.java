/*
 * Turns stored search conditions into recent-search view models, each holding a rebuilt condition
 * builder, a maker/model title and a slash-joined summary of the remaining conditions. convert
 * walks the Realm results and calls toConvertViewModel for each record. That method builds the
 * title through getModelTitle and the summary through setOtherTitles. setOtherTitles sends each
 * param to addFromTo, addAppraisal or addTitle, and all three write into one list that drops
 * duplicate strings. When both title and summary come out empty, the summary becomes 全国 instead.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.relation.FromToRelation;
import jp.co.calvadex.GooUCSearch.util.ParamTitleHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.RecentSearchConditionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;

public class RecentSearchConditionConverter
        implements Converter<RealmResults<SearchCondition>, List<RecentSearchConditionViewModel>> {

    private static final String PRICE_PREFIX = "価格";

    private static final String LOAN_MONTHLY_PREFIX = "ローン月々";

    private static final String LOAN_DEPOSIT_PREFIX = "ローン頭金";

    private static final String SLASH = "/";

    private static final String COMMA = ",";

    private static final String COMMA_SPACE = ", ";

    private static final String SPACE = " ";

    private static final String EQUIVALENT = "～";

    private static final String NATIONAL = "全国";

    private static final String UNSPECIFIED = "指定なし";

    /**
     * Params that setOtherTitles skips: maker and model go into the separate title, and the other
     * listed entries never appear in the summary.
     */
    private static final List<APIParam> IGNORE_PARAM = Arrays.asList(
            APIParam.BRAND_CD,
            APIParam.INTEGRATION_CAR_CD,
            APIParam.RIDING_CAPACITY_2,
            APIParam.RIDING_CAPACITY_3,
            APIParam.RIDING_CAPACITY_4,
            APIParam.RIDING_CAPACITY_5,
            APIParam.RIDING_CAPACITY_6,
            APIParam.RIDING_CAPACITY_7,
            APIParam.RIDING_CAPACITY_8,
            APIParam.RIDING_CAPACITY_9,
            APIParam.RIDING_CAPACITY_10,
            APIParam.RIDING_CAPACITY_11,
            APIParam.RIDING_CAPACITY_12,
            APIParam.RIDING_CAPACITY_13,
            APIParam.RIDING_CAPACITY_14,
            APIParam.RIDING_CAPACITY_15,
            APIParam.RIDING_CAPACITY_15_OVER,
            APIParam.SLIDEDOOR_BOTH,
            APIParam.SLIDEDOOR_AUTO,
            APIParam.SLIDEDOOR_BOTH_AUTO,
            APIParam.DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDEDOOR,
            APIParam.SHIFT_POSITION
    );

    /**
     * Produces a title only when a BRAND_CD display name exists. With INTEGRATION_CAR_CD also
     * present, makers and models are paired; otherwise the raw maker string is used. Without a
     * maker the result is empty, even if a model name is stored.
     */
    private static String getModelTitle(Map<String, String> titleMap) {
        StringBuilder builder = new StringBuilder();
        if (titleMap.containsKey(APIParam.BRAND_CD.param())) {
            if (titleMap.containsKey(APIParam.INTEGRATION_CAR_CD.param())) {
                // 「メーカー名" "車種名」のカンマ区切りでタイトル表示される。（メーカーと車種ペアを保証する）
                builder.append(mappingBrandModel(titleMap));
            } else {
                builder.append(titleMap.get(APIParam.BRAND_CD.param()));
            }
        }
        return builder.toString();
    }

    /**
     * メーカー名と車種名を同じ順番同士でペアにして紐づける。
     * <p>
     * 紐づけた場合に「日産 ノート」「ホンダ CR-Z」のようになり、カンマ区切りで連結される。
     * </p>
     */
    private static String mappingBrandModel(Map<String, String> titleMap) {
        StringBuilder builder = new StringBuilder();
        String[] brandCodes = titleMap.get(APIParam.BRAND_CD.param()).split(COMMA);
        String[] modelCodes = titleMap.get(APIParam.INTEGRATION_CAR_CD.param()).split(COMMA);
        // Pairs by index over the maker array, so the model array needs an entry at every maker
        // index, and extra models are ignored; makers "日産,ホンダ" with models "ノート,CR-Z" give "日産
        // ノート,ホンダ CR-Z".
        for (int i = 0; i < brandCodes.length; i++) {
            builder.append(brandCodes[i]).append(" ").append(modelCodes[i]);
            if (i < (brandCodes.length - 1)) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * SearchCondition変換をする。
     *
     * @param condition SearchCondition
     * @return RecentSearchConditionViewModel
     */
    @SuppressWarnings("ConstantConditions")
    public static RecentSearchConditionViewModel toConvertViewModel(SearchCondition condition) {

        RecentSearchConditionViewModel viewModel = new RecentSearchConditionViewModel();
        // The builder is rebuilt from the stored param and paramName query strings so the view
        // model can reproduce the search.
        viewModel.setBuilder(SearchConditionHelper.create(
                SearchConditionHelper.createGetParamMap(condition.getParam()),
                SearchConditionHelper.createGetParamMap(condition.getParamName())));

        // The title is read from the display-name map, so it shows names rather than codes.
        String title = getModelTitle(SearchConditionHelper.createGetParamMap(condition.getParamName()));
        List<String> otherTitles = setOtherTitles(condition);
        String otherTitle = join(otherTitles);
        // 条件を何も入力してない場合だけ「全国」をタイトル表示する
        if (StringUtil.isEmpty(title) && otherTitles.size() == 0) {
            viewModel.setOtherCondition(NATIONAL);
        } else {
            viewModel.setTitle(title);
            // The joined summary is URL-decoded as a whole after joining, because the stored names
            // are kept in encoded form.
            viewModel.setOtherCondition(UrlUtil.urlDecoding(otherTitle));
        }
        return viewModel;
    }

    // メーカー、車種以外の、その他の条件のタイトルを設定する。
    private static List<String> setOtherTitles(SearchCondition condition) {
        // Uses the create overload that takes the raw strings, and reads both the value map and
        // the display-name map from the result.
        SearchConditionBuilder builder = SearchConditionHelper.create(condition.getParam(), condition.getParamName());
        Map<String, String> params = builder.getParams();
        Map<String, String> titles = builder.getTitles();

        List<String> list = new ArrayList<>();
        // Walking APIParam.values() means the summary follows enum declaration order, not the
        // order of the stored query.
        for (APIParam apiParam : APIParam.values()) {
            String apiNameStr = apiParam.param();
            // A param without a display name never reaches the summary, even if it has a value.
            if (!titles.containsKey(apiNameStr)) {
                continue;
            }
            if (IGNORE_PARAM.contains(apiParam)) {
                continue;
            }
            String title;
            title = titles.get(apiNameStr);
            // A range pair is added only when at least one end has a value. When two params share
            // one relation they build the same string, and addTitle keeps only the first.
            if (apiParam.getRelation() instanceof FromToRelation) {
                FromToRelation relation = (FromToRelation) apiParam.getRelation();
                APIParam fromParam = relation.getFromParam();
                APIParam toParam = relation.getToParam();
                if (!params.containsKey(fromParam.param())
                        && !params.containsKey(toParam.param())) {
                    continue;
                }
                addFromTo(list, apiParam, titles, fromParam, toParam);
            } else if (apiParam == APIParam.KANTEI_SYATAI_ID
                    || apiParam == APIParam.KANTEI_NAISOU_ID) {
                // The appraisal entry joins the param's display name with the text
                // ParamTitleHelper derives from its raw value.
                String value = params.get(apiNameStr);
                addAppraisal(list, title, ParamTitleHelper.getTitleKantei(value));
            } else {
                addTitle(list, replaceCommas(apiParam, title));
            }
        }
        return list;
    }

    /**
     * 下記以外の条件は、タイトル中のカンマ区切りを「/」区切りに変換する。
     */
    private static String replaceCommas(APIParam apiParam, String title) {

        // These params keep their commas; every other title has its separators turned into "/".
        List<APIParam> noCommaTitleAPIs = Arrays.asList(
                APIParam.KEYWORD,
                APIParam.CAR_MODEL_GRADE_CD,
                APIParam.CAR_MODEL_CD,
                APIParam.COLOR_CD,
                APIParam.PREF_CD,
                APIParam.RIDING_CAPACITY);
        if (noCommaTitleAPIs.contains(apiParam)) {
            return title;
        }

        // ", " is replaced before ",", so "A, B,C" becomes "A/B/C"; in the reverse order the
        // result would be "A/ B/C".
        return title.replace(COMMA_SPACE, SLASH).replace(COMMA, SLASH);
    }

    /**
     * Ignores a null list or title and keeps the first copy of a repeated string, so order of
     * first appearance is kept.
     */
    private static void addTitle(List<String> list, String title) {
        if (list == null || title == null) {
            return;
        }
        if (!list.contains(title)) {
            list.add(title);
        }
    }

    // タイトルが～で連結されるパターン
    private static void addFromTo(List<String> list, APIParam apiParam, Map<String, String> titles, APIParam fromParam, APIParam toParam) {
        String fromTitle = titles.get(fromParam.param());
        String toTitle = titles.get(toParam.param());
        // Empty ends become null, and the text 指定なし is removed. Example: from "100万円" and to
        // "指定なし" give "100万円" and "", and the method builds "価格100万円～".
        fromTitle = StringUtil.isEmpty(fromTitle) ? null : fromTitle.replace(UNSPECIFIED, "");
        toTitle = StringUtil.isEmpty(toTitle) ? null : toTitle.replace(UNSPECIFIED, "");
        String title = "";
        // Only the price, monthly-loan and loan-deposit pairs get a prefix; any other range starts
        // from an empty string.
        if (apiParam == APIParam.PRICE_MIN
                || apiParam == APIParam.PRICE_MAX) {
            title = PRICE_PREFIX;
        } else if (apiParam == APIParam.LOANMONTHLYPRICE_MIN
                || apiParam == APIParam.LOANMONTHLYPRICE_MAX) {
            title = LOAN_MONTHLY_PREFIX;
        } else if (apiParam == APIParam.LOANDEPOSIT_MIN
                || apiParam == APIParam.LOANDEPOSIT_MAX) {
            title = LOAN_DEPOSIT_PREFIX;
        }
        if (!StringUtil.isEmpty(fromTitle)) {
            title += fromTitle;
        }
        // The ～ goes in when either end is present, giving open ranges such as "価格～200万円" or
        // "価格100万円～".
        if (!StringUtil.isEmpty(fromTitle)
                || !StringUtil.isEmpty(toTitle)) {
            // ～を連結
            title += EQUIVALENT;
        }
        if (!StringUtil.isEmpty(toTitle)) {
            title += toTitle;
        }
        // The title can only be empty here for an unprefixed pair with both ends blank, and then
        // nothing is added.
        if (!StringUtil.isEmpty(title)) {
            addTitle(list, title);
        }
    }

    private static void addAppraisal(List<String> list, String preTitle, String title) {
        // When the helper yields null for the value, no appraisal entry is added.
        if (title != null) {
            addTitle(list, preTitle + title);
        }
    }

    /**
     * Joins entries with "/", so ["A","B","C"] gives "A/B/C" and an empty list gives "".
     */
    private static String join(List<?> list) {
        StringBuilder builder = new StringBuilder();
        for (Object object : list) {
            if (builder.length() > 0) {
                builder.append(SLASH);
            }
            builder.append(object);
        }
        return builder.toString();
    }

    @Override
    public List<RecentSearchConditionViewModel> convert(RealmResults<SearchCondition> searchConditionRealmResults) throws Exception {
        List<RecentSearchConditionViewModel> recentSearchConditionViewModels = new ArrayList<>();
        for (SearchCondition searchCondition : searchConditionRealmResults) {
            recentSearchConditionViewModels.add(toConvertViewModel(searchCondition));
        }
        return recentSearchConditionViewModels;
    }
}
