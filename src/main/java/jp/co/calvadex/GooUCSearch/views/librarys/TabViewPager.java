/*
 * Pairs a TabHost tab strip with a WrapContentViewPager and keeps the two in step. setPagerAdapter
 * installs the adapter and builds one text tab per page, titled from the adapter, with each tab's
 * id being its page index as a string. Tab clicks move the pager. Page selections move the tab,
 * restyle the tab texts and slide an indicator view under the active tab, and every pager event is
 * passed on to the listener set through setOnPageChangeListener.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class TabViewPager extends BaseView {

    private TabHost mTabHost;
    private WrapContentViewPager mViewPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    
    /**
     * Tab text sizes in sp: the active tab uses the larger size in bold, the others the smaller
     * size in the default typeface.
     */
    private int activeTabFontSize = 14;
    private int inactiveTabFontSize = 12;
    
    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(AttributeSet attrs) {
        addView(R.layout.tab_viewpager);

        // setPagerAdapter uses this pager, so init must have run before it is called.
        mViewPager = (WrapContentViewPager)findViewById(R.id.viewpager);
    }
    
    public void setPagerAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        
        // Tabs can only be built after the adapter is set, since createTab reads the page count
        // and titles from it.
        createTab();
    }

    public void setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    /**
     * Only stored here; the listener that forwards events to it is attached by createTab, so
     * nothing is forwarded before an adapter is set.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private void createTab() {
        // Precondition: the pager must already have an adapter.
        if(mViewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager Not Adapter Setting");
        }

        final PagerAdapter adapter = mViewPager.getAdapter();
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        final TabWidget tabWidget = (TabWidget)findViewById(android.R.id.tabs);
        final View indicator = findViewById(R.id.indicator);

        // setup() must run before addTab on a TabHost that was found by id.
        mTabHost.setup();

        tabWidget.setStripEnabled(false);
        tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = (TextView)mLayoutInflater.inflate(R.layout.top_tab_widget, tabWidget, false);
            tab.setText(adapter.getPageTitle(i));
            
            // The first tab starts styled as active, to match the pager's starting page.
            fontUpdate(tab, i == 0);

            // The tab id is the page index as a string, which onTabChanged parses back; all tabs
            // share tabcontent because the pager shows the pages.
            mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i)).setIndicator(tab).setContent(android.R.id.tabcontent));
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // For example, tab id "2" moves the pager to page 2.
                int position = Integer.parseInt(tabId);
                mViewPager.setCurrentItem(position);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last reported scroll state; it decides whether onPageSelected moves the indicator
            // itself.
            private int scrollingState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateIndicatorPosition(position, positionOffset);
                
                if(mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for(int index = 0; index < tabWidget.getChildCount(); index++) {
                    TextView textView = (TextView)tabWidget.getChildTabViewAt(index);
                    fontUpdate(textView, index == position);
                }

                // While the pager is dragging or settling, onPageScrolled already moves the
                // indicator, so it jumps to the selected tab only when the selection comes while
                // idle.
                if (scrollingState == ViewPager.SCROLL_STATE_IDLE) {
                    updateIndicatorPosition(position, 0);
                }

                // The guard stops a loop: a tab click sets the pager, and the pager would then set
                // the tab again.
                if (mTabHost != null && mTabHost.getCurrentTab() != position) {
                    mTabHost.setCurrentTab(position);
                }

                if(mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollingState = state;

                if(mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            private void updateIndicatorPosition(int position, float positionOffset) {
                // The width is taken from the tab at this position, so the offset assumes equal
                // tab widths; for a width of 120, position 1 and offset 0.5, the left margin
                // becomes 180.
                int width = tabWidget.getChildTabViewAt(position).getWidth();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)indicator.getLayoutParams();
                params.width = width;
                params.setMargins((int)(width * (position + positionOffset)), 0, 0, 0);
                indicator.setLayoutParams(params);
            }
        });

    }

    private void fontUpdate(TextView textView, boolean isActive) {
        if (textView == null) {
            return;
        }
        
        if (isActive) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, activeTabFontSize);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, inactiveTabFontSize);
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    public TabHost getTabHost() {
        return mTabHost;
    }
    
    /**
     * TabWiggetにフォーカス可能状態を設定する(ただし配下の全てに対して).
     * @param flag フォーカス状態
     */
    public void tabWiggetChildAllFocusable(boolean flag) {
        // mTabHost is set only in createTab, so this needs setPagerAdapter to have been called
        // first.
        TabWidget tabWiget = mTabHost.getTabWidget();
        if (tabWiget != null) {
            int child = tabWiget.getChildCount();
            for (int index = 0; index < child; index++) {
                tabWiget.getChildAt(index).setFocusable(flag);
            }
        }
    }
    
    public int getCurrentItem() {
        if (null != mViewPager) {
            return mViewPager.getCurrentItem();
        }
        // -1 means no pager has been found yet.
        return -1;
    }

    public WrapContentViewPager getViewPager() {
        return mViewPager;
    }
}
