/*
 * Extracts stock photo URLs and comments from a JSON response into a list of StockImage objects,
 * returning an empty list instead of throwing when anything fails.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ImageData;
import jp.co.calvadex.GooUCSearch.models.StockImage;

import org.json.JSONObject;

public class ImageConverter implements Converter<String, List<StockImage>> {

    /**
     * Picks the second of the lists returned by ImageData.parseFromJsonToArrayList; only that list
     * is converted.
     */
    private static final int IMAGE_INDEX = 1;

    @Override
    public List<StockImage> convert(final String source) throws Exception {
        try {
            final JSONObject object = new JSONObject(source);
            final List<ImageData> datas = ImageData.parseFromJsonToArrayList(object)[IMAGE_INDEX];
            final List<StockImage> stockImages = new ArrayList<>();
            for (ImageData data : datas) {
                StockImage stockImage = new StockImage();
                stockImage.setImageUrl(data.getImageURL());
                stockImage.setImageComment(data.getComments());
                stockImages.add(stockImage);
            }
            return stockImages;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
