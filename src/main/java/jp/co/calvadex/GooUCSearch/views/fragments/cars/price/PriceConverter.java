package jp.co.calvadex.GooUCSearch.views.fragments.cars.price;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.Price;

import org.json.JSONArray;

/**
 * Turns the price-range response, a JSON array of price objects, into rows in response order.
 * Malformed JSON throws, and the exception reaches the caller.
 */
public class PriceConverter implements Converter<String, List<PriceViewModel>> {

	@Override
	public List<PriceViewModel> convert(String src) throws Exception {
		JSONArray array = new JSONArray(src);
		List<PriceViewModel> models = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			models.add(new Price(array.optJSONObject(i)));
		}
		return models;
	}
}
