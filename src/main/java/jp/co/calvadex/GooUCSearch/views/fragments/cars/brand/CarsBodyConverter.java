/*
 * Parses a car list response into a CarsResult whose single section holds every car object in the
 * data array. Each car's brand name is filled in from a code-to-name map that must be set
 * beforehand.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.connectors.Converter;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.models.Cars;
import jp.co.calvadex.GooUCSearch.models.CarsResult;
import jp.co.calvadex.GooUCSearch.models.CarsSection;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarsBodyConverter implements Converter<String, CarsResult> {
    private HashMap<String, String> mBrandMaps;
    @Override
    public CarsResult convert(String jsonString) throws Exception {
        final JSONObject jsonObject = new JSONObject(jsonString);
        final CarsResult result = new CarsResult();
        // Missing numeric fields become 0 and a missing message becomes an empty string, since the
        // opt getters return those defaults.
        result.setTotalResultAvailable(jsonObject.optInt("total_results_available"));
        result.setTotalCount(jsonObject.optInt("total_count"));
        result.setState(jsonObject.optInt("status"));
        result.setMessage(jsonObject.optString("message"));

        JSONArray data = jsonObject.optJSONArray("data");
        // Without a data array no section is added; elements that are not objects are skipped.
        if (data != null) {
            final CarsSection section = new CarsSection();
            for (int i = 0; i < data.length(); i++) {
                JSONObject carsBody = data.optJSONObject(i);
                if (carsBody != null) {
                    final Cars cars = new Cars(carsBody);
                    // A code absent from the map gives a null brand name. setBrandMaps must be
                    // called before convert whenever data has entries.
                    cars.setBrandName(mBrandMaps.get(cars.getBrandCode()));
                    section.getChildren().add(cars);
                }
            }
            result.getResult().add(section);
        }
        result.setViewModels(result.createViewModel());
        return result;
    }

    public void setBrandMaps(HashMap<String, String> map) {
        mBrandMaps = map;
    }
}
