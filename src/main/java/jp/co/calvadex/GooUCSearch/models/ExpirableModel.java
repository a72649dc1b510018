/*
 * BaseModel subclass that adds one expiry flag, which subclasses can set through the protected
 * field or through setExpired.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

public class ExpirableModel extends BaseModel {

    protected boolean isExpired;

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }
}
