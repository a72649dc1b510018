/*
 * Contract for one section of brands: its name is both the group header and the index label, and
 * its row list comes from FWSectionViewModel.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.List;

/**
 * <pre>
 * メーカー選択画面
 * リストグループViewModel Interface
 * </pre>
 */
public interface BrandSectionViewModel extends FWSectionViewModel<List<BrandRowViewModel>>{

    String getSectionName();
    void setSectionName(String sectionName);

    String getCountryCd();
    void setCountryCd(String countryCd);
}
