/*
 * Parses a JSON response string into a reservation status model; malformed JSON makes the
 * JSONObject constructor throw, and the exception reaches the caller.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;

import jp.co.calvadex.GooUCSearch.models.ReserveStatusData;

import org.json.JSONObject;

public class CalendarConverter implements Converter<String, ReserveStatusData> {

    @Override
    public ReserveStatusData convert(final String source) throws Exception {
        final JSONObject json = new JSONObject(source);
        return new ReserveStatusData(json);
    }
}
