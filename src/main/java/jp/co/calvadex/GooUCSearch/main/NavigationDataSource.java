/*
 * Builds the navigation drawer's fixed model: three sections, in the order search, my page and
 * other. Each section holds one row view model for every constant of its enum. setup() replaces
 * the list in place of any loading, and the network callbacks are left empty. NavigationAdapter
 * reads the list through getViewModels.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.DrawerSectionModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventMyPageModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventOtherModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventSearchModel;

public class NavigationDataSource implements FWDataSource {

    // ビューモデル
    private List<NavigationSectionViewModel> mViewModels = new ArrayList<>();

    //===============================================================
    // FWDataSource 実装
    //===============================================================

    @Override
    public void setup(@NonNull FWDataSourceHandler aHandler) {
        // ナビゲーションを作成する
        mViewModels = createNavigationViewModel();
    }

    /**
     * Nothing is fetched, so failure and success results need no handling.
     */
    @Override
    public void onFailure(Failure aFailure) {}

    @Override
    public void onSuccess(Success aSuccess) {}

    //===============================================================
    // 取得
    //===============================================================

    public List<NavigationSectionViewModel> getViewModels() {
        // Returns the internal list, not a copy; it is empty until setup runs.
        return mViewModels;
    }

    //===============================================================
    // ヘルパー
    //===============================================================

    /**
     * ナビゲーションのセクションとそれぞれの ViewModel を作る
     */
    private List<NavigationSectionViewModel> createNavigationViewModel() {
        List<NavigationSectionViewModel> tViewModels = new ArrayList<>();

        // The order of these adds sets the group positions: 0 is search, 1 is my page and 2 is
        // other.
        tViewModels.add(createNavigationSectionViewModel(DrawerSectionModel.SEARCH,  NavigationEventSearchModel.values()));
        tViewModels.add(createNavigationSectionViewModel(DrawerSectionModel.MY_PAGE, NavigationEventMyPageModel.values()));
        tViewModels.add(createNavigationSectionViewModel(DrawerSectionModel.OTHER,   NavigationEventOtherModel.values()));
        return tViewModels;
    }

    /**
     * 複数のビューモデルの生成を含むセクション ViewModel を作って返す
     * @param aSectionModel セクションモデル
     * @param aRowModels    ナビゲーションの行モデル
     * @return セクション ViewModel
     */
    private NavigationSectionViewModel createNavigationSectionViewModel(DrawerSectionModel aSectionModel, NavigationEventModel[] aRowModels) {
        NavigationSectionViewModel tViewModel = new NavigationSectionViewModel();
        tViewModel.setTitle(aSectionModel.getTitle());
        // The section title comes from the section enum, and the rows come from the matching row
        // enum's values.
        tViewModel.setRowViewModels(createNavigationRowViewModels(aRowModels));
        return tViewModel;
    }

    /**
     * 複数のビューモデルを作る
     * @param aRowModels ナビゲーションの行モデル
     * @return 行 ViewModel
     */
    private List<NavigationRowViewModel> createNavigationRowViewModels(NavigationEventModel[] aRowModels) {
        List<NavigationRowViewModel> tViewModels = new ArrayList<>();
        // Rows follow the order given by values(), which is declaration order; an enum with three
        // constants gives rows 0, 1 and 2.
        for (NavigationEventModel tRowModel : aRowModels) {
            tViewModels.add(createNavigationRowViewModel(tRowModel));
        }
        return tViewModels;
    }

    /**
     * 行の ViewModel を作る
     * @param aRowModel ナビゲーションの行モデル
     * @return 行 ViewModel
     */
    private NavigationRowViewModel createNavigationRowViewModel(NavigationEventModel aRowModel) {
        NavigationRowViewModel tViewModel = new NavigationRowViewModel();
        tViewModel.setTitle(aRowModel.getTitle());
        tViewModel.setImageResource(aRowModel.getImageResource());
        // Besides the copied title and image, the view model keeps the source constant itself.
        tViewModel.setNavigationEventModel(aRowModel);
        return tViewModel;
    }
}
