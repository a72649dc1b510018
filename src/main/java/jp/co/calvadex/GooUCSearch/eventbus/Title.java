/*
 * Toolbar title events: each constant has a fixed display title, and send posts the constant
 * itself on the default EventBus. The subtitle and small size flag are set by chaining and remain
 * on that constant for later sends.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import com.teldarel.framework.utilitys.StringUtil;

import org.greenrobot.eventbus.EventBus;

public enum Title implements Event {
    NONE(""),
    PRICE("価格から検索"),
    BRAND_LIST("メーカー一覧"),
    CAR_LIST("車種選択"),
    AREA("エリア選択"),
    CITY("市区町村選択"),
    NARROW_DOWN("条件変更"),
    DETAIL("物件詳細"),
    PACK("購入パック"),
    MODEL_GRADE("モデル・グレード選択"),
    NOTICE("お知らせ"),
    MESSAGE("メッセージ"),
    COMPARE("物件比較"),
    TWO_COMPARE("２件比較"),
    SHOP_DETAIL("店舗詳細"),
    USER_REVIEW("ユーザーレビュー"),
    COPYRIGHT("著作権情報"),
    FEEDBACK("質問はこちら"),
    SETTING("設定"),
    /**
     * Starts empty; only dinamic() gives it a title.
     */
    DYNAMIC(""),
    HISTORY("検索履歴"),
    BODY_TYPE("ボディタイプ"),
    CONDITION_CHANGE("条件変更");

    private String mTitle;
    private String mSubTitle;
    private boolean mSmallSize = false;

    Title(String title) {
        this.mTitle = title;
    }

    /**
     * Reuses the single DYNAMIC constant, overwriting its title and clearing its subtitle, so a
     * result returned by an earlier dinamic() call now shows the new title too.
     */
    public static Title dinamic(String title) {
        Title dy = DYNAMIC;
        dy.mTitle = title;
        dy.mSubTitle = "";
        return dy;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    /**
     * True only once a non-empty subtitle has been set.
     */
    public boolean isSubTitle() {
        return !StringUtil.isEmpty(mSubTitle);
    }

    public Title setSubTitle(String subtitle) {
        this.mSubTitle = subtitle;
        return this;
    }

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }

    public boolean isSmallSize() {
        return mSmallSize;
    }

    public Title setSmallSize(boolean smallSize) {
        this.mSmallSize = smallSize;
        return this;
    }


}
