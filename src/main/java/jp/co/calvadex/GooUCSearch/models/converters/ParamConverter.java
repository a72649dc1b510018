/*
 * Converts search-condition maps between three key vocabularies that APIParam defines: stock keys
 * (paramStock), the domestic API keys (param) and the search-engine keys (paramGoola). convert
 * turns stock entries into domestic API entries, translating each comma-separated value through
 * the param's APIValue table. convertName builds display titles for the active conditions by
 * walking every narrow-down row enum against the selected codes. napToGoolaConvert maps domestic
 * entries to engine entries and appends the sort value to the sort flag once every entry has been
 * read. The loan methods rewrite the loan flag key in place, and the static lists are fixed
 * filters.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.APIValue;
import jp.co.calvadex.GooUCSearch.models.BodyTypeModel;
import jp.co.calvadex.GooUCSearch.models.ColorModel;
import jp.co.calvadex.GooUCSearch.models.DistanceModel;
import jp.co.calvadex.GooUCSearch.models.DoorModel;
import jp.co.calvadex.GooUCSearch.models.ExhaustModel;
import jp.co.calvadex.GooUCSearch.models.FuelModel;
import jp.co.calvadex.GooUCSearch.models.HandleModel;
import jp.co.calvadex.GooUCSearch.models.InspectModel;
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
import jp.co.calvadex.GooUCSearch.models.NarrowRowInteriorModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowKeywordModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowLoanPlanModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowPrefModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowRearDoorModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowReservationModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSafetyModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowShopModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSpecModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowSuperChargerModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowTvModel;
import jp.co.calvadex.GooUCSearch.models.NarrowRowVisualModel;
import jp.co.calvadex.GooUCSearch.models.ReparModel;
import jp.co.calvadex.GooUCSearch.models.RidingCapacityModel;
import jp.co.calvadex.GooUCSearch.models.WdModel;
import jp.co.calvadex.GooUCSearch.models.relation.FromToRelation;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

/**
 * 検索パラメータを変換するConverter。
 */
public class ParamConverter implements Converter<Map<String, String>, Map<String, String>> {

	/**
	 * 変換無視値リスト。
	 */
	private static final List<String> CONVERT_IGNORE_VALUE = Arrays.asList(
			"false",
			"off",
			"0"
	);

	/**
	 * 変換無視リスト。
	 */
	private static final List<APIParam> CONVERT_IGNORE = Arrays.asList(
			APIParam.SHIFT_POSITION
	);

	/**
	 * gooラ検索APIでそのまま必要なパラメータリスト。
	 */
	private static final List<String> GOOLA_IGNORE = Arrays.asList(
			APIParam.PAGE.param(),
			APIParam.PREF_CD.param(),
			APIParam.PRICE_MAX.param(),
			APIParam.PRICE_MIN.param(),
			APIParam.EXHAUST_MAX.param(),
			APIParam.EXHAUST_MIN.param(),
			APIParam.MILEAGE_MAX.param(),
			APIParam.MILEAGE_MIN.param(),
			APIParam.COLOR_CD.param(),
			APIParam.DOOR_NAME.param(),
			APIParam.KEYWORD.param(),
			APIParam.KANTEI_SYATAI_ID.param(),
			APIParam.KANTEI_NAISOU_ID.param(),
			APIParam.SYEAR_MIN.param(),
			APIParam.SYEAR_MAX.param()
	);

	/**
	 * ストックのパラメータを国産APIのパラメータに変換する。
	 */
	@Override
	public Map<String, String> convert(Map<String, String> params) {
		// A null input yields an empty map, not null.
		Map<String, String> result = new HashMap<>();

		if (params == null) return result;

		for (Map.Entry<String, String> en : params.entrySet()) {
			// Empty values are skipped, so no key is written with an empty value.
			if (StringUtil.isEmpty(en.getValue())) continue;

			// 対応するパラメータが無いもの、変換無視のものは除外
			APIParam p = APIParam.getParamStock(en.getKey());
			// Stock keys with no APIParam, and SHIFT_POSITION, are dropped entirely.
			if (p == null || CONVERT_IGNORE.contains(p)) continue;

			String key = p.param();
			// Each comma-separated selection is converted on its own and joined again afterwards.
			List<String> value = StringUtil.csvToList(en.getValue());
			List<String> buffer = new ArrayList<>();
			APIValue[] values = p.getAPIValue();
			for (String v : value) {
				// "false", "off" and "0" mean unselected and are dropped, except for WD and
				// INSPECTION, where they are real codes; e.g. "0,1" on another param keeps only
				// "1".
				if (CONVERT_IGNORE_VALUE.contains(v)
						&& p != APIParam.WD
						&& p != APIParam.INSPECTION) continue;

				// The first APIValue whose stock value matches replaces v with its domestic value;
				// a value with no match passes through unchanged.
				for (APIValue av : values) {
					if (v.equals(av.getStockValue())) {
						v = av.getNapValue();
						break;
					}
				}
				buffer.add(v);
			}

			String mapValue = StringUtil.csv(buffer);
			// Several stock keys can map to the same API key, so later ones are appended with a
			// comma instead of overwriting; e.g. "a" then "b" gives "a,b".
			if (result.containsKey(key)) {
				result.put(key, result.get(key) + "," + mapValue);
			} else {
				result.put(key, StringUtil.csv(buffer));
			}
		}
		return result;
	}

	/**
	 * 複数検索条件の日本語差し替え
	 *
	 * @param napParams ストックの国産APIのコード(param, value)
	 * @param convertParams 国産のコード(param, value)
	 * @return 検索条件のタイトルだけを返す。複数の場合は カンマ区切り(param     :日本語名称 )
	 */
	public Map<String, String> convertName(Map<String, String> napParams, Map<String, String> convertParams, NarrowDownRowFromToViewModel viewModel) {

		// Seeds the result with raw values from napParams whose key equals some paramStock(),
		// re-keyed to param(); later steps overwrite or append to these, and unmatched keys are
		// dropped.
		Map<String, String> result = new HashMap<>();
		for (Map.Entry<String, String> entry : napParams.entrySet()) {
			for (APIParam api : APIParam.values()) {
				if (api.paramStock().equals(entry.getKey())) {
					result.put(api.param(), entry.getValue());
					break;
				}
			}
		}

		// Rows are visited in this order, which decides the order of comma-joined titles under a
		// shared key.
		NarrowRowModel[][] rows = {
				NarrowRowCarModel.values(),
				NarrowRowPrefModel.values(),
				NarrowRowFavoriteModel.values(),
				NarrowRowShopModel.values(),
				NarrowRowConditionModel.values(),
				NarrowRowGooKanteiModel.values(),
				NarrowRowReservationModel.values(),
				NarrowRowSpecModel.getRowSpecModelValue(),
				NarrowRowCarNavModel.values(),
				NarrowRowTvModel.values(),
				NarrowRowAudioModel.values(),
				NarrowRowVisualModel.values(),
				NarrowRowAvModel.values(),
				NarrowRowInteriorModel.values(),
				NarrowRowExteriorModel.values(),
				NarrowRowCameraModel.values(),
				NarrowRowBasicModel.values(),
				NarrowRowRearDoorModel.values(),
				NarrowRowSafetyModel.values(),
				NarrowRowDrivingSupportCarModel.values(),
				NarrowRowSuperChargerModel.values(),
				NarrowRowEquipmentEtcModel.values(),
				NarrowRowEtcModel.values(),
				NarrowRowKeywordModel.values()
		};

		//検索条件が複数あるパラメータ(車名等) => Row未使用
		List<APIParam> ignoreParams = new ArrayList<>();
		// Rows for these params are skipped, so their entries keep the raw seeded values.
		ignoreParams.add(APIParam.BRAND_CD);
		ignoreParams.add(APIParam.INTEGRATION_CAR_CD);
		ignoreParams.add(APIParam.PREF_CD);
		ignoreParams.add(APIParam.MUNICIPALITY_ID);

		//Rowは未使用だが、リスト化する表示がある => 未実装
		List<NarrowRowModel> ignoreRows = new ArrayList<>();
		ignoreRows.add(NarrowRowRearDoorModel.DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDE_DOOR);
		ignoreRows.add(NarrowRowSpecModel.RIDING_CAPACITY_GOOLA);

		for (NarrowRowModel[] row : rows) {
			for (NarrowRowModel model : row) {

				//パラメータが設定されていないもの
				if (model.getParam() == null) continue;
				//除外するパラメータ
				if (ignoreParams.contains(model.getParam())) continue;

				//Rowは未使用だが、リスト化する表示がある => 未実装
				if (ignoreRows.contains(model)) continue;
				//モデル・グレードは表示しない
				if (model == NarrowRowCarModel.MODEL_GRADE) continue;

				//車載ナビ
				if (model instanceof NarrowRowCarNavModel) {
					// A nav row counts as selected when the param's value in convertParams
					// contains the row's API value anywhere in the string; its getDispTitle is set
					// or appended after a comma.
					NarrowRowCarNavModel navModel = (NarrowRowCarNavModel) model;

					//複数選択の場合
					if (convertParams.containsKey(navModel.getParam().param()) && convertParams.get(navModel.getParam().param()).indexOf(navModel.getAPIValue()) != -1) {
						if (result.containsKey(navModel.getParam().param())) {
							String str = result.get(navModel.getParam().param());
							str = new StringBuilder(str).append(",").append(navModel.getDispTitle()).toString();
							result.put(navModel.getParam().param(), str);
						} else {
							result.put(navModel.getParam().param(), navModel.getDispTitle());
						}
					}
					continue;
				}

				//TV
				if (model instanceof NarrowRowTvModel) {
					// Same as the nav branch, but getTitle is used as the label.
					NarrowRowTvModel tvModel = (NarrowRowTvModel) model;

					//複数選択の場合
					if (convertParams.containsKey(tvModel.getParam().param()) && convertParams.get(tvModel.getParam().param()).indexOf(tvModel.getAPIValue()) != -1) {
						if (result.containsKey(tvModel.getParam().param())) {
							String str = result.get(tvModel.getParam().param());
							str = new StringBuilder(str).append(",").append(tvModel.getTitle()).toString();
							result.put(tvModel.getParam().param(), str);
						} else {
							result.put(tvModel.getParam().param(), tvModel.getTitle());
						}

					}
					continue;
				}

				//範囲指定または年式
				if (model.getRowType() == NarrowDownRowType.FROM_TO || model.getRowType() == NarrowDownRowType.YEAR) {
					// Both stay empty when the row's title matches no case below, so nothing is
					// written for that row.
					String from = "";
					String to = "";

					// The case labels must equal the rows' getTitle text exactly for a range to be
					// labelled.
					switch (model.getTitle()) {
						//排気量
						case "排気量":
							// Raw codes are replaced by ExhaustModel titles; a code missing from
							// the table stays as the raw code.
							from = convertParams.containsKey(APIParam.EXHAUST_MIN.param()) ? convertParams.get(APIParam.EXHAUST_MIN.param()) : "";
							to = convertParams.containsKey(APIParam.EXHAUST_MAX.param()) ? convertParams.get(APIParam.EXHAUST_MAX.param()) : "";
							for (ExhaustModel em : ExhaustModel.values()) {
								if (em.getValue().equals(from)) from = em.getTitle();
								if (em.getValue().equals(to)) to = em.getTitle();
							}
							break;
						//価格帯
						case "価格帯":
							// Price has no lookup table; the number just gets the 万円 suffix, e.g.
							// "100" becomes "100万円".
							from = convertParams.containsKey(APIParam.PRICE_MIN.param()) ? convertParams.get(APIParam.PRICE_MIN.param()) + "万円" : "";
							to = convertParams.containsKey(APIParam.PRICE_MAX.param()) ? convertParams.get(APIParam.PRICE_MAX.param()) + "万円" : "";
							break;
						//走行距離
						case "走行距離":
							// Mileage codes are looked up in DistanceModel in the same way as
							// displacement.
							from = convertParams.containsKey(APIParam.MILEAGE_MIN.param()) ? convertParams.get(APIParam.MILEAGE_MIN.param()) : "";
							to = convertParams.containsKey(APIParam.MILEAGE_MAX.param()) ? convertParams.get(APIParam.MILEAGE_MAX.param()) : "";
							for (DistanceModel md : DistanceModel.values()) {
								if (md.getValue().equals(from)) from = md.getTitle();
								if (md.getValue().equals(to)) to = md.getTitle();
							}
							break;
						//年式
						case "年式":
							// The year is labelled only with a view model: fromValues and froms
							// are parallel lists, so if fromValues.get(2) equals "2015", from
							// becomes froms.get(2); an unmatched code stays raw.
							if (viewModel != null) {
								from = convertParams.containsKey(APIParam.SYEAR_MIN.param()) ? convertParams.get(APIParam.SYEAR_MIN.param()) : "";
								to = convertParams.containsKey(APIParam.SYEAR_MAX.param()) ? convertParams.get(APIParam.SYEAR_MAX.param()) : "";

								for (int i = 0; i < viewModel.getFromValues().size(); i++) {
									if (viewModel.getFromValues().get(i).equals(from)) {
										from = viewModel.getFroms().get(i);
										break;
									}
								}
								for (int i = 0; i < viewModel.getToValues().size(); i++) {
									if (viewModel.getToValues().get(i).equals(to)) {
										to = viewModel.getTos().get(i);
										break;
									}
								}
							}
							break;
					}

					// The cast needs the param of each FROM_TO or YEAR row to carry a
					// FromToRelation; the labels are then written under the relation's from and to
					// keys.
					FromToRelation rel = (FromToRelation) model.getParam().getRelation();
					if (!from.isEmpty()) {
						result.put(rel.getFromParam().param(), from);
					}

					if (!to.isEmpty()) {
						result.put(rel.getToParam().param(), to);
					}
					continue;
				}

				//検索可能なパラメータ
				if (convertParams.containsKey(model.getParam().param())) {
					if (model.getParam().equals(APIParam.RIDING_CAPACITY)) { // 乗車人数のspecial
						// Each capacity code is mapped through RidingCapacityModel and unknown
						// codes are skipped; nothing is written when none match, so the seeded
						// value remains.
						String[] capacityList = convertParams.get(model.getParam().param()).split(",");
						StringBuilder numbers = new StringBuilder();
						for (String num : capacityList) {
							RidingCapacityModel capacity = RidingCapacityModel.getModel(num);
							if (capacity == null) continue;
							else {
								if (numbers.length() > 0) numbers.append(",");
								numbers.append(capacity.getTitle());
							}
						}
						if (numbers.length() > 0) result.put(model.getParam().param(), numbers.toString());
					} else if (model.getParam().equals(APIParam.COLOR_CD)) { // 外装色のspecial
						// Colour codes are handled like capacities, through ColorModel.
						String[] colorList = convertParams.get(model.getParam().param()).split(",");
						StringBuilder numbers = new StringBuilder();
						for (String num : colorList) {
							ColorModel color = ColorModel.getModel(num);
							if (color == null) continue;
							else {
								if (numbers.length() > 0) numbers.append(",");
								numbers.append(color.getTitle());
							}
						}
						if (numbers.length() > 0) result.put(model.getParam().param(), numbers.toString());
					} else if (model.getParam().equals(APIParam.WD)) {   // WDのspecial
						// These params take a single code; a NONE lookup result writes nothing and
						// leaves any seeded value.
						WdModel wdModel = WdModel.getModel(convertParams.get(model.getParam().param()));
						if (!wdModel.equals(WdModel.NONE))
							result.put(model.getParam().param(), wdModel.getTitle());
					} else if (model.getParam().equals(APIParam.MISSION)) { //ミッションのspecial
						MissionModel missionModel = MissionModel.getModel(convertParams.get(model.getParam().param()));
						if (!missionModel.equals(MissionModel.NONE))
							result.put(model.getParam().param(), missionModel.getTitle());
					} else if (model.getParam().equals(APIParam.BODY_CD)) { //ボディタイプのspecial
						BodyTypeModel bodyTypeModel = BodyTypeModel.getModel(convertParams.get(model.getParam().param()));
						if (!bodyTypeModel.equals(BodyTypeModel.NONE))
							result.put(model.getParam().param(), bodyTypeModel.getTitle());
					} else if (model.getParam().equals(APIParam.INSPECTION)) { //車検のspecial
						InspectModel inspectModel = InspectModel.getModel(convertParams.get(model.getParam().param()));
						if (!inspectModel.equals(InspectModel.NONE))
							result.put(model.getParam().param(), inspectModel.getTitle());
					} else if (model.getParam().equals(APIParam.HANDLE)) { //ハンドルのspecial
						HandleModel handleModel = HandleModel.getModel(convertParams.get(model.getParam().param()));
						if (!handleModel.equals(HandleModel.NONE))
							result.put(model.getParam().param(), handleModel.getTitle());
					} else if (model.getParam().equals(APIParam.REPAIR_FLG)) { //修復歴のspecial
						ReparModel rpModel = ReparModel.getModel(convertParams.get(model.getParam().param()));
						if (!rpModel.equals(ReparModel.NONE))
							result.put(model.getParam().param(), rpModel.getTitle());
					} else if (model.getParam().equals(APIParam.FUEL_CD)) { //燃料のspecial
						FuelModel fuelModel = FuelModel.getModel(convertParams.get(model.getParam().param()));
						if (!fuelModel.equals(FuelModel.NONE))
							result.put(model.getParam().param(), fuelModel.getTitle());
					} else if (model.getParam().equals(APIParam.DOOR_NAME)) { //ドアのspecial
						DoorModel doorModel = DoorModel.getModel(convertParams.get(model.getParam().param()));
						if (!doorModel.equals(DoorModel.NONE))
							result.put(model.getParam().param(), doorModel.getTitle());
					} else if (model.getParam().equals(APIParam.KEYWORD)) { //キーワードのspecial
						// The keyword is shown verbatim.
						String word = convertParams.get(model.getParam().param());
						result.put(model.getParam().param(), word);
					} else if (result.containsKey(model.getParam().param())) {
						String str = result.get(model.getParam().param());
						str = new StringBuilder(str).append(",").append(model.getTitle()).toString();
						result.put(model.getParam().param(), str);
					} else {
						result.put(model.getParam().param(), model.getTitle());
					}

				}
			}
		}

		return result;
	}

	/***
	 * 国産APIからゴーラAPIに変換するConverter。
	 */
	public Map<String, String> napToGoolaConvert(Map<String, String> nap, Map<String, String> paramsFieldValue) {
		Map<String, String> result = new HashMap<>();

		// A null input yields an empty map.
		if (nap == null) return result;

		// The sort value is held back because it is folded into the sort flag only after every
		// entry has been processed.
		String sortNapValue = null;

		for (Map.Entry<String, String> en : nap.entrySet()) {
			if (StringUtil.isEmpty(en.getValue())) continue;
			// Keys are looked up by their domestic name; unknown keys are ignored.
			APIParam p = APIParam.getParam(en.getKey());
			if (p == null) continue;

			if(p == APIParam.SORT_VALUE){
				sortNapValue = en.getValue();
				continue;
			}

			String key = p.paramGoola();
			String value = en.getValue();

			APIValue[] values = p.getAPIValue();
			List<String> eachValue = StringUtil.csvToList(value);

			// Marks that the APIValue table produced an engine value, so the fallbacks below are
			// skipped.
			boolean isSearched = false;

			//それぞれの設定で必要な条件変換
			if(!p.equals(APIParam.SLIDEDOOR) && !p.equals(APIParam.TV) && !p.equals(APIParam.PREF_CD)) {
				//GooLa検索エンジン検索値設定
				for (APIValue av : values) {
					// An APIValue matches when all of its comma-separated domestic codes are among
					// the selected codes and it has an engine value. Matches overwrite each other
					// under the same key, so the last one in table order wins; e.g. "1,2" matches
					// entries for "1", "2" and "1,2".
					if (eachValue.containsAll(StringUtil.csvToList(av.getNapValue())) && !StringUtil.isEmpty(av.getGoolaValue())) {
						result.put(key, av.getGoolaValue());
						isSearched = true;
					}
				}
			}

			//上で変換されなかったもの
			if(!isSearched){
				//変換なし
				if(GOOLA_IGNORE.contains(en.getKey())){
					//Color
					if(p == APIParam.COLOR_CD){
						// Multiple colours become repeated pairs by replacing each comma with "&"
						// plus the colour key and "=", e.g. "a,b" becomes "a&" + key + "=b".
						if(en.getValue().contains(",")){
							String result1 = en.getValue().replace(",", "&" + APIParam.COLOR_CD.paramGoola() +"=");
							result.put(APIParam.COLOR_CD.paramGoola(), result1);
						}else {
							result.put(APIParam.COLOR_CD.paramGoola(), en.getValue());
						}
					}else {
						// Keys in GOOLA_IGNORE pass their value through unchanged under the engine
						// key.
						result.put(key, en.getValue());
					}
				}
				//メーカー・車種・車名
				else if(p == APIParam.BRAND_CD || p == APIParam.INTEGRATION_CAR_CD || p == APIParam.CAR_CD){
					// Maker and car values come from paramsFieldValue under the domestic key, not
					// from nap; the result is null if that map lacks the key.
					result.put(key, paramsFieldValue.get(p.param()));
				}
				//市区町村
				else if(p == APIParam.MUNICIPALITY_ID){
					// The municipality value from paramsFieldValue is URL-encoded before use.
					result.put(key, UrlUtil.urlEncoding(paramsFieldValue.get(p.param())));
				}
				else {
					//複数選択・未設定
					for (APIParam ap : APIParam.values()) {
						if (ap.param().equals(en.getKey())) {
							for (APIValue av : ap.getAPIValue()) {
								if (eachValue.contains(av.getNapValue()) && !StringUtil.isEmpty(av.getGoolaValue())) {
									result.put(ap.paramGoola(), av.getGoolaValue());
								}
							}
						}
					}
				}
			}
		}

		//ソート
		if (result.containsKey(APIParam.SORT_FLAG.paramGoola()) && sortNapValue != null) {
			APIValue goolaAPIValue = APIParam.SORT_VALUE.getGoolaAPIValue(sortNapValue);
			if (goolaAPIValue != null) {
				String flag = result.get(APIParam.SORT_FLAG.paramGoola());
				String newFlag = new StringBuilder(flag).append(":").append(goolaAPIValue.getGoolaValue()).toString();
				result.put(APIParam.SORT_FLAG.paramGoola(), newFlag);
			}
		}

		return result;
	}

	/**
	 * Mutates and returns the caller's map: the loan flag key is replaced by the ORICO_LOAN param
	 * set to its first APIValue's domestic code, so getAPIValue must not be empty. A null input
	 * yields a new empty map.
	 */
	public Map<String, String> convertLoanData(Map<String, String> params){
		if (params == null) return new HashMap<>();
		if(params.containsKey(APIParam.ORICO_LOAN_FLG.param())){
			APIParam mainParam = APIParam.ORICO_LOAN;
			params.remove(APIParam.ORICO_LOAN_FLG.param());

			params.put(mainParam.param(), mainParam.getAPIValue()[0].getNapValue());
		}
		return params;
	}

	/**
	 * Same in-place rewrite as convertLoanData, but the loan flag key is replaced by the loan
	 * row's display title.
	 */
	public Map<String, String> convertLoanTitles(Map<String, String> params){
		if (params == null) return new HashMap<>();
		if(params.containsKey(APIParam.ORICO_LOAN_FLG.param())){

			NarrowRowLoanPlanModel model = NarrowRowLoanPlanModel.ORICO_LOAN;

			params.remove(APIParam.ORICO_LOAN_FLG.param());

			params.put(model.getParam().param(), model.getTitle());
		}
		return params;
	}
}
