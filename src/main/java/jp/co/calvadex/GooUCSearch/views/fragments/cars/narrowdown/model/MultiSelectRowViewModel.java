/*
 * Holds one row of a multi-select list with plain getters and setters: display text, search value,
 * image name and checked state. The strings start as empty strings and the flag as false. Setters
 * store whatever they are given, null included.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import com.teldarel.framework.view.model.FWRowViewModel;

/**
 * 複数選択リストの1行（表示名・検索値・画像名・選択状態）
 */
public class MultiSelectRowViewModel implements FWRowViewModel {

    private String mText = "";
    private String mValue = "";
    /** 画像名。空なら画像を出さない */
    private String mImage = "";
    /**
     * Defaults to unchecked until setChecked is called.
     */
    private boolean mChecked;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
