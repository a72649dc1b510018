/*
 * Groups the Cars rows that share one group_key, parsed from a section object's children array.
 * The group key doubles as the section name, and the row view models are filled in separately by
 * CarsResult.createViewModel.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsSectionViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarsSection extends BaseModel implements CarsSectionViewModel {

	private List<Cars> children;		//車種別台数配列
	private String groupKey;						//グループ化された要素
	private List<CarsRowViewModel>  mViewModels;	//アイテム配列

	public CarsSection(){
		children = new ArrayList<Cars>();
		groupKey = "";
		mViewModels = new ArrayList<CarsRowViewModel>();
	}
	/**
	 * this() creates the children list first, so the loop appends to it. A null object or a
	 * missing array leaves the list empty and groupKey as "".
	 */
	public CarsSection(JSONObject jsonObject) {
		this();
		if (jsonObject == null) return;
		JSONArray childrenJsonArray = jsonObject.optJSONArray("children");
		if(childrenJsonArray != null) {
			for(int i=0; i<childrenJsonArray.length(); i++) {
				JSONObject json = childrenJsonArray.optJSONObject(i);
				children.add(new Cars(json));
			}
		}
		groupKey = jsonObject.optString("group_key");
	}
	public List<Cars> getChildren() {
		return children;
	}
	@Override
	public String getSectionName() {
		return groupKey;
	}
	@Override
	public void setSectionName(String name) {
		groupKey = name;
	}
	/**
	 * Stays empty until CarsResult.createViewModel fills it with this section's children. Later
	 * changes to children are not mirrored here automatically.
	 */
	@Override
	public List<CarsRowViewModel> getRowViewModels() {
		return mViewModels;
	}
	@Override
	public void setRowViewModels(List<CarsRowViewModel> viewModels) {
		mViewModels = viewModels;
	}

}
