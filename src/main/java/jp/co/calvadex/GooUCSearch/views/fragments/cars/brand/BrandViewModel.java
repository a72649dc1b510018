/*
 * Contract for the whole brand list result: status and message fields plus the ordered sections
 * that BrandDataSource reads as its groups after a successful load.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.view.model.FWViewModel;

import java.util.List;

/**
 * <pre>
 * メーカー選択画面
 * ViewModel Interface
 * </pre>
 */
public interface BrandViewModel extends FWViewModel {

    int getState();
    void setState(int state);

    String getMessage();
    void setMessage(String message);

    List<BrandSectionViewModel> getSectionViewModels();
    void setSectionViewModels(List<BrandSectionViewModel> sectionViewModels);
}
