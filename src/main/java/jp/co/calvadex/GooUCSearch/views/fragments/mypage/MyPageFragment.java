/*
 * Hosts the My Page screen: a row of badge tabs above a ViewPager whose pages come from
 * MyPagePagerAdapter, one per MyPageType. Tab clicks move the pager. Each page selection recolors
 * the tabs, sends Repro and GA tracking, and refreshes that page's fragment. onActivityCreated
 * picks the opening page from the arguments, so onCreateView must have built the tabs and pager
 * first. While the fragment is started, EventBus TabEvents update the third tab's badge and
 * refresh the NEW_CAR page.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.mypage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.utilitys.ObjectUtil;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.TabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.type.MyPageType;
import jp.co.calvadex.GooUCSearch.views.librarys.BadgeTabView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * マイページ表示フラグメント
 */
public class MyPageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private MyPagePagerAdapter mPagerAdapter;
    private ViewPager mPager;
    /**
     * Only the BadgeTabView children of the tab container, in layout order; other children are
     * skipped, so a tab's index here is also its tag and the pager position it opens.
     */
    private ArrayList<BadgeTabView> mTabViews;

    /**
     * Stores the type in the arguments under an ObjectUtil.name key; onActivityCreated reads it
     * back to choose the opening page.
     */
    public static MyPageFragment newInstance(MyPageType type) {
        MyPageFragment frag = new MyPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ObjectUtil.name(type), type);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCurrentFragment() {
        // While the fragment is registered, these TabEvents also reach onTabEvent. The adapter
        // refresh calls onCurrentFragment on every page fragment already created, and it needs
        // onCreateView to have set mPagerAdapter.
        TabEvent.MYPAGE_BADGE.send();
        TabEvent.MYPAGE.send();
        ViewShowingEvent.FOOTER.visibility(View.VISIBLE).send();
        ViewShowingEvent.TOOLBAR.visibility(View.GONE).send();
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_page, container, false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop below sets each tag to an Integer index, so parsing its text gives the
                // tab's position; e.g. the second BadgeTabView carries 1.
                int tagId = Integer.parseInt(v.getTag().toString());
                changeTabBackground(tagId);
                mPager.setCurrentItem(tagId);
            }
        };

        mTabViews = new ArrayList<>();
        ViewGroup tabContaner = (ViewGroup) view.findViewById(R.id.mypage_tab_contaner);
        for (int i = 0; i < tabContaner.getChildCount(); i++) {
            View childView = tabContaner.getChildAt(i);
            if (childView instanceof BadgeTabView) {
                childView.setTag(mTabViews.size());
                childView.setOnClickListener(listener);
                mTabViews.add((BadgeTabView) childView);
            }
        }

        mPager = (ViewPager) view.findViewById(R.id.mypage_pager);
        mPagerAdapter = new MyPagePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is guarded here,
        // and onStop unregisters under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent event) {
        // Index 2 is the NEW_CAR tab (ordinal 2), so at least three tabs must exist. Only
        // MYPAGE_BADGE changes the badge, but every TabEvent refreshes the NEW_CAR page.
        BadgeTabView tabView = mTabViews.get(2);
        if (event == TabEvent.MYPAGE_BADGE) {
            tabView.setBadgeCount(event.getCount());
            tabView.setVisibility(View.VISIBLE);
        }

        this.mPagerAdapter.notifyDataSetChanged(MyPageType.NEW_CAR);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing argument gives null, which selectedPage handles by coloring tab 0 only. For a
        // real type, onPageSelected is called directly so tracking, colors and the page refresh
        // run for the opening page.
        MyPageType type = (MyPageType) getArguments().getSerializable(ObjectUtil.name(MyPageType.class));
        selectedPage(type);
        if (type != null) {
            onPageSelected(type.ordinal());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are MyPageType ordinals; each page sends its own Repro event and GA screen
        // name before the tabs are recolored and its fragment is refreshed.
        if (position == MyPageType.FAVORITE.ordinal()) {
            ReproUtil.track(ReproEvent.Favorite);
            GAHelper.sendScreenEvent_DMP(mActivity, "compare_list");
        } else if (position == MyPageType.HISTORY.ordinal()) {
            ReproUtil.track(ReproEvent.HistoryDetail);
            GAHelper.sendScreenEvent_DMP(mActivity, "compare_history_list");
        } else if (position == MyPageType.NEW_CAR.ordinal()) {
            ReproUtil.track(ReproEvent.NewArrivals);
            GAHelper.sendScreenEvent_DMP(mActivity, "compare_newcar_choice");
        }

        changeTabBackground(position);
        mPagerAdapter.notifyDataSetChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The selected tab gets a red background with white text, the others white with red text; e.g.
     * index 1 of three gives white, red, white. An index outside the list leaves every tab white.
     */
    private void changeTabBackground(int selectedIndex) {
        for (int i = 0; i < mTabViews.size(); i++) {
            BadgeTabView tabView = mTabViews.get(i);
            if (i == selectedIndex) {
                tabView.setBackgroundAndTextColorResorce(R.drawable.renewal_btn_background_red,
                        R.color.white);
            } else {
                tabView.setBackgroundAndTextColorResorce(R.drawable.renewal_btn_background_white,
                        R.color.red);
            }
        }
    }

    public void selectedPage(MyPageType type) {
        if (type != null) {
            changeTabBackground(type.ordinal());
            mPager.setCurrentItem(type.ordinal());
        } else {
            changeTabBackground(0);
        }
    }

}
