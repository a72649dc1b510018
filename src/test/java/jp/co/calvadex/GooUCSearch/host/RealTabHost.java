package jp.co.calvadex.GooUCSearch.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own TabHost shadow records tabs without adding their indicator views to the TabWidget, which
 * the top screen's TabViewPager measures. These shadows have no methods of their own, so TabHost runs its real code
 * (robolectric.properties names it).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Likewise for the tab specs, whose indicators the real TabHost builds. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
