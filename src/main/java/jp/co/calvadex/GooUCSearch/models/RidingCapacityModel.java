/*
 * Defines the fixed set of riding-capacity choices, each pairing a display title with the string
 * value used to identify it, and builds the multi-select dialog model from them. createViewModel
 * turns every constant into a row, in declaration order, under a single section, and getModel maps
 * a selected value string back to its constant. Both walk values(), so adding, removing or
 * reordering constants changes the dialog rows and the lookups together.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectViewModel;

/**
 * 乗車定員
 */
public enum RidingCapacityModel {
    /**
     * Values are the plain numbers 1 to 16, and only the last title differs in form, so value "16"
     * stands for sixteen or more.
     */
    CAPACITY_1("1人", "1"),
    CAPACITY_2("2人", "2"),
    CAPACITY_3("3人", "3"),
    CAPACITY_4("4人", "4"),
    CAPACITY_5("5人", "5"),
    CAPACITY_6("6人", "6"),
    CAPACITY_7("7人", "7"),
    CAPACITY_8("8人", "8"),
    CAPACITY_9("9人", "9"),
    CAPACITY_10("10人", "10"),
    CAPACITY_11("11人", "11"),
    CAPACITY_12("12人", "12"),
    CAPACITY_13("13人", "13"),
    CAPACITY_14("14人", "14"),
    CAPACITY_15("15人", "15"),
    CAPACITY_16("16人以上", "16");

    private String mTitle;
    private String mValue;

    // モデル初期化
    RidingCapacityModel(String title, String value) {
        mTitle = title;
        mValue = value;
    }

    /**
     * Title取得
     * @return mTitle
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Value取得
     * @return mValue
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 乗車定員クリック時に表示するダイヤログ
     * @return 乗車定員クリック時に表示するダイヤログ用のViewModel
     */
    public static MultiSelectViewModel createViewModel() {
        MultiSelectViewModel model = new MultiSelectViewModel();

        // セクション一覧作成
        List<MultiSelectSectionViewModel> sectionViewModels = new ArrayList<>();
        MultiSelectSectionViewModel sectionViewModel = new MultiSelectSectionViewModel();
        sectionViewModel.setTitle("乗車定員");
        // セクション内の行一覧作成(リスト順 = 定義順)
        List<MultiSelectRowViewModel> rowViewModels = new ArrayList<>();
        // values() returns constants in declaration order, so the dialog lists 1 through 16 from
        // top to bottom; a new model tree is built on every call.
        for (RidingCapacityModel capacity :RidingCapacityModel.values()) {
            MultiSelectRowViewModel rowViewModel = new MultiSelectRowViewModel();
            rowViewModel.setText(capacity.getTitle());
            rowViewModel.setValue(capacity.getValue());
            rowViewModels.add(rowViewModel);
        }
        sectionViewModel.setRowViewModels(rowViewModels);
        sectionViewModels.add(sectionViewModel);
        model.setSectionViewModels(sectionViewModels);
        return model;
    }

    /**
     * 値に対応する乗車定員を返す
     * @param value 値
     * @return 乗車定員
     */
    public static RidingCapacityModel getModel(final String value) {
        // Linear scan on exact strings; equals is called on the constant's value, so a null or
        // unknown value such as "17" falls through to null instead of throwing.
        for (RidingCapacityModel capacity : RidingCapacityModel.values()) {
            if (capacity.getValue().equals(value)) {
                return capacity;
            }
        }
        return null;
    }
}
