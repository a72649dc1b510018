/*
 * Turns the sectioned API result into the flat row list that ShopCityAdapter shows, pre-checking
 * the cities already named in the search conditions. The constructor builds the list once, and
 * getSectionViewModels returns that same list each time. Checked codes come from the builder's
 * municipality parameter, falling back to its Goola parameter name when that is empty.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.content.Context;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.ShopCityListModel;
import jp.co.calvadex.GooUCSearch.models.ShopCityListResultModel;
import jp.co.calvadex.GooUCSearch.models.ShopCityListSectionModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;

public class ShopCityHelper {

	private List<ShopCityListViewModel> mModels;
	private SearchConditionBuilder mBuilder;
	private Context mContext;

	ShopCityHelper(Context context, SearchConditionBuilder builder, ShopCityListResultModel resultModel) {
		mContext = context;
		mBuilder = builder;
		mModels = createSectionViewModels(resultModel);
	}

	/**
	 * Puts the "all" row first. Only when resultModel is non-null does it add a title row and
	 * then, for each section, a section row followed by its city rows. With a null result the list
	 * holds just the "all" row.
	 */
	private List<ShopCityListViewModel> createSectionViewModels(ShopCityListResultModel resultModel) {
		List<ShopCityListViewModel> newList = new ArrayList<>();

		// 1. 「すべての地域」アイテムを作成
		ShopCityListViewModel allModel = new ShopCityListViewModel();
		allModel.setTitle(mContext.getString(R.string.shop_city_all));
		allModel.setViewType(ShopCityAdapter.VIEW_TYPE_ALL);
		allModel.setAll(true);
		newList.add(allModel);

		if (resultModel != null) {
			// 2. 地域リストを塗り替え
			List<ShopCityListSectionModel> sectionModel = resultModel.getItems();
			// チェック状態の物を抽出
			List<String> code = getCityCodes();
			List<ShopCityListViewModel> newCityList = new ArrayList<>();
			// Collects the ids of all cities across every section, comma-separated: for ids a, b
			// and c it ends as "a,b,c" and becomes the title row's municipality id.
			StringBuilder temp = new StringBuilder();
			// セクションRowを作る
			for (ShopCityListSectionModel model : sectionModel) {
				// セクション
				ShopCityListViewModel rowSection = new ShopCityListViewModel();
				rowSection.setTitle(model.getSectionName());
				rowSection.setViewType(ShopCityAdapter.VIEW_TYPE_SECTION);
				newCityList.add(rowSection);

				// 市区町村Rowを作る
				for (ShopCityListModel cityModel : model.getItems()) {
					// 市区町村コードを取得
					if (temp.length() > 0) {
						temp.append(",");
					}
					temp.append(cityModel.getMunicipalityId());
					// 市区町村Row
					ShopCityListViewModel rowViewModel = new ShopCityListViewModel();
					rowViewModel.setTitle(cityModel.getMunicipalityName());
					rowViewModel.setViewType(ShopCityAdapter.VIEW_TYPE_ITEM);
					rowViewModel.setMunicipalityId(cityModel.getMunicipalityId());
					rowViewModel.setCount(mContext.getString(R.string.shop_list_area_count, cityModel.getCount()));

					if (code.contains(cityModel.getMunicipalityId())) { // チェック状態抽出の場合は、ここでチェックを適用
						rowViewModel.setCheck(true);
					}
					newCityList.add(rowViewModel);
				}
			}
			// 連結
			ShopCityListViewModel viewModel = new ShopCityListViewModel();
			viewModel.setMunicipalityId(temp.toString());
			viewModel.setTitle(mContext.getString(R.string.shop_city_area_title));
			viewModel.setViewType(ShopCityAdapter.VIEW_TYPE_TITLE);

			newList.add(viewModel);
			newList.addAll(newCityList);
		}
		return newList;
	}

	/**
	 * Splits the stored parameter on commas, so "a,b" becomes [a, b]. With no builder it returns
	 * an empty list, and no row starts checked.
	 */
	private List<String> getCityCodes() {
		List<String> code = new ArrayList<>();
		if (mBuilder != null) {
			String codeStr = mBuilder.getParam(APIParam.MUNICIPALITY_ID);
			if (StringUtil.isEmpty(codeStr)) { // GoolaのNAPパラメーター名で取得
				codeStr = mBuilder.getParam(APIParam.MUNICIPALITY_ID.paramGoola());
			}
			if (codeStr.contains(",")) {
				String[] split = codeStr.split(",");
				code = new ArrayList<>(Arrays.asList(split));
			} else {
				code.add(codeStr);
			}
		}
		return code;
	}

	public List<ShopCityListViewModel> getSectionViewModels() {
		return mModels;
	}

}
