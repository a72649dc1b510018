/*
 * Holds a car-search condition as two parallel string maps keyed by APIParam.param(): mParams
 * carries the values sent as query parameters, and mTitles carries the human-readable labels for
 * the same keys. The typed setters all go through put(), which stores a non-empty value or removes
 * the key, so an absent key and an empty value behave alike. The getters read back through get(),
 * getParam() or getTitle() and return "" for a missing key. The stored state is turned into a GET
 * query string (buildParam variants), a joined display name (buildName), or an analytics property
 * map (createReproProperties). Car selections are kept as comma lists in which brand and car
 * entries line up by index.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.NarrowRowLoanPlanModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSpecModel;
import jp.co.calvadex.GooUCSearch.models.relation.FromToRelation;
import jp.co.calvadex.GooUCSearch.util.ParamTitleHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowDownHelper;

public class SearchConditionBuilder implements Serializable {

    /**
     * Search values keyed by APIParam.param(); returned live by getParams(), so callers who change
     * that map change this builder.
     */
    private Map<String, String> mParams;
    /**
     * Display labels under the same keys as mParams; a key can have a title without a value (for
     * example PREF_CD set to "全国" with an empty code) and the reverse (PAGE, SORT_VALUE).
     */
    private Map<String, String> mTitles;

    /**
     * 検索条件クラス
     *
     * @param params 検索パラメータMap
     * @param titles タイトルMap
     */
    public SearchConditionBuilder(Map<String, String> params, Map<String, String> titles) {
        // Both fields start out null, so each map is created here before the caller's entries are
        // copied in; the builder owns its own HashMaps rather than the caller's.
        if (mParams == null) mParams = new HashMap<>();
        mParams.putAll(params);

        if (mTitles == null) mTitles = new HashMap<>();
        mTitles.putAll(titles);
    }

    /**
     * Central write path: a null APIParam is a no-op, and a null value or one whose toString() is
     * empty deletes the key, so putting "" clears a condition. Other objects are stored as their
     * toString(); a Boolean false becomes "false", which still counts for hasValue().
     */
    protected void put(Map<String, String> map, APIParam p, Object v) {
        if (p == null) return;
        if (v == null || StringUtil.isEmpty(v.toString())) {
            map.remove(p.param());
        } else {
            String value = v.toString();
            map.put(p.param(), value);
        }
    }

    /**
     * v must be non-null because toString() is called before put()'s null check; every "&" is
     * stored as "%26", e.g. "A&B" becomes "A%26B".
     */
    public void putTitle(APIParam p, Object v) {
        if (v.toString().contains("&")) {
            String value = v.toString().replace("&", "%26");
            put(mTitles, p, value);
        } else {
            put(mTitles, p, v);
        }
    }

    public void putValue(APIParam p, Object v) {
        put(mParams, p, v);
    }

    /**
     * Returns the stored string as-is, so a null or empty value that came in through the
     * constructor passes through; getParam()/getTitle() map those to "".
     */
    public String get(Map<String, String> map, APIParam p) {
        if (map.containsKey(p.param())) {
            return map.get(p.param());
        } else {
            return "";
        }
    }

    /**
     * @return SearchConditionBuilderのコピー
     */
    public SearchConditionBuilder copy() {
        // Hands SearchConditionHelper.create fresh HashMap copies of both maps, so the maps passed
        // on are not this builder's own fields.
        return SearchConditionHelper.create(new HashMap<String, String>(mParams),
                new HashMap<String, String>(mTitles));
    }

    /**
     * Tests key presence only; a flag stored as "false" still reports true here, while the
     * *FlgValue() getters would read it as false.
     */
    public boolean hasValue(APIParam p) {
        if (p == null) return false;
        return mParams.containsKey(p.param());
    }

    public String buildParam() {
        return UrlUtil.createGetParam(mParams, APIParam.index());
    }

    public String buildParamHistoryVersion() {
        // Works on a copy, so sort and page stay in mParams for later buildParam() calls; only the
        // history string drops them.
        HashMap<String, String> mHistoryParams = new HashMap<>(mParams);
        mHistoryParams.remove(APIParam.SORT_FLAG.param());
        mHistoryParams.remove(APIParam.SORT_VALUE.param());
        mHistoryParams.remove(APIParam.PAGE.param());
        return UrlUtil.createGetParam(mHistoryParams, APIParam.index());
    }

    public String buildParamName() {
        return UrlUtil.createGetParam(mTitles, APIParam.index());
    }

    public String buildParamNameHistoryVersion() {
        // PAGE is not removed here because page() writes only to mParams and never adds a title.
        HashMap<String, String> mHistoryTitles = new HashMap<>(mTitles);
        mHistoryTitles.remove(APIParam.SORT_FLAG.param());
        mHistoryTitles.remove(APIParam.SORT_VALUE.param());
        return UrlUtil.createGetParam(mHistoryTitles, APIParam.index());
    }

    public String buildName() {
        // Conditions never shown in the display name: any param in this list is skipped even when
        // it has a title.
        APIParam[] defaultList = {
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
                APIParam.SHIFT_POSITION};
        List<APIParam> ignored = Arrays.asList(defaultList);
        List<String> nameList = new ArrayList<>();
        // Walks APIParam.values() rather than the maps, so the name lists conditions in enum
        // declaration order, not in the order they were set.
        APIParam[] params = APIParam.values();
        for (APIParam p : params) {
            String param = p.param();
            //aPIParamにtitleの値があるTitleからまとめる
            if (mTitles.containsKey(param)) {
                //名称に含めないものを除く
                if (ignored.contains(p)) {
                    continue;
                }
                String title = mTitles.get(param);
                if (p == APIParam.CAR_MODEL_CD || p == APIParam.CAR_MODEL_GRADE_CD) {
                    // Model and grade titles are added verbatim, commas kept, and only once.
                    if (!nameList.contains(title)) {
                        nameList.add(title);
                    }
                } else if (p.getRelation() instanceof FromToRelation) {
                    //Fromが存在するもの
                    FromToRelation fromTo = (FromToRelation) p.getRelation();
                    APIParam from = fromTo.getFromParam();
                    APIParam to = fromTo.getToParam();
                    //fromまたはtoに含まれているもの
                    if (mParams.containsKey(from.param()) || mParams.containsKey(to.param())) {
                        String fromValue = mTitles.get(from.param());
                        String toValue = mTitles.get(to.param());
                        //fromとtoから指定なしを削除します。
                        if (!StringUtil.isEmpty(fromValue)) {
                            // "指定なし" is stripped so an open end reads as blank; e.g. from "指定なし"
                            // and to "100万円" leave fromValue "" and toValue "100万円".
                            fromValue = fromValue.replace("指定なし", "");
                        }
                        if (!StringUtil.isEmpty(toValue)) {
                            toValue = toValue.replace("指定なし", "");
                        }

                        //fromとtoセットにして文字をつける
                        String keyName = "";
                        // Only the price, monthly loan and loan deposit pairs get a label prefix;
                        // other ranges start with "".
                        if (p == APIParam.PRICE_MIN || p == APIParam.PRICE_MAX) {
                            keyName = "価格";
                        } else if (p == APIParam.LOANMONTHLYPRICE_MIN || p == APIParam.LOANMONTHLYPRICE_MAX) {
                            keyName = "ローン月々";
                        } else if (p == APIParam.LOANDEPOSIT_MIN || p == APIParam.LOANDEPOSIT_MAX) {
                            keyName = "ローン頭金";
                        }
                        // Example: PRICE_MIN title "50万円", PRICE_MAX title "100万円" gives
                        // "価格50万円〜100万円"; with only the upper bound it gives "価格〜100万円"; if both
                        // ends are blank it is just "価格", and for unlabeled ranges it is "" and
                        // skipped below.
                        String fromToData = keyName;
                        if (!StringUtil.isEmpty(fromValue)) {
                            fromToData += fromValue;
                        }
                        if (!StringUtil.isEmpty(fromValue) || !StringUtil.isEmpty(toValue)) {
                            fromToData += "〜";
                        }
                        if (!StringUtil.isEmpty(toValue)) {
                            fromToData += toValue;
                        }

                        // When both ends of a pair are visited, the second one builds the same
                        // string, and this contains check keeps it from appearing twice.
                        if (!StringUtil.isEmpty(fromToData) && !nameList.contains(fromToData)) {
                            nameList.add(fromToData);
                        }
                    }

                } else if (p == APIParam.KANTEI_SYATAI_ID || p == APIParam.KANTEI_NAISOU_ID) {
                    // The inspection label appends ParamTitleHelper.getTitleKantei(value) to the
                    // title and is dropped when that returns null; unlike the other branches there
                    // is no duplicate check.
                    String kanteiValue = ParamTitleHelper.getTitleKantei(mParams.get(param));
                    if (kanteiValue != null) {
                        nameList.add(title + kanteiValue);
                    }
                } else {
                    if (p != APIParam.KEYWORD) {
                        // Turns comma lists into space-separated text, e.g. "東京都, 大阪府" becomes
                        // "東京都 大阪府"; keyword titles keep their commas because they are free text.
                        title = title.replace(", ", " ").replace(",", " ");
                    }
                    if (!nameList.contains(title)) {
                        nameList.add(title);
                    }
                }
            }
        }
        return StringUtil.join(nameList);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public HashMap<String, Object> createReproProperties() {
        HashMap<String, Object> props = new HashMap<>();

        // Builds analytics properties only for conditions that are set, so absent conditions leave
        // no key instead of an empty entry.
        String brand = brandCdName();
        if (!StringUtil.isEmpty(brand)) {
            props.put(ReproProperty.Brand.getString(), brand);
        }

        // Model grade is reported only together with a car selection; a model title without a car
        // title is ignored.
        String car = integrationCarCdNames();
        if (!StringUtil.isEmpty(car)) {
            props.put(ReproProperty.Car.getString(), car);
            String model = carModelCdName();
            if (!StringUtil.isEmpty(model)) {
                props.put(ReproProperty.ModelGrade.getString(), model);
            }
        }

        String area = prefCdName();
        if (!StringUtil.isEmpty(area)) {
            props.put(ReproProperty.Area.getString(), area);
        }

        String priceFrom = priceMinValue();
        if (!StringUtil.isEmpty(priceFrom)) {
            // Price bounds are sent as ints; a value Integer.parseInt rejects, such as "50.5", is
            // dropped without an error because every Throwable is caught.
            try {
                int prfrom = Integer.parseInt(priceFrom);
                props.put(ReproProperty.PriceFrom.getString(), prfrom);
            } catch (Throwable ignore) {
            }
        }

        String priceTo = priceMaxValue();
        if (!StringUtil.isEmpty(priceTo)) {
            try {
                int pto = Integer.parseInt(priceTo);
                props.put(ReproProperty.PriceTo.getString(), pto);
            } catch (Throwable ignore) {
            }
        }

        // Boolean conditions are reported as the string "true" and only when the stored flag
        // parses as true.
        if (newFlgValue()) {
            props.put(ReproProperty.NewFlg.getString(), "true");
        }
        if (isReserveClientFlgValue()) {
            props.put(ReproProperty.OnlineReserve.getString(), "true");
        }
        if (isMessageValue()) {
            props.put(ReproProperty.Message.getString(), "true");
        }
        if (isLineTalkValue()) {
            props.put(ReproProperty.LINETalk.getString(), "true");
        }
        if (newCarFlgValue()) {
            props.put(ReproProperty.NewCar.getString(), "true");
        }
        if (nonUsedFlgValue()) {
            props.put(ReproProperty.NonUsedCar.getString(), "true");
        }
        if (isReserveTestDrivingFlgValue()) {
            props.put(ReproProperty.ReserveTestDrive.getString(), "true");
        }
        if (isReserveTestRideFlgValue()) {
            props.put(ReproProperty.ReserveTestRide.getString(), "true");
        }
        // The loan flags use the checked state of the NarrowDownHelper check view model built
        // against this builder, with an empty title.
        if (NarrowDownHelper.createCheckValueViewModel(NarrowRowLoanPlanModel.GOO_LOAN, "", this).isChecked()) {
            props.put(ReproProperty.GooLoan.getString(), "true");
        }
        if (NarrowDownHelper.createCheckValueViewModel(NarrowRowLoanPlanModel.ORICO_LOAN, "", this).isChecked()) {
            props.put(ReproProperty.OricoLoan.getString(), "true");
        }
        if (NarrowDownHelper.createCheckValueViewModel(NarrowRowLoanPlanModel.ZANKA_LOAN, "", this).isChecked()) {
            props.put(ReproProperty.ZankaLoan.getString(), "true");
        }
        if (NarrowDownHelper.createCheckValueViewModel(NarrowRowLoanPlanModel.LOAN, "", this).isChecked()) {
            props.put(ReproProperty.NormalLoan.getString(), "true");
        }
        String bodyCdName = bodyCdName();
        if (bodyCdName != null && !bodyCdName.isEmpty()) {
            props.put(ReproProperty.BodyType.getString(), bodyCdName());
        }
        String fuel = fuelValue();
        if (!StringUtil.isEmpty(fuel)) {
            // Hybrid is detected by substring, so a comma list of fuel values that includes the
            // HYBRID API value also counts.
            if (fuel.contains(NarrowRowSpecModel.HYBRID.getAPIValue())) {
                props.put(ReproProperty.HybridCar.getString(), "true");
            }
        }

        return props;
    }

    public Map<String, String> getStringToParamsWithPrefList() {
        // This removes page and sort keys from the builder's own mParams, not from a copy, so
        // later buildParam() output loses them too; only the pref and municipality removal below
        // is limited to the returned copy.
        if (mParams != null) {
            mParams.remove(APIParam.PAGE.param());
            mParams.remove(APIParam.SORT_FLAG.param());
            mParams.remove(APIParam.SORT_VALUE.param());
        }
        // The returned map holds the rest of the conditions without prefecture or municipality,
        // for a caller that supplies its own area list.
        Map<String, String> newParams = new HashMap<>(mParams);
        newParams.remove(APIParam.PREF_CD.param());
        newParams.remove(APIParam.MUNICIPALITY_ID.param());
        return newParams;
    }

    public Map<String, String> getTitles() {
        return mTitles;
    }

    public String getParam(APIParam p) {
        return this.getParam(p.param());
    }

    /**
     * Looks up the key given by paramGoola() instead of param(), reading the same mParams map.
     */
    public String getGoolaParam(APIParam p) {
        return getParam(p.paramGoola());
    }

    public String getTitle(APIParam p) {
        return this.getTitle(p.param());
    }

    public String getParam(String key) {
        // An absent key, a null value and an empty string all yield "", so callers never get null
        // from this getter.
        if (!StringUtil.isEmpty(mParams.get(key))) {
            return mParams.get(key);
        }
        return "";
    }

    public String getTitle(String key) {
        if (!StringUtil.isEmpty(mTitles.get(key))) {
            return mTitles.get(key);
        }
        return "";
    }

    public String getGoolaTitle(APIParam p) {
        return getTitle(p.paramGoola());
    }

    /**
     * 引数の文字列を連結する.
     * 両方が空の場合は空文字を出力
     * 左側が空の場合は右側の値のみ出力
     */
    private String addString(String name1, String name2, String str) {
        // Example with str ", ": ("", "日産") gives "日産", ("トヨタ", "日産") gives "トヨタ, 日産", and ("トヨタ",
        // "") gives "トヨタ, ", which keeps an empty slot.
        if (StringUtil.isEmpty(name1) && StringUtil.isEmpty(name2)) {
            return "";
        } else if (StringUtil.isEmpty(name1)) {
            return name2;
        } else {
            return name1 + str + name2;
        }
    }

    /**
     * タイトルを追加
     */
    void addParam(APIParam p, String n, String v) {
        // Appends to the existing entry rather than replacing it: titles join with ", " and values
        // with ",", e.g. value "1010" plus "1015" gives "1010,1015". Because value and title are
        // extended in the same call, their list positions stay aligned.
        String titleNew = addString(getTitle(p), n, ", ");
        String valueNew = addString(getParam(p), v, ",");
        put(mParams, p, valueNew);
        put(mTitles, p, titleNew);
    }

    public boolean isCarData() {
        // A car condition exists when either a brand or an integrated car code is present, even if
        // the value is "false".
        return hasValue(APIParam.BRAND_CD) || hasValue(APIParam.INTEGRATION_CAR_CD);
    }

    public boolean isBrandOnly() {
        return hasValue(APIParam.BRAND_CD) && !hasValue(APIParam.INTEGRATION_CAR_CD);
    }

    public SearchConditionBuilder stockId(String stockId) {
        put(mParams, APIParam.STOCK_ID, stockId);
        return this;
    }

    //--------
    // 車種関係
    //--------

    public String brandCdName() {
        return get(mTitles, APIParam.BRAND_CD);
    }

    public List<String> brandCdNames() {
        // Titles are stored with ", " separators, so they are normalized to plain commas before
        // splitting; "トヨタ, 日産" becomes ["トヨタ", "日産"].
        return StringUtil.csvToList(brandCdName().replace(", ", ","));
    }

    public String brandCdValue() {
        return get(mParams, APIParam.BRAND_CD);
    }

    List<String> brandCdValues() {
        return StringUtil.csvToList(brandCdValue());
    }

    public void addCarData(String code, String title) {
        // Adds a brand with an empty car slot; once a car list already has entries, addString
        // still appends a separator so each brand keeps a matching car position.
        addCarData(code, title, "", "");
    }

    public void addCarData(String brandCode, String brandTitle, String carCode, String carTitle) {
        addParam(APIParam.BRAND_CD, brandTitle, brandCode);
        // The car code is URL-encoded before storage, so mParams holds it already encoded and
        // buildParam() must not be expected to encode it again.
        addParam(APIParam.INTEGRATION_CAR_CD, carTitle, UrlUtil.urlEncoding(carCode));
    }

    public void setCarData(List<String> titles, List<String> codes) {
        if (titles == null || codes == null) {
            return;
        }
        List<String> brands = new ArrayList<>();
        List<String> brandCodes = new ArrayList<>();
        //車種の名称
        List<String> carTitles = new ArrayList<>();
        //車種ID
        List<String> carCodes = new ArrayList<>();
        // Indexes codes by titles.size(), so codes must have at least as many entries as titles.
        for (int i = 0; i < titles.size(); i++) {
            // Titles are "brand car" split at the first space: "トヨタ プリウス" gives brand "トヨタ" and
            // car "プリウス", while a title without a space gives an empty car slot.
            String[] split = titles.get(i).split(" ", 2);
            String code = codes.get(i);
            brands.add(split[0]);
            carTitles.add(split.length == 2 ? split[1] : "");

            // The brand code is taken as the first four characters of the car code, so every code
            // needs at least four characters or substring throws.
            brandCodes.add(code.substring(0, 4));
            //encodeはあらかじめする必要がある
            if (code.contains("|")) {
                // Only codes containing "|" are encoded here, matching the encoding done in
                // addCarData.
                code = UrlUtil.urlEncoding(code);
            }
            carCodes.add(code);
        }
        // Replaces any brand and car selection already stored rather than appending to it; titles
        // get ", " separators and values plain commas.
        putTitle(APIParam.BRAND_CD, StringUtil.csv(brands).replace(",", ", "));
        putValue(APIParam.BRAND_CD, StringUtil.csv(brandCodes));
        putTitle(APIParam.INTEGRATION_CAR_CD, StringUtil.csv(carTitles).replace(",", ", "));
        putValue(APIParam.INTEGRATION_CAR_CD, StringUtil.csv(carCodes));
    }

    /**
     * @return 車種
     */
    public List<String> getCarValues() {
        List<String> carCodes = new ArrayList<>();
        if (!isCarData()) {
            //未選択
            return carCodes;
        } else if (isBrandOnly()) {
            //メーカーのみ
            carCodes.add(brandCdValue());
            return carCodes;
        } else {
            //車種
            carCodes.addAll(StringUtil.csvToList(integrationCarCdValue()));
            return carCodes;
        }
    }

    /**
     * @return 車種
     */
    public List<String> getCarTitles() {
        List<String> carTitles = new ArrayList<>();
        if (!isCarData()) {
            //未選択
            return carTitles;
        } else if (isBrandOnly()) {
            //メーカーのみ
            carTitles.add(brandCdName());
            return carTitles;
        } else {
            //車種
            String brand = brandCdName();
            String car = integrationCarCdName();
            // The brand split drops trailing empty entries, while the car split uses limit -1 to
            // keep them, so a blank last car slot still lines up with its brand.
            List<String> brandTitles = Arrays.asList(brand.split(", "));
            List<String> carsTitles = Arrays.asList(car.split(", ", -1));
            // Pairs brand i with car i: brands "トヨタ, 日産" and cars "プリウス, " give "トヨタ プリウス" and "日産
            // " with a trailing space. The car list must be at least as long as the brand list.
            for (int i = 0; i < brandTitles.size(); i++) {
                carTitles.add(brandTitles.get(i) + " " + carsTitles.get(i));
            }
            return carTitles;
        }
    }

    public void carModelCd(String value, String name) {
        put(mParams, APIParam.CAR_MODEL_CD, value);
        put(mTitles, APIParam.CAR_MODEL_CD, name);
    }

    public String carModelCd() {
        return getParam(APIParam.CAR_MODEL_CD);
    }

    public String carModelCdName() {
        return getTitle(APIParam.CAR_MODEL_CD);
    }

    public void carModelGradeCd(String value, String name) {
        put(mParams, APIParam.CAR_MODEL_GRADE_CD, value);
        put(mTitles, APIParam.CAR_MODEL_GRADE_CD, name);
    }

    public String carModelGradeCd() {
        return getParam(APIParam.CAR_MODEL_GRADE_CD);
    }

    public String carModelGradeCdName() {
        return getTitle(APIParam.CAR_MODEL_GRADE_CD);
    }
//--------
// エリア
//--------

    public SearchConditionBuilder prefCd(String value, String name) {
        put(mParams, APIParam.PREF_CD, value);
        // An empty name is shown as "全国"; with an empty value the PREF_CD key is removed from
        // mParams while the "全国" title stays.
        put(mTitles, APIParam.PREF_CD, StringUtil.isEmpty(name) ? "全国" : name);
        return this;
    }

    public String prefCdName() {
        return get(mTitles, APIParam.PREF_CD);
    }

    /**
     * @return エリア
     */
    public String prefCdValue() {
        return get(mParams, APIParam.PREF_CD);
    }


//--------
// 価格、走行距離、ミッション
//--------

    void priceMin(String min, String title) {
        put(mParams, APIParam.PRICE_MIN, min);
        put(mTitles, APIParam.PRICE_MIN, title);
    }

    public String priceMinValue() {
        return get(mParams, APIParam.PRICE_MIN);
    }

    void priceMax(String max, String title) {
        put(mParams, APIParam.PRICE_MAX, max);
        put(mTitles, APIParam.PRICE_MAX, title);
    }

    public String priceMaxValue() {
        return get(mParams, APIParam.PRICE_MAX);
    }

    public String mileageMinValue() {
        return get(mParams, APIParam.MILEAGE_MIN);
    }

    public String mileageMaxValue() {
        return get(mParams, APIParam.MILEAGE_MAX);
    }

    public String missionValue() {
        return get(mParams, APIParam.MISSION);
    }


//--------
// 市区町村
//--------

    public void municipalityId(String param, String title) {
        put(mParams, APIParam.MUNICIPALITY_ID, param);
        put(mTitles, APIParam.MUNICIPALITY_ID, title);
    }

    public String municipalityIdName() {
        return get(mTitles, APIParam.MUNICIPALITY_ID);
    }

    public String municipalityIdValue() {
        return get(mParams, APIParam.MUNICIPALITY_ID);
    }

    public boolean estimateFlgValue() {
        // Boolean.parseBoolean is true only for "true", ignoring case; a missing key reads as ""
        // and so as false. All the *FlgValue() getters below follow this rule.
        return Boolean.parseBoolean(get(mParams, APIParam.ESTIMATE_FLG));
    }

    public String wdValue() {
        return get(mParams, APIParam.WD);
    }

    public boolean totalPriceFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.TOTAL_PRICE_FLG));
    }

    public boolean gooCouponValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.GOO_COUPON));
    }

    public boolean subPhotoFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SUB_PHOTO_FLG));
    }

    public boolean newFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.NEW_FLG));
    }

    public void bodyCd(String value, String name) {
        put(mParams, APIParam.BODY_CD, value);
        put(mTitles, APIParam.BODY_CD, name);
    }

    private String bodyCdName() {
        return get(mTitles, APIParam.BODY_CD);
    }

    public String bodyCdValue() {
        return get(mParams, APIParam.BODY_CD);
    }

    public boolean dealerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.DEALER_FLG));
    }

    public boolean askIgnoreFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ASK_IGNORE_FLG));
    }

    public boolean searchAirconFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.AIRCON_FLG));
    }

    public boolean searchPowersteeringFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SEARCH_POWERSTEERING_FLG));
    }

    public boolean searchPowerwindowFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SEARCH_POWERWINDOW_FLG));
    }

    public boolean coldWeatherModelFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.COLD_WEATHER_MODEL_FLG));
    }

    public boolean leatherseatListFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.LEATHERSEAT_LIST_FLG));
    }

    public boolean threeRowsSeatFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.THREE_ROWS_SEAT_FLG));
    }

    public String slidedoorValue() {
        return get(mParams, APIParam.SLIDEDOOR);
    }

    public boolean walkThroughFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.WALK_THROUGH_FLG));
    }

    public boolean benchSeatFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.BENCH_SEAT_FLG));
    }

    public boolean fullflatSeatFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.FULLFLAT_SEAT_FLG));
    }

    public boolean oneOwnerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ONE_OWNER_FLG));
    }

    public boolean nonSmokeFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.NON_SMOKE_FLG));
    }

    public boolean recordBookFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.RECORD_BOOK_FLG));
    }

    public boolean keylessFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.KEYLESS_FLG));
    }

    public boolean mdPlayerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.MD_PLAYER_FLG));
    }

    public boolean cdPlayerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.CD_PLAYER_FLG));
    }

    public boolean cassettePlayerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.CASSETTE_PLAYER_FLG));
    }

    public boolean absFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ABS_FLG));
    }

    public boolean wairconFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.WAIRCON_FLG));
    }

    public boolean powerSeatFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.POWER_SEAT_FLG));
    }

    public boolean antitheftFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ANTITHEFT_FLG));
    }

    public boolean nonUsedFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.NON_USED_FLG));
    }

    public String inspectionValue() {
        return get(mParams, APIParam.INSPECTION);
    }

    public void welfareFlg(boolean value, String name) {
        // The boolean is stored as "true" or "false", so clearing the flag keeps the key present
        // for hasValue() and buildParam().
        put(mParams, APIParam.WELFARE_FLG, value);
        put(mTitles, APIParam.WELFARE_FLG, name);
    }

    public boolean welfareFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.WELFARE_FLG));
    }

    public SearchConditionBuilder page(String p) {
        // Page number goes into mParams only; no title is kept for it.
        put(mParams, APIParam.PAGE, p);
        return this;
    }

    public SearchConditionBuilder clientId(String p, String t) {
        put(mParams, APIParam.CLIENT_ID, p);
        put(mTitles, APIParam.CLIENT_ID, t);
        return this;
    }

    public String clientIdValue() {
        return get(mParams, APIParam.CLIENT_ID);
    }

    public boolean repairFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.REPAIR_FLG));
    }

    public boolean newCarFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.NEW_CAR_FLG));
    }

    public String warrantyTypeValue() {
        return get(mParams, APIParam.WARRANTY_TYPE);
    }

    public boolean movieFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.MOVIE_FLG));
    }

    public String detailMovieFlgValue() {
        // Reads the goola key of MOVIE_FLG and returns the raw string, unlike movieFlgValue(),
        // which parses the standard key.
        return getGoolaParam(APIParam.MOVIE_FLG);
    }

    public String tvValue() {
        return get(mParams, APIParam.TV);
    }

    public String tvNaviValue() {
        return get(mParams, APIParam.TV_NAVI);
    }

    public SearchConditionBuilder fuel(String value, String name) {
        // Fuel is stored under the HYBRID_CAR key; createReproProperties reads it back through
        // fuelValue() for the hybrid check.
        put(mParams, APIParam.HYBRID_CAR, value);
        put(mTitles, APIParam.HYBRID_CAR, name);
        return this;
    }

    private String fuelValue() {
        return get(mParams, APIParam.HYBRID_CAR);
    }

    public void campingCarFlg(boolean value, String name) {
        put(mParams, APIParam.CAMPINGCAR_FLG, value);
        put(mTitles, APIParam.CAMPINGCAR_FLG, name);
    }

    public boolean campingCarFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.CAMPINGCAR_FLG));
    }

    public boolean smartkeyFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SMARTKEY_FLG));
    }

    public boolean etcFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ETC_FLG));
    }

    public boolean etc2FlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ETC_2_FLG));
    }

    public boolean backmoniterFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.BACKMONITER_FLG));
    }

    public boolean escFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ESC_FLG));
    }

    public boolean ecocarFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ECOCAR_FLG));
    }

    public SearchConditionBuilder keyword(String val, String title) {
        put(mParams, APIParam.KEYWORD, val);
        put(mTitles, APIParam.KEYWORD, title);
        return this;
    }

    public SearchConditionBuilder query(String val, String title) {
        put(mParams, APIParam.QUERY, val);
        put(mTitles, APIParam.QUERY, title);
        return this;
    }

    public SearchConditionBuilder category(String val, String title) {
        put(mParams, APIParam.CATEGORY, val);
        put(mTitles, APIParam.CATEGORY, title);
        return this;
    }

    public boolean gooWarrantyFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.GOO_WARRANTY_FLG));
    }

    public boolean autoReplyFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.AUTO_REPLY_FLG));
    }

    public boolean turboChargerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.TURBO_CHARGER_FLG));
    }

    public boolean superChargerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SUPER_CHARGER_FLG));
    }

    public boolean seatHeaterFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SEAT_HEATER_FLG));
    }

    public boolean autoCruiseControlFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.AUTO_CRUISE_CONTROL_FLG));
    }

    public boolean adaptiveCruiseControlFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ADAPTIVE_CRUISE_CONTROL_FLG));
    }

    public boolean seibiFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SEIBI_FLG));
    }

    public boolean warrantyFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.WARRANTY_FLG));
    }

    public boolean idlingStopFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.IDLING_STOP_FLG));
    }

    public String ridingCapacityValue() {
        return get(mParams, APIParam.RIDING_CAPACITY);
    }

    public boolean airbagDriverFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.AIRBAG_DRIVER_FLG));
    }

    public boolean airbagFrontPsgrFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.AIRBAG_FRONT_PSGR_FLG));
    }

    public boolean airbagSideFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.AIRBAG_SIDE_FLG));
    }

    public boolean dvdPlayerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.DVD_PLAYER_FLG));
    }

    public boolean bdPlayerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.BD_PLAYER_FLG));
    }

    public boolean rearseatMonitorFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.REARSEAT_MONITOR_FLG));
    }

    public boolean musicServerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.MUSIC_SERVER_FLG));
    }

    public boolean musicPlayerFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.MUSIC_PLAYER_FLG));
    }

    public boolean ottomanFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.OTTOMAN_FLG));
    }

    public boolean seatAirconFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SEAT_AIRCON_FLG));
    }

    public boolean frontCameraFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.FRONT_CAMERA_FLG));
    }

    public boolean sideCameraFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.SIDE_CAMERA_FLG));
    }

    public boolean allrangeCameraFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ALLRANGE_CAMERA_FLG));
    }

    public boolean crashSafetyBodyFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.CRASH_SAFETY_BODY_FLG));
    }

    public boolean unticolliSystemFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ANTICOLLI_SYSTEM_FLG));
    }

    public boolean electionRearGateFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.ELECTION_REAR_GATE_FLG));
    }

    public boolean packFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.PACK_FLG));
    }

    public SearchConditionBuilder sort(String flag, String name, String value) {
        // Only the sort flag has a title; the sort value exists in mParams alone. Both are removed
        // by the history builders and by getStringToParamsWithPrefList().
        put(mParams, APIParam.SORT_FLAG, flag);
        put(mTitles, APIParam.SORT_FLAG, name);
        put(mParams, APIParam.SORT_VALUE, value);
        return this;
    }

    public void kanteiSyataiId(String p, String t) {
        put(mParams, APIParam.KANTEI_SYATAI_ID, p);
        put(mTitles, APIParam.KANTEI_SYATAI_ID, t);
    }

    public String kanteiSyataiIdValue() {
        return get(mParams, APIParam.KANTEI_SYATAI_ID);
    }

    public void kanteiNaisouId(String p, String t) {
        put(mParams, APIParam.KANTEI_NAISOU_ID, p);
        put(mTitles, APIParam.KANTEI_NAISOU_ID, t);
    }

    public String kanteiNaisouIdValue() {
        return get(mParams, APIParam.KANTEI_NAISOU_ID);
    }

    public boolean gooPlusFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.GOO_PLUS_FLG));
    }

    public String integrationCarCdName() {
        return get(mTitles, APIParam.INTEGRATION_CAR_CD);
    }

    public String integrationCarCdValue() {
        return get(mParams, APIParam.INTEGRATION_CAR_CD);
    }

    private String integrationCarCdNames() {
        // Reads titles, the same as integrationCarCdName(); createReproProperties uses it to tell
        // whether a car is selected.
        return get(mTitles, APIParam.INTEGRATION_CAR_CD);
    }

    public boolean idcarFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.IDCAR_FLG));
    }

    public boolean isReserveClientFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.RESERVE_CLIENT_FLG));
    }

    public boolean isReserveTestDrivingFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.RESERVE_TEST_DRIVING_FLG));
    }

    String reserveTestRideFlgName() {
        return get(mTitles, APIParam.RESERVE_TEST_RIDE_FLG);
    }

    boolean isReserveTestRideFlgValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.RESERVE_TEST_RIDE_FLG));
    }

    public boolean isMessageValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.MESSENGER_FLG));
    }

    public boolean isLineTalkValue() {
        return Boolean.parseBoolean(get(mParams, APIParam.LINE_FLG));
    }

    //ローン条件
    public String getLoanTypeGooLoanValue() {
        return get(mParams, APIParam.GOO_LOAN);
    }

    public String getLoanTypeOricoValue() {
        return get(mParams, APIParam.ORICO_LOAN);
    }

    public String getLoanTypeZankaLoanValue() {
        return paramValue(APIParam.ZANKA_LOAN);
    }

    public String getLoanTypeLoanValue() {
       return paramValue(APIParam.LOAN);
    }

    private String paramValue(APIParam apiParam) {
        // Splits the stored comma list and returns the entry equal to the getNapValue() of the
        // first getAPIValue() element, or "" when no entry matches or the key is absent.
        String[] strings = get(mParams, apiParam).split(",");
        for (String string : strings) {
            if (string.equals(apiParam.getAPIValue()[0].getNapValue())) {
                return string;
            }
        }
        return "";
    }

    public String getLoanMonthlyPriceMinValue() {
        return get(mParams, APIParam.LOANMONTHLYPRICE_MIN);
    }

    public String getLoanMonthlyPriceMaxValue() {
        return get(mParams, APIParam.LOANMONTHLYPRICE_MAX);
    }

    public String getLoanDepositMinValue() {
        return get(mParams, APIParam.LOANDEPOSIT_MIN);
    }

    public String getLoanDepositMaxValue() {
        return get(mParams, APIParam.LOANDEPOSIT_MAX);
    }

    public void setPriceMinAndMax(String min, String max) {
        // Both ends are replaced together; an empty bound removes that end's value and title,
        // since getPriceTitle returns "" for it.
        priceMin(min, getPriceTitle(min));
        priceMax(max, getPriceTitle(max));
    }

    /**
     * 価格の範囲タイトルを取得する
     *
     * @param param 最小値、または最大値
     * @return タイトル
     */
    private String getPriceTitle(String param) {
        // Example: "50" becomes "50万円"; an empty or null bound gives "".
        return StringUtil.isEmpty(param) ? "" : (param + "万円");
    }

    /**
     * title または valueからパラメータを削除する.
     */
    public void removeApiParam(APIParam p) {
        // Removes the key from both maps, so the condition disappears from the query string and
        // from buildName().
        if (!mParams.isEmpty()) {
            mParams.remove(p.param());
        }
        if (!mTitles.isEmpty()) {
            mTitles.remove(p.param());
        }
    }

    /**
     * メーカー型式をタイトルを含めて追記する
     *
     * @param brandTitles タイトル一覧
     * @param carCodes    メーカー型式一覧
     */
    public void setCarTitle(Map<String, String> brandTitles, Map<String, String> carCodes) {
        // Both maps must be non-empty, and every brandTitles key must also be present in carCodes,
        // since the looked-up value is used without a null check.
        if (brandTitles.isEmpty() || carCodes.isEmpty()) return;
        StringBuilder titleSb = new StringBuilder();
        StringBuilder codeSb = new StringBuilder();
        for (Map.Entry<String, String> entry : brandTitles.entrySet()) {
            String cars = carCodes.get(entry.getKey());
            //メーカー型式の内容が複数選択されていたら分割
            if (cars.contains(",")) {
                String[] plans = cars.split(",");
                for (String car : plans) {
                    if (titleSb.length() > 0) {
                        titleSb.append(", ");
                    }
                    if (codeSb.length() > 0) {
                        codeSb.append(", ");
                    }
                    titleSb.append(brandTitles.get(entry.getKey()));
                    codeSb.append(car);
                }
            } else {
                if (titleSb.length() > 0) {
                    titleSb.append(", ");
                }
                if (codeSb.length() > 0) {
                    codeSb.append(", ");
                }
                titleSb.append(brandTitles.get(entry.getKey()));
                codeSb.append(carCodes.get(entry.getKey()));
            }
        }
        // Both strings go to mTitles through putTitle, so "&" is escaped and mParams is left
        // unchanged; their order follows brandTitles' iteration order.
        putTitle(APIParam.BRAND_CD, titleSb.toString());
        putTitle(APIParam.INTEGRATION_CAR_CD, codeSb.toString());
    }
}
