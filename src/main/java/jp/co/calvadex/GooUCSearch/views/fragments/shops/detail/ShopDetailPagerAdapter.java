/*
 * Supplies the shop detail tabs to a ViewPager: info, map, stock and review fragments all built
 * from the same ShopDetailModel. A shop-group list tab is added when a search condition is given.
 * All fragments are created up front in the constructor and handed out by position. Titles come
 * from ShopDetailTabType using the same fixed positions.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.map.ShopMapTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.review.ShopDetailReviewTabFragment;

/**
 * 店舗詳細・ページャー
 */
public class ShopDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays empty when no model is given, so the pager then shows zero pages.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    /**
     * コンストラクタ
     *
     * @param fragmentManager FragmentManager
     * @param shopDetailModel ShopDetailModel
     * @param conditionBuilder SearchConditionBuilder 検索条件を渡します
     */
    ShopDetailPagerAdapter(FragmentManager fragmentManager, ShopDetailModel shopDetailModel, SearchConditionBuilder conditionBuilder) {
        super(fragmentManager);

        // 店舗情報が取得できていなければ処理を抜けます
        if (shopDetailModel == null) {
            return;
        }

        // 各分類のフラグメント
        this.mFragments.add(ShopDetailInfoFragment.newInstance(shopDetailModel));
        this.mFragments.add(ShopMapTabFragment.newInstance(shopDetailModel));
        this.mFragments.add(StockFragment.newInstance(shopDetailModel));
        this.mFragments.add(ShopDetailReviewTabFragment.newInstance(shopDetailModel));
        // Without a condition there are four tabs, and the title for position 4 is never
        // requested.
        if (conditionBuilder != null) {
            this.mFragments.add(ShopListFragment.newInstance(conditionBuilder, true, true, shopDetailModel));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return this.mFragments.get(position);
    }

    @Override
    public int getCount() {
        return this.mFragments.size();
    }

    // defines the tab title based on which position we are at.
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are tied to the order in which the constructor adds the fragments. Changing one
        // order means changing the other to keep tabs and titles aligned.
        switch (position) {
            case 0:
                return ShopDetailTabType.INFO.getTitle();
            case 1:
                return ShopDetailTabType.MAP.getTitle();
            case 2:
                return ShopDetailTabType.STOCK.getTitle();
            case 3:
                return ShopDetailTabType.REVIEW.getTitle();
            case 4:
                return ShopDetailTabType.SHOP_GROUP.getTitle();
            default:
                return "";
        }
    }
}
