/*
 * Defines a Realm-stored record of one viewed car, holding only its GooCarId key, StockId, a
 * delete flag and creation and update timestamps. It shares the favorite model's key and status
 * columns but none of its listing details.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class StockDataWatchHistoryModel extends RealmObject {

    /**
     * With GooCarId as primary key there is one row per car, so a repeat view must update that
     * row, such as its UpdateDateTime, rather than insert another.
     */
    @PrimaryKey
    @Required
    private String GooCarId;
    @Required
    private String StockId;
    private boolean DeleteFlg;
    @Required
    private Date CreateDateTime;
    @Required
    private Date UpdateDateTime;

    public StockDataWatchHistoryModel() {
    }

    public String getGooCarId() {
        return GooCarId;
    }

    public void setGooCarId(String gooCarId) {
        this.GooCarId = gooCarId;
    }

    public String getStockId() {
        return StockId;
    }

    public void setStockId(String stockId) {
        this.StockId = stockId;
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

    public void setUpdateDateTime(Date updateDateTime) {
        this.UpdateDateTime = updateDateTime;
    }
}
