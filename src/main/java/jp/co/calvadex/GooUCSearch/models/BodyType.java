/*
 * A plain row for the body type list. The constructor fills all three fields. Name and code have
 * setters through BodyTypeViewModel, while nameEng has no setter and stays as constructed.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.body.BodyTypeViewModel;

/**
 * ボディタイプ一覧の1行。code は検索値(空なら見出し行)、nameEng は画像名と種別判定に使う英名。
 */
public class BodyType extends BaseModel implements BodyTypeViewModel {

    private String name;

    private String code;

    private String nameEng;

    /**
     * No null checks are made, and each argument is stored as given.
     */
    public BodyType(String name, String code, String nameEng) {
        this.name = name;
        this.code = code;
        this.nameEng = nameEng;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getNameEng() {
        return nameEng;
    }
}
