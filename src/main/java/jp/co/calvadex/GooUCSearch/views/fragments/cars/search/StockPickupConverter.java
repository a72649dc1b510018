/*
 * Turns a pickup-stock JSON response into a UsedCarResultModel holding the response status and one
 * Usedcar for each object in the "data" array. It reads fields with org.json's opt methods, so a
 * missing number becomes 0 and a missing string becomes an empty string, with no exception. If
 * "data" is missing or is not an array, the model holds an empty car list. Entries that are not
 * JSON objects are skipped.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.models.UsedCarResultModel;
import jp.co.calvadex.GooUCSearch.models.Usedcar;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockPickupConverter implements Converter<String, UsedCarResultModel> {
    @Override
    public UsedCarResultModel convert(String response) throws Exception {

        UsedCarResultModel model = new UsedCarResultModel();

        JSONObject root = new JSONObject(response);
        // A missing or non-numeric status gives 0.
        int status = root.optInt("status");
        model.setStatus(status);
        // The list is created before parsing, so callers get an empty list rather than null when
        // there are no cars.
        model.setUsedcars(new ArrayList<Usedcar>());

        JSONArray data = root.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject node = data.optJSONObject(i);
                if (node != null) {
                    Usedcar car = new Usedcar();
                    car.setAreaCd(node.optInt("area_cd"));
                    car.setPickupComment(node.optString("comment"));
                    car.setGoocarId(node.optString("goocar_id"));
                    car.setCarName(node.optString("car_name"));
                    car.setGradeName(node.optString("grade_name"));
                    car.setClientId(node.optString("client_id"));
                    car.setClientName(node.optString("shop_name"));
                    // The image path is stored both as the first image and as the only StockImage
                    // in the car's image list.
                    car.setFirstImage(node.optString("path"));
                    StockImage stockImage = new StockImage();
                    stockImage.setImageUrl(car.getFirstImage());
                    car.getImages().add(stockImage);
                    car.setAreaCd(node.optInt("pref_cd"));
                    car.setPrice(node.optString("price_jpn"));
                    car.setRecycle(node.optString("recycle"));
                    car.setStockId(node.optString("stock_id"));
                    // Each parsed car gets an empty total price and is marked as a pickup,
                    // whatever the JSON contains.
                    car.setTotalPrice("");
                    car.setPickup(true);
                    model.getUsedcars().add(car);
                }
            }
        }
        return model;
    }
}
