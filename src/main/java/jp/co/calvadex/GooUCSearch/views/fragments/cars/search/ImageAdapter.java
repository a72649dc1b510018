/*
 * Converts the given stock images into ImageData entries of comment and URL, once and in list
 * order, for BaseImagePagerAdapter to read through getImageDatas. Later changes to models are not
 * reflected, and models must not be null.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ImageData;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.views.librarys.BaseImagePagerAdapter;

/**
 * イメージAdapter
 */
public class ImageAdapter extends BaseImagePagerAdapter {
	private ArrayList<ImageData> mList;
	
	public ImageAdapter(Context context, List<StockImage> models) {
		super(context);
		mList = new ArrayList<>();
		for(StockImage model : models) {
			mList.add(new ImageData(model.getImageComment(), model.getImageUrl()));
		}
	}

	@Override
	protected ArrayList<ImageData> getImageDatas() {
		return mList;
	}

}
