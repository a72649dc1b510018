/*
 * Parses the pick-up banner response as a JSON array into AdModels; an empty array yields null
 * rather than an empty list, which TopPickUpDataSource treats as having no result.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.models.AdModel;

import org.json.JSONArray;

public class TopPickupConverter implements Converter<String, ArrayList<AdModel>> {
    @Override public ArrayList<AdModel> convert(String s) throws Exception {
        JSONArray responseArray = new JSONArray(s);
        if(responseArray == null || responseArray.length() == 0){
            return null;
        }
        return AdModel.parseFromJSON(responseArray);
    }
}
