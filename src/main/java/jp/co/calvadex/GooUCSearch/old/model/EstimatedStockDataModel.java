/*
 * Realm-persisted record of a stock a user has estimated or called about, keyed by car ID. The
 * public getters and setters go through the realmGet$/realmSet$ accessor pair, which here read and
 * write the plain fields; a Realm proxy subclass overrides those to reach the stored object. The
 * constructor has such a proxy attach its object context before use.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import io.realm.EstimatedStockDataModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class EstimatedStockDataModel extends RealmObject implements EstimatedStockDataModelRealmProxyInterface {// 見積もり履歴(一括見積もり用)

    @PrimaryKey
    @Required
    private String GooCarId;// 車ID
    @Required
    private String StockId;// 在庫ID

    private boolean EstimatedFlg;// 見積もりしたことがあるかどうかのフラグ

    private boolean CalledFlg;// 電話したことがあるかどうかのフラグ

    private boolean DeleteFlg;// 表示リストから非表示にするかどうかのフラグ

    @Required
    private Date CreateDateTime;// 作成日時

    @Required
    private Date UpdateDateTime;// 更新日時

    /**
     * The instanceof check is true only for a Realm-generated proxy. For a plain unmanaged object,
     * the constructor does nothing, and the strings and dates stay null until set.
     */
    public EstimatedStockDataModel(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * 車ID
     */
    public String getGooCarId() {
        // Accessors call realmGet$ rather than read the field so that a managed proxy's override
        // supplies the stored value; a direct field read would see only the unmanaged copy.
        return realmGet$GooCarId();
    }

    public void setGooCarId(final String gooCarId) {
        realmSet$GooCarId(gooCarId);
    }

    /**
     * 在庫ID
     */
    public String getStockId() {
        return realmGet$StockId();
    }

    public void setStockId(final String stockId) {
        realmSet$StockId(stockId);
    }
    /**
     * 見積もりしたことがあるかどうかのフラグ
     */
    public boolean isEstimatedFlg() {
        return realmGet$EstimatedFlg();
    }

    public void setEstimatedFlg(final boolean estimatedFlg) {
        realmSet$EstimatedFlg(estimatedFlg);
    }
    /**
     * 電話したことがあるかどうかのフラグ
     */
    public boolean isCalledFlg() {
        return realmGet$CalledFlg();
    }

    public void setCalledFlg(final boolean calledFlg) {
        realmSet$CalledFlg(calledFlg);
    }
    /**
     * 表示リストから非表示にするかどうかのフラグ
     */
    public boolean isDeleteFlg() {
        return realmGet$DeleteFlg();
    }

    public void setDeleteFlg(final boolean deleteFlg) {
        realmSet$DeleteFlg(deleteFlg);
    }
    /**
     * 作成日時
     */
    public Date getCreateDateTime() {
        return realmGet$CreateDateTime();
    }

    public void setCreateDateTime(final Date createDateTime) {
        realmSet$CreateDateTime(createDateTime);
    }
    /**
     * 更新日時
     */
    public Date getUpdateDateTime() {
        return realmGet$UpdateDateTime();
    }

    public void setUpdateDateTime(final Date updateDateTime) {
        realmSet$UpdateDateTime(updateDateTime);
    }

    /**
     * These implement EstimatedStockDataModelRealmProxyInterface for the unmanaged case by reading
     * the fields directly; renaming any of them breaks the override the proxy relies on.
     */
    @Override
    public boolean realmGet$CalledFlg() {
        return CalledFlg;
    }

    @Override
    public Date realmGet$CreateDateTime() {
        return CreateDateTime;
    }

    @Override
    public boolean realmGet$DeleteFlg() {
        return DeleteFlg;
    }

    @Override
    public boolean realmGet$EstimatedFlg() {
        return EstimatedFlg;
    }

    @Override
    public String realmGet$GooCarId() {
        return GooCarId;
    }

    @Override
    public String realmGet$StockId() {
        return StockId;
    }

    @Override
    public Date realmGet$UpdateDateTime() {
        return UpdateDateTime;
    }

    /**
     * The realmSet$ methods assign without checks, so on an unmanaged object a null StockId or
     * date is accepted until Realm stores the object.
     */
    @Override
    public void realmSet$CalledFlg(final boolean calledFlg) {
        CalledFlg = calledFlg;
    }

    @Override
    public void realmSet$CreateDateTime(final Date createDateTime) {
        CreateDateTime = createDateTime;
    }

    @Override
    public void realmSet$DeleteFlg(final boolean deleteFlg) {
        DeleteFlg = deleteFlg;
    }

    @Override
    public void realmSet$EstimatedFlg(final boolean estimatedFlg) {
        EstimatedFlg = estimatedFlg;
    }

    @Override
    public void realmSet$GooCarId(final String gooCarId) {
        GooCarId = gooCarId;
    }

    @Override
    public void realmSet$StockId(final String stockId) {
        StockId = stockId;
    }

    @Override
    public void realmSet$UpdateDateTime(final Date updateDateTime) {
        UpdateDateTime = updateDateTime;
    }
}
