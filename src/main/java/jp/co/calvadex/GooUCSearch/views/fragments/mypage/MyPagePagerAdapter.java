/*
 * Supplies the three My Page pages by position. Favorites and watch history are stock fragments
 * built through Transit with a fresh search condition builder; NEW_CAR is a
 * SearchConditionFragment. Each created fragment is kept in mFragments, so the
 * notifyDataSetChanged overloads can call onCurrentFragment on it, plus notifySelectChanged for
 * StockFragment pages.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.mypage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.type.MyPageType;

/**
 * マイページ表示ページャーアダプター
 */
public class MyPagePagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by MyPageType ordinal. A slot stays null until getItem builds that page, and
     * refreshes skip null slots.
     */
    private BaseFragment[] mFragments;
    private FragmentManager mFragmentManager;

    public MyPagePagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
        mFragments = new BaseFragment[MyPageType.values().length];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // A position outside the three ordinals leaves fragment null and ends in the
        // NullPointerException below.
        if (position == MyPageType.FAVORITE.ordinal()) {
            SearchConditionBuilder forBuilder = SearchConditionHelper.create();
            fragment = (BaseFragment) Transit.with(mFragmentManager, R.id.fragment_container)
                    .stock(StockType.FAVORITE, StockType.SubStockType.NONE, forBuilder)
                    .getFragment();

        } else if (position == MyPageType.HISTORY.ordinal()) {
            SearchConditionBuilder forBuilder = SearchConditionHelper.create();
            fragment = (BaseFragment) Transit.with(mFragmentManager, R.id.fragment_container)
                    .stock(StockType.WATCH_HISTORY, StockType.SubStockType.NONE, forBuilder)
                    .getFragment();

        } else if (position == MyPageType.NEW_CAR.ordinal()) {
            fragment = SearchConditionFragment.newInstance(SearchConditionType.FAVORITE);

        }

        if (fragment == null) {
            throw new NullPointerException("Fragment Not Found");
        }

        // Overwrites the slot whenever the pager asks for a new instance of this page, so
        // refreshes target the latest one.
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return MyPageType.values().length;
    }

    public void notifyDataSetChanged(MyPageType type) {
        this.notifyDataSetChanged(type.ordinal());
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException from the array access.
     */
    public void notifyDataSetChanged(int index) {
        BaseFragment baseFragment = mFragments[index];
        if (baseFragment != null) {
            baseFragment.onCurrentFragment();
            if (baseFragment instanceof StockFragment) {
                StockFragment stockFragment = (StockFragment) baseFragment;
                stockFragment.notifySelectChanged();
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The pager handles the change first, then each of the three slots is refreshed in order.
        super.notifyDataSetChanged();
        for (int i = 0; i < mFragments.length; i++) {
            this.notifyDataSetChanged(i);
        }
    }

}
