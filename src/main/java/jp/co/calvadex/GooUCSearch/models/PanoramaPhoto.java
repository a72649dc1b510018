/*
 * Holds a panorama photo's number and name, either parsed from JSON or built empty and filled
 * through chainable setters.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

public class PanoramaPhoto extends BaseModel {
    private int panoramaPhotoNo;
    private String panoramaPhotoName;

    public PanoramaPhoto() {
        // (NON-DOC) Does nothing
    }


    /**
     * Missing keys give 0 and an empty name; a null row leaves panoramaPhotoNo 0 and
     * panoramaPhotoName null.
     */
    public PanoramaPhoto(JSONObject row) {
        if (row == null) {
            return;
        }

        // パノラマ内部コード
        panoramaPhotoNo = row.optInt("panorama_photo_no", 0);
        // パノラマカテゴリ名
        panoramaPhotoName = row.optString("panorama_photo_name", "");
    }


    public int getPanoramaPhotoNo() {
        return panoramaPhotoNo;
    }


    /**
     * Returns this so calls chain, e.g. new
     * PanoramaPhoto().setPanoramaPhotoNo(3).setPanoramaPhotoName(name).
     */
    public PanoramaPhoto setPanoramaPhotoNo(int photoNo) {
        panoramaPhotoNo = photoNo;
        return this;
    }


    public String getPanoramaPhotoName() {
        return panoramaPhotoName;
    }


    public PanoramaPhoto setPanoramaPhotoName(String photoName) {
        panoramaPhotoName = photoName;
        return this;
    }
}
