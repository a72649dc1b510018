package jp.co.calvadex.GooUCSearch.old.model;

/**
 * スピナーの中身
 *
 */
public class SpinnerData extends AbstractDataModel {

    /** text */
    private String mText;

    /** value */
    private String mValue;

    /** 選択されているかどうか */
    private boolean mSelected;

    /**
     * コンストラクタ
     * @param text 選択項目
     * @param value 値
     */
    public SpinnerData(String text, String value) {
        // Text and value are fixed after construction. Only the selection state changes.
        mText = text;
        mValue = value;
        // Every item starts unselected. setSelected affects only this item.
        mSelected = false;
    }

    /**
     * 選択テキストを取得する。
     * @return text 選択テキスト
     */
    public String getText() {
        return mText;
    }

    /**
     * valueを取得する。
     * @return value value
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 選択されているかどうかを取得する。
     * @return true:選択 false:非選択
     */
    public boolean isSelected() {
        return mSelected;
    }

    /**
     * 選択状態を設定する。
     * @param selected true:選択 false:非選択
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

}
