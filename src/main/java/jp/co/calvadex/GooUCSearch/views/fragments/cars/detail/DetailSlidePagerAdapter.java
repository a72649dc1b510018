/*
 * Pager adapter that hands its image list to the base slide adapter. When the pager asks for page
 * positions, as ViewPager does for each live page after notifyDataSetChanged, it refreshes any
 * SlideSayThanksFragment first. The position itself is always decided by the base class.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ImageData;
import jp.co.calvadex.GooUCSearch.views.librarys.BaseSlidePagerAdapter;

public class DetailSlidePagerAdapter extends BaseSlidePagerAdapter {
    private List<ImageData> mSlideDatas;
    public DetailSlidePagerAdapter(FragmentManager fm,List<Fragment> fragments, List<ImageData> slideDatas) {
        super(fm, fragments);
        mSlideDatas = slideDatas;
    }

    @Override
    protected List<ImageData> getSlideDatas() {
        return mSlideDatas;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The refresh is a side effect of the position query, and the value returned is unchanged
        // by it.
        if(object instanceof SlideSayThanksFragment) {
            SlideSayThanksFragment fragment = (SlideSayThanksFragment) object;
            fragment.updateView();
        }
        return super.getItemPosition(object);
    }
}
