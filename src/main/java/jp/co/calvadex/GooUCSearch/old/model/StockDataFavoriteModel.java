/*
 * Defines a Realm-stored record of one car stock listing, keyed by GooCarId. It keeps the
 * listing's text (image URL, year, mileage, inspection, title, prices, location) together with
 * boolean status flags and creation and update timestamps. Realm generates a proxy subclass that
 * overrides each getter and setter, so reads and writes on a managed instance go to the database
 * rather than to these Java fields. Every String and Date column is marked @Required and cannot
 * hold null, while the primitive booleans default to false.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * Field names become Realm column names, so renaming or retyping any field changes the schema and
 * needs a migration for existing databases.
 */
public class StockDataFavoriteModel extends RealmObject {

    /**
     * As primary key, GooCarId is kept unique by Realm: creating a second object with the same
     * value fails, while an update-style copy overwrites the existing row.
     */
    @PrimaryKey
    @Required
    private String GooCarId;
    /**
     * StockId is required but not unique, so two records may share it as long as their GooCarId
     * differs.
     */
    @Required
    private String StockId;
    // 車両イメージURL
    @Required
    private String ImageUrl;
    // 年式
    @Required
    private String Nenshiki;
    // 走行距離
    @Required
    private String Distance;
    // 車検
    @Required
    private String Syaken;
    // 車両名
    @Required
    private String Title;
    // 車両本体価格
    @Required
    private String Price;
    // 支払総額
    @Required
    private String TotalPrice;
    // Aパック価格
    @Required
    private String APackPrice;
    // Bパック価格
    @Required
    private String BPackPrice;
    // Cパック価格
    @Required
    private String CPackPrice;
    // 都道府県名
    @Required
    private String PreName;
    // 都市名
    @Required
    private String CityName;
    // Newフラグ
    private boolean NewFlg;
    // Updateフラグ
    private boolean UpdateFlg;
    // PickUpフラグ
    private boolean PickUpFlg;
    // SoldOutフラグ
    private boolean SoldoutFlg;
    // Favoriteフラグ
    private boolean FavoriteFlg;
    // 査定依頼済フラグ
    private boolean EstimateFlg;
    // 削除フラグ
    private boolean DeleteFlg;
    // レコード作成日時
    @Required
    private Date CreateDateTime;
    // レコード更新日時
    @Required
    private Date UpdateDateTime;

    public StockDataFavoriteModel() {
    }

    public String getGooCarId() {
        return GooCarId;
    }

    /**
     * Once the object is managed by Realm its primary key can no longer change, so this must be
     * set before the object is added.
     */
    public void setGooCarId(String gooCarId) {
        this.GooCarId = gooCarId;
    }

    public String getStockId() {
        return StockId;
    }

    public void setStockId(String stockId) {
        this.StockId = stockId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public String getNenshiki() {
        return Nenshiki;
    }

    public void setNenshiki(String nenshiki) {
        this.Nenshiki = nenshiki;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        this.Distance = distance;
    }

    public String getSyaken() {
        return Syaken;
    }

    public void setSyaken(String syaken) {
        this.Syaken = syaken;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * Prices, mileage and year are kept as String, so a Realm sort on these columns compares text,
     * not amounts: "980000" sorts before "99000".
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.TotalPrice = totalPrice;
    }

    public String getAPackPrice() {
        return APackPrice;
    }

    public void setAPackPrice(String APackPrice) {
        this.APackPrice = APackPrice;
    }

    public String getBPackPrice() {
        return BPackPrice;
    }

    public void setBPackPrice(String BPackPrice) {
        this.BPackPrice = BPackPrice;
    }

    public String getCPackPrice() {
        return CPackPrice;
    }

    public void setCPackPrice(String CPackPrice) {
        this.CPackPrice = CPackPrice;
    }

    public String getPreName() {
        return PreName;
    }

    public void setPreName(String preName) {
        this.PreName = preName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    /**
     * The flags are independent primitives that all start false; nothing here keeps them
     * consistent, so DeleteFlg may be true while FavoriteFlg is still true.
     */
    public boolean isNewFlg() {
        return NewFlg;
    }

    public void setNewFlg(boolean newFlg) {
        this.NewFlg = newFlg;
    }

    public boolean isUpdateFlg() {
        return UpdateFlg;
    }

    public void setUpdateFlg(boolean updateFlg) {
        this.UpdateFlg = updateFlg;
    }

    public boolean isPickUpFlg() {
        return PickUpFlg;
    }

    public void setPickUpFlg(boolean pickUpFlg) {
        this.PickUpFlg = pickUpFlg;
    }

    public boolean isSoldoutFlg() {
        return SoldoutFlg;
    }

    public void setSoldoutFlg(boolean soldoutFlg) {
        this.SoldoutFlg = soldoutFlg;
    }

    public boolean isFavoriteFlg() {
        return FavoriteFlg;
    }

    public void setFavoriteFlg(boolean favoriteFlg) {
        this.FavoriteFlg = favoriteFlg;
    }

    public boolean isEstimateFlg() {
        return EstimateFlg;
    }

    public void setEstimateFlg(boolean estimateFlg) {
        this.EstimateFlg = estimateFlg;
    }

    public boolean isDeleteFlg() {
        return DeleteFlg;
    }

    public void setDeleteFlg(boolean deleteFlg) {
        this.DeleteFlg = deleteFlg;
    }

    public Date getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.CreateDateTime = createDateTime;
    }

    public Date getUpdateDateTime() {
        return UpdateDateTime;
    }

    /**
     * No setter refreshes UpdateDateTime on its own; a caller that changes other fields must set
     * it too.
     */
    public void setUpdateDateTime(Date updateDateTime) {
        this.UpdateDateTime = updateDateTime;
    }
}
