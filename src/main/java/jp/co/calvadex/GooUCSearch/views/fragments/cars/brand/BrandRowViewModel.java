/*
 * Contract for one brand row: its name, its code (used for the logo file and the search condition)
 * and a count.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.view.model.FWRowViewModel;

/**
 * <pre>
 * メーカー選択画面
 * リスト行ViewModel Interface
 * </pre>
 */
public interface BrandRowViewModel extends FWRowViewModel {
    String getBrandName();
    void setBrandName(String brandName);

    String getBrandCd();
    void setBrandCd(String brandCd);

    int getCount();
    void setCount(int count);
}
