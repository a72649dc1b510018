/*
 * Realm-persisted record of one car listing, shared as the table of the estimate, favorite and
 * watch-history stores through StockConfig. Every listing value is kept as display text, not as a
 * number. The date field records when the record was built or when the legacy record it came from
 * was created. It implements Serializable, so a detached copy can be passed through plain Java
 * serialization.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.stock;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class Stock extends RealmObject implements Serializable {

    /**
     * Primary key: within one store, each stockId names at most one row.
     */
    @PrimaryKey
    private String stockId;
    private String gooCarId;
    /**
     * Unlike the other fields it carries an m prefix, and its accessors are getImage and setImage.
     * It holds a single image URL; the converters leave it null when the source has no image.
     */
    private String mImage;
    private String yearJpn; // 年式
    private String mileage; // 走行距離
    private String inspection; //車検
    private String title; // 名前
    /**
     * Display text for the price. The detail-screen converter fills it from the price word, not
     * from a numeric value.
     */
    private String price;
    private String totalPrice; // 支払総額
    private String address;
    /**
     * Either the current time at conversion or the legacy model's creation time, depending on
     * which converter built the object.
     */
    private Date date;

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getGooCarId() {
        return gooCarId;
    }

    public void setGooCarId(String gooCarId) {
        this.gooCarId = gooCarId;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getYearJpn() {
        return yearJpn;
    }

    public void setYearJpn(String yearJpn) {
        this.yearJpn = yearJpn;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getInspection() {
        return inspection;
    }

    public void setInspection(String inspection) {
        this.inspection = inspection;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
