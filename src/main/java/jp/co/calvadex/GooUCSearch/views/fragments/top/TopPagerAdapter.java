/*
 * Supplies the three top-screen tabs to a WrapContentViewPager, keyed by TopTabType. The fragments
 * are created once in the constructor and found by turning the page position into a type with
 * TopTabType.valueOf(int). setPrimaryItem has the pager measure the current page's view so the
 * pager can size itself to it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.RecentSearchConditionFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.WrapContentViewPager;

public class TopPagerAdapter extends FragmentPagerAdapter {
    private int mCount;
    /**
     * -1 so the first setPrimaryItem call always measures.
     */
    private int mCurrentPosition = -1;
    /**
     * Each TopTabType needs an entry here, because getCount() is the number of enum values and
     * getItem(int) and notifyDataSetChanged() look types up in this map.
     */
    private Map<TopTabType, BaseFragment> mFragments = new HashMap<>();

    public TopPagerAdapter(FragmentManager manager) {
        super(manager);
        mFragments.put(TopTabType.BRAND, TopSearchFragment.newInstance());
        mFragments.put(TopTabType.BODY, TopBodyFragment.newInstance());
        mFragments.put(TopTabType.SEARCH_HISTORY, RecentSearchConditionFragment.newInstance());
        mCount = TopTabType.values().length;
    }

    public Fragment getItem(TopTabType type) {
        if (mFragments == null || !mFragments.containsKey(type)) {
            return null;
        }

        return mFragments.get(type);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(TopTabType.valueOf(position));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TopTabType tabType = TopTabType.valueOf(position);
        if (tabType != null) {
            return tabType.getTitle();
        }

        return "";
    }

    /**
     * WrapContentViewPagerはfragmentの高さを計算しなければいけないのでFragmentのViewが作成されたか知らせる
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Every tab is told its view may now exist, not only the visible one.
        for (TopTabType type : TopTabType.values()) {
            mFragments.get(type).onCurrentFragment();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // mCurrentPosition moves only once the fragment has a view, so a page whose view is not
        // yet created is measured on a later call. The container is cast to WrapContentViewPager,
        // so only that pager can host this adapter.
        if (position != mCurrentPosition) {
            Fragment fragment = (Fragment) object;
            WrapContentViewPager pager = (WrapContentViewPager) container;
            if (fragment != null && fragment.getView() != null) {
                mCurrentPosition = position;
                pager.measureCurrentView(fragment.getView());
            }
        }
    }
}
