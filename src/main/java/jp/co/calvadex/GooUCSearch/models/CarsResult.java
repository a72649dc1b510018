/*
 * Decodes a search response whose payload sits under ResultSet. Each element of its Result array
 * becomes a CarsSection, and the status, message and count fields are copied across.
 * createViewModel then walks those sections, attaches each section's Cars children as its row view
 * models, and returns the sections as CarsSectionViewModel objects for the CarsViewModel
 * interface.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarsResult extends BaseModel implements CarsViewModel {

	private String message;								//処理結果
	private int status;									//処理結果コード
	private List<CarsSection> result;						//車種別台数情報
	private int totalCount;								//在庫台数合計
	private int totalResultsAvailable;					//車種数
	private List<CarsSectionViewModel> mViewModels;		//セクションごとのアイテム配列

	public CarsResult(){
		result = new ArrayList<CarsSection>();
		message = "";
		status = 0;
		totalCount = 0;
		totalResultsAvailable =0;
	}
	/**
	 * Starts from the no-argument defaults, so a null object or a missing ResultSet leaves an
	 * empty result list, zero counts and an empty message. mViewModels is created only once a
	 * ResultSet exists and stays null otherwise.
	 */
	public CarsResult(JSONObject jsonObject) {
		this();
		if (jsonObject == null) return;

		JSONObject resultSet = jsonObject.optJSONObject("ResultSet");
		if (resultSet == null) return;

		JSONArray resultJsonArray = resultSet.optJSONArray("Result");
		if(resultJsonArray != null) {
			List<CarsSection>list = new ArrayList<CarsSection>();
			for(int i=0; i<resultJsonArray.length(); i++) {
				JSONObject json = resultJsonArray.optJSONObject(i);
				list.add(new CarsSection(json));
			}
			result = list;
		}
		message = resultSet.optString("message");
		status = resultSet.optInt("status");
		totalCount = resultSet.optInt("totalCount");
		totalResultsAvailable = resultSet.optInt("totalResultsAvailable");
		mViewModels = new ArrayList<CarsSectionViewModel>();
	}
	public List<CarsSection> getResult() {
		return result;
	}

	/**
	 * The interface's state is the response status code; getState and setState read and write that
	 * same field.
	 */
	@Override
	public int getState() {
		return status;
	}
	@Override
	public void setState(int state) {
		status = state;
	}

	@Override
	public List<CarsSectionViewModel> getViewModels() {
		return mViewModels;
	}
	@Override
	public void setViewModels(List<CarsSectionViewModel> viewModels) {
		mViewModels = viewModels;
	}
	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {

		this.message = message;
	}

	@Override
	public int getTotalCount() {

		return totalCount;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getTotalResultAvailable() {

		return totalResultsAvailable;
	}

	@Override
	public void setTotalResultAvailable(int totalResultAvailable) {

		this.totalResultsAvailable = totalResultAvailable;
	}

	/**
	 * Mutates each section by replacing its row list with a new list holding that section's
	 * children in order. It returns a fresh list and does not store it in mViewModels, so callers
	 * use setViewModels to keep it. A second call rebuilds the same rows.
	 */
	public List<CarsSectionViewModel> createViewModel() {
		List<CarsSectionViewModel> practiceSectionViewModels = new ArrayList<CarsSectionViewModel>();
		for(CarsSection practiceSection : getResult()){
			List<CarsRowViewModel> rowViewModels = new ArrayList<CarsRowViewModel>();
			for(Cars practice:practiceSection.getChildren()){
				rowViewModels.add(practice);
			}
			practiceSection.setRowViewModels(rowViewModels);
			practiceSectionViewModels.add(practiceSection);
		}
		return practiceSectionViewModels;
	}
}
