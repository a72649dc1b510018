/*
 * Parses the car-models response body as JSON and wraps it in a CarsModelDataResult for the
 * caller.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.connectors.Converter;

import org.json.JSONObject;

public class CarsBrandsConverter implements Converter<String, CarsModel> {
    @Override
    public CarsModel convert(String s) throws Exception {
        JSONObject object = new JSONObject(s);
        return new CarsModelDataResult(object);
    }
}
