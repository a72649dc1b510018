/*
 * Lists the body-colour choices, each holding a Japanese title and a code string, and builds from
 * them the one-section multi-select model for the narrowing dialog. createViewModel walks values()
 * in declaration order, so the rows follow the order of the constants here, not the numeric order
 * of the codes: GOLD_AND_SILVER, code "40", comes second to last. getModel maps a code back to its
 * constant.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectViewModel;

/**
 * カラー
 */
public enum ColorModel {
	WHITE("ホワイト系", "10"),
	RED("レッド系", "15"),
	BLUE("ブルー系", "20"),
	GREEN("グリーン系", "25"),
	BLACK("ブラック系", "30"),
	BROWN("ブラウン系", "35"),
	WHINE("ワイン系", "37"),
	YELLOW("イエロー系", "45"),
	ORANGE("オレンジ系", "46"),
	PINK("ピンク系", "50"),
	PURPLE("パープル系", "55"),
	GRAY("グレー系", "60"),
	METALLIC("メタリック系", "65"),
	GOLD_AND_SILVER("ゴールド・シルバー系", "40"),
	OTHER("その他", "90");

	private String mTitle;
	private String mValue;

	private ColorModel(String title, String value) {
		this.mTitle = title;
		this.mValue = value;
	}

	/**
	 * 絞り込みダイアログ用のviewModel生成
	 *
	 * @return
	 */
	public static MultiSelectViewModel createViewModel() {
		MultiSelectViewModel viewModel = new MultiSelectViewModel();
		// セクション
		List<MultiSelectSectionViewModel> sectionViewModels = new ArrayList<>();
		MultiSelectSectionViewModel sectionViewModel = new MultiSelectSectionViewModel();
		sectionViewModel.setTitle("車体色");
		// 行
		List<MultiSelectRowViewModel> rowViewModels = new ArrayList<>();
		for (ColorModel model : ColorModel.values()) {
			MultiSelectRowViewModel rowViewModel = new MultiSelectRowViewModel();
			rowViewModel.setText(model.getTitle());
			rowViewModel.setValue(model.getValue());
			// The image is set from the same code string as the value, so changing a code here
			// changes both what the row submits and what is passed as its image.
			rowViewModel.setImage(model.getValue());
			rowViewModels.add(rowViewModel);
		}
		sectionViewModel.setRowViewModels(rowViewModels);
		sectionViewModels.add(sectionViewModel);
		viewModel.setSectionViewModels(sectionViewModels);
		return viewModel;
	}

	/**
	 * 一致するcolorModelを取得
	 *
	 * @param value
	 * @return
	 */
	public static ColorModel getModel(String value) {
		for (ColorModel model : ColorModel.values()) {
			if (model.getValue().equals(value)) {
				return model;
			}
		}
		// An unknown code, or null, matches no constant (equals with null is false) and yields
		// null, unlike DistanceModel and DoorModel, which fall back to their no-preference
		// constant; callers must handle null.
		return null;
	}

	public String getTitle() {
		return this.mTitle;
	}

	public String getValue() {
		return this.mValue;
	}
}
