/*
 * Row contract for a price range: display text, min and max bounds as strings, and a count.
 * PriceFragment passes min and max both to the search builder and to tracking.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.price;

import com.teldarel.framework.view.model.FWRowViewModel;

/**
 * 価格帯ViewModel
 */
public interface PriceViewModel extends FWRowViewModel {
	public String getText();
	public void setText(String text);
	public String getMinValue();
	public void setMinValue(String minValue);
	public String getMaxValue();
	public void setMaxValue(String maxValue);
	public int getCount();
	public void setCount(int count);
}
