/*
 * Exposes two read-only fields through getters. Nothing in this class assigns them.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

/**
 * 物件詳細のスライドに出すキャンペーン画像(画像URLとコメント)
 */
public class ImageCampaign extends BaseModel {
    private String imageComment;
    private String imageUrl;

    public String getImageComment() {
        return imageComment;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
