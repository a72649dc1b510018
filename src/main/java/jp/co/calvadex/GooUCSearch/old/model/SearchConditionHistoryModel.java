/*
 * Realm-persisted record of one search condition: the query string, its value and display texts, a
 * new-item count, favorite and delete flags, and a creation time, keyed by a unique string id. The
 * class holds plain getters and setters only.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class SearchConditionHistoryModel extends RealmObject {

    @Required
    private String RequestParam;

    /**
     * The primary key makes id unique within the table.
     */
    @PrimaryKey
    @Required
    private String id;

    @Required
    private	String RequestParamValue;

    @Required
    private	String RequestParamName;

    /**
     * Primitive fields cannot be null and start at 0 and false.
     */
    private	int NewCount;

    private boolean FavoriteFlg;

    private boolean DeleteFlg;

    /**
     * A Date creation time that Realm stores as non-null.
     */
    @Required
    private	Date CreateDateTime;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getRequestParamValue() {
        return RequestParamValue;
    }
    public void setRequestParamValue(String requestParamValue) {
        RequestParamValue = requestParamValue;
    }
    public String getRequestParamName() {
        return RequestParamName;
    }
    public void setRequestParamName(String requestParamName) {
        RequestParamName = requestParamName;
    }
    public String getRequestParam() {
        return RequestParam;
    }
    public void setRequestParam(String requestParam) {
        RequestParam = requestParam;
    }
    public int getNewCount() {
        return NewCount;
    }
    public void setNewCount(int newCount) {
        NewCount = newCount;
    }
    public boolean isFavoriteFlg() {
        return FavoriteFlg;
    }
    public void setFavoriteFlg(boolean favoriteFlg) {
        FavoriteFlg = favoriteFlg;
    }
    public boolean isDeleteFlg() {
        return DeleteFlg;
    }
    public void setDeleteFlg(boolean deleteFlg) {
        DeleteFlg = deleteFlg;
    }
    public Date getCreateDateTime() {
        return CreateDateTime;
    }
    public void setCreateDateTime(Date createDateTime) {
        CreateDateTime = createDateTime;
    }
}
