/*
 * Builds and combines SearchConditionBuilder objects through static calls. create turns a query
 * string or maps into a builder. merge lays one builder's parameters over a copy of another, with
 * special rules for the prefecture code, while addMerge carries over only the ADD_PARAMS keys.
 * notifyData and notifyCarValueAndText apply a brand-row change from the narrow-down screen to the
 * builder's paired car title and value lists, and addCarData and updateCarData drop a duplicate
 * entry from those lists.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import android.support.annotation.NonNull;

import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowBrandViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownBrandType;

/**
 * 検索条件ヘルパー
 * 毎回newせずこのクラスを使用する。
 * 予め設定された条件の結合や取得を行う
 */
public class SearchConditionHelper
{

    /**
     * The only parameters addMerge copies from its second builder.
     */
    public static final APIParam[] ADD_PARAMS = new APIParam[]{
            APIParam.BRAND_CD, APIParam.INTEGRATION_CAR_CD
    };

    public static SearchConditionBuilder create()
    {
        return create(new HashMap<String, String>(), new HashMap<String, String>());
    }

    public static SearchConditionBuilder create(String query, String titleQuery)
    {
        // Uses UrlUtil.createGetParamMap, not this class's own createGetParamMap, for both the
        // value and title queries.
        Map<String, String> params = UrlUtil.createGetParamMap(query);
        Map<String, String> textParams = UrlUtil.createGetParamMap(titleQuery);
        return create(params, textParams);
    }

    /**
     * 条件クラス生成
     *
     * @param params     パラメーター一覧
     * @param textParams 日本語用のパラメータ一覧
     * @return 条件クラス
     */
    public static SearchConditionBuilder create(Map<String, String> params,
            Map<String, String> textParams)
    {
        return new SearchConditionBuilder(params, textParams);
    }

    /**
     * 指定されたパラメーターを除外して検索条件ビルダーを組み合わせます。
     *
     * @param before       変更前の条件
     * @param after        変更後の条件
     * @param ignoreParams 無視するAPIパラメーター
     * @return 両方の条件を結合されたビルダー
     */
    public static SearchConditionBuilder merge(@NonNull SearchConditionBuilder before,
            @NonNull SearchConditionBuilder after, @NonNull APIParam... ignoreParams)
    {
        // Turns the enums into their param() key strings so the list overload can compare them
        // with the builder's map keys.
        List<String> ignoreParamList = new ArrayList<String>();
        for (APIParam param : ignoreParams)
        {
            ignoreParamList.add(param.param());
        }
        return merge(before, after, ignoreParamList);
    }

    public static SearchConditionBuilder addMerge(@NonNull SearchConditionBuilder current, @NonNull SearchConditionBuilder after)
    {
        return addMerge(current, after, new APIParam[0]);
    }

    public static SearchConditionBuilder addMerge(@NonNull SearchConditionBuilder current, @NonNull SearchConditionBuilder after,
                                                  @NonNull APIParam... ignoreParams)
    {
        List<String> ignoreParamList = new ArrayList<String>();
        for (APIParam param : ignoreParams)
        {
            ignoreParamList.add(param.param());
        }
        return addMerge(current, after, ignoreParamList);
    }

    public static SearchConditionBuilder addMerge(@NonNull SearchConditionBuilder current, @NonNull SearchConditionBuilder after,
                                                  @NonNull List<String> ignoreParams)
    {
        // For each ADD_PARAMS key that is not ignored and has a value in after, its title and
        // value are passed to addParam; for example, ignoring INTEGRATION_CAR_CD leaves only
        // BRAND_CD to be added.
        SearchConditionBuilder newBuilder = current.copy();
        for (APIParam param : ADD_PARAMS)
        {
            if (!ignoreParams.contains(param.param()) && after.hasValue(param))
            {
                newBuilder.addParam(param, after.getTitle(param), after.getParam(param));
            }
        }
        return newBuilder;
    }

    /**
     * 指定された検索条件ビルダーを統合します。
     * 都道府県が0または全都道府県の場合は都道府県と市区郡の条件を解除します
     *
     * @param before        ベースとなる条件
     * @param change        重ね合わせる条件
     * @param ignoreParams 無視するAPIパラメーター
     * @return before と change が統合された条件ビルダー
     */
    public static SearchConditionBuilder merge(@NonNull SearchConditionBuilder before,
            @NonNull SearchConditionBuilder change, @NonNull List<String> ignoreParams)
    {
        SearchConditionBuilder newBuilder = before.copy();
        Map<String, String> params = change.getParams();
        Map<String, String> textParams = change.getTitles();
        // Each title is looked up under the same key as its value, so a key with no title in
        // change is stored with a null title.
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            String param = entry.getKey();
            if (ignoreParams.contains(param))
            {
                continue;
            }
            String value = entry.getValue();
            String textValue = textParams.get(param);
            // A prefecture value of "0" or the full 1-to-47 list clears both the prefecture and
            // the municipality. A different value replaces the prefecture and clears the
            // municipality. The same value changes nothing, so an existing municipality is kept;
            // for example, before "13" and change "13" keeps it, while change "14" clears it.
            if (param.equals(APIParam.PREF_CD.param()))
            {
                if ("0".equals(value) ||
                        value.equals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47"))
                {
                    newBuilder.prefCd("", "");
                    newBuilder.municipalityId("", "");
                }
                else if (!value.equals(newBuilder.prefCdValue()))
                {
                    newBuilder.getParams().put(param, value);
                    newBuilder.getTitles().put(param, textValue);
                    newBuilder.municipalityId("", "");// 都道府県が変更された場合、市区郡IDを解除
                }

            }
            else
            {
                newBuilder.getParams().put(param, value);
                newBuilder.getTitles().put(param, textValue);
            }
        }
        return newBuilder;
    }

    /**
     * ブランド選択の変更を車種情報に反映し、変更があった場合は車種とグレードの条件を解除する
     */
    public static SearchConditionBuilder notifyData(SearchConditionBuilder searchConditionBuilder,
                                                    NarrowDownRowViewModel model)
    {
        if (model == null)
        {
            // A null model leaves the input builder as it is.
            return searchConditionBuilder;
        }
        SearchConditionBuilder newBuilder = notifyCarValueAndText(searchConditionBuilder, model);
        // This compares references: non-brand rows return the input itself, so model and grade are
        // kept; brand rows return the copy() result, so model and grade are cleared whenever that
        // copy is a separate object.
        if (newBuilder != searchConditionBuilder)
        {
            newBuilder.carModelCd(null, null);
            newBuilder.carModelGradeCd(null, null);
        }
        return newBuilder;
    }

    public static SearchConditionBuilder notifyCarValueAndText(
            SearchConditionBuilder searchConditionBuilder, NarrowDownRowViewModel model)
    {
        APIParam key = model.getAPIParam();
        if (key != APIParam.BRAND_CD)
        {
            return searchConditionBuilder;
        }
        // The cast requires every BRAND_CD row to be a NarrowDownRowBrandViewModel.
        NarrowDownRowBrandViewModel brandRowViewModel = (NarrowDownRowBrandViewModel) model;
        SearchConditionBuilder newBuilder = searchConditionBuilder.copy();
        NarrowDownBrandType brandType = brandRowViewModel.getBrandType();
        if (brandType.isEmptyType())
        {
            return newBuilder;
        }
        if (brandRowViewModel.isBrandOnly())
        {
            // ブランドのみである場合の対応
            newBuilder = removeBrandOnly(newBuilder);
            return newBuilder;
        }
        // The lists are LinkedLists so the update branch's casts hold, and the edited lists are
        // written back through setCarData.
        List<String> titleList = new LinkedList<String>(newBuilder.getCarTitles());
        List<String> valueList = new LinkedList<String>(newBuilder.getCarValues());
        if (brandType.isAddType())
        {
            // 新規追加
            addCarData(valueList, titleList);
        }
        else if (brandType.isDelete())
        {
            // 対象アイテムを削除
            valueList.remove(brandRowViewModel.getAPIValue());
            titleList.remove(brandRowViewModel.getTextValue());
        }
        else
        {
            // 対象アイテムと更新
            int index = brandRowViewModel.getIndex();
            updateCarData(index, (LinkedList<String>) valueList, (LinkedList<String>) titleList);
        }
        newBuilder.setCarData(titleList, valueList);
        return newBuilder;
    }

    /**
     * ブランドデータのみが選択された場合に取り除くためのメソッド
     */
    public static SearchConditionBuilder removeBrandOnly(SearchConditionBuilder searchConditionBuilder)
    {
        // Drops the first brand name and the first brand value; removeFirst throws
        // NoSuchElementException if either list is empty.
        LinkedList<String> cdNameList = new LinkedList<String>(searchConditionBuilder.brandCdNames());
        LinkedList<String> cdVelueList = new LinkedList<String>(searchConditionBuilder.brandCdValues());
        cdNameList.removeFirst();
        cdVelueList.removeFirst();
        // ブランドコード数値の更新
        String brandNameValue = StringUtil.csv(cdNameList);
        searchConditionBuilder.putTitle(APIParam.BRAND_CD, brandNameValue);
        // The value string gets a space after each comma; for example, if csv gives "B,C", the
        // stored value is "B, C".
        searchConditionBuilder.putValue(APIParam.BRAND_CD,
                StringUtil.csv(cdVelueList).replace(",", ", "));
        return searchConditionBuilder;
    }

    /**
     * 新規追加の場合の処理
     */
    public static void addCarData(List<String> cdValues, List<String> cdNames)
    {
        // Scans the values in order; the first value already seen marks the duplicate, and its
        // title is taken from the duplicate's own index. If no value repeats, nothing is marked.
        String targetis = "";
        String targetts = "";
        List<String> cdCheckList = new ArrayList<String>();
        for (int i = 0; i < cdValues.size(); i++)
        {
            String data = cdValues.get(i);
            if (cdCheckList.contains(data))
            {
                targetis = data;
                targetts = cdNames.get(i);
                break;
            }
            cdCheckList.add(data);
        }
        cdNames.remove(targetts);
        cdValues.remove(targetis);
    }

    /**
     * 更新処理
     */
    public static void updateCarData(int index, LinkedList<String> cdValues,
            LinkedList<String> cdNameValues)
    {
        // An index outside the list leaves both lists unchanged, and an empty list always fails
        // this check, so getLast never runs on it. Trace: values [A,B,A] with index 1 become
        // [A,A,A], then [A,A] after removeLast, then addCarData removes one A.
        if (index < cdValues.size() && index >= 0)
        {
            // 末尾のデータを取得
            String targetis = cdValues.getLast();
            String targetts = cdNameValues.getLast();
            // 指定された場所のデータで置き換え
            cdValues.set(index, targetis);
            cdNameValues.set(index, targetts);
            // 末尾のデータを削除
            cdValues.removeLast();
            cdNameValues.removeLast();
            addCarData(cdValues, cdNameValues);// 重複値の処理
        }
    }

    /**
     * クエリ文字列をキーと値のマップに変換する
     */
    public static Map<String, String> createGetParamMap(String param)
    {
        // Null or empty input gives an empty map. Only pieces with exactly one "=" and text on
        // both sides are kept, with no URL decoding, and a repeated key keeps its last value; for
        // example, "a=1&b&c=2=3" yields only a=1.
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtil.isEmpty(param))
        {
            param = "";
        }
        String[] splitAmpList = param.split("&");
        for (String splitParam : splitAmpList)
        {
            String[] splitList = splitParam.split("=");
            if (splitList.length == 2)
            {
                map.put(splitList[0], splitList[1]);
            }
        }
        return map;
    }
}
