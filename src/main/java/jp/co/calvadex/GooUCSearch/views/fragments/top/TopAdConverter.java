/*
 * Parses the banner API response as a JSON array and builds the AdModel list with
 * AdModel.parseFromJSON; a body that is not a JSON array throws JSONException.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.top;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.models.AdModel;

import org.json.JSONArray;

public class TopAdConverter implements Converter<String, ArrayList<AdModel>> {
    @Override public ArrayList<AdModel> convert(String s) throws Exception {
        JSONArray responseArray = new JSONArray(s);
        return AdModel.parseFromJSON(responseArray);
    }
}
