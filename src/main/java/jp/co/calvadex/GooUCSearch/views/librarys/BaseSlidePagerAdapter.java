/*
 * Builds a fragment pager over a fixed list of fragments and exposes the image URLs and comments
 * of the slides a subclass supplies. The fragment list is copied once at construction, so paging
 * and the page count follow that copy rather than the caller's list. The URL and comment lists are
 * rebuilt from getSlideDatas on every call, in the same order.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ImageData;

public abstract class BaseSlidePagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> listFragments;
	
	public BaseSlidePagerAdapter(FragmentManager fm, List<Fragment> listFrag) {
		super(fm);
		initList(listFrag);
	}
	
	private void initList(List<Fragment> listFrag) {
		// Copying into a new list means later additions or removals on the caller's list do not
		// change the pages or getCount.
		listFragments = new ArrayList<Fragment>();
		listFragments.addAll(listFrag);
	}
	
	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}

	/**
	 * スライドイメージURLリスト
	 * @return
	 */
	public List<String> getList() {
		// Each call builds a new list in getSlideDatas order, so index i here matches index i of
		// getCommentList.
		List<String> list = new ArrayList<>();
		for(ImageData item : getSlideDatas()) {
			list.add(item.getImageURL());
		}
		return list;
	}
	
	/**
	 * スライド画像コメントリスト
	 * @return
	 */
	public List<String> getCommentList() {
		ArrayList<String> commentList = new ArrayList<>();
		for(ImageData item: getSlideDatas()) {
			commentList.add(item.getComments());
		}
		return commentList;
	}

	/**
	 * スライドイメージデータリスト
	 * @return
	 */
	protected abstract List<ImageData> getSlideDatas();

	public interface OnImageSelectedListener {
		public void onImageSelected();
	}

}
