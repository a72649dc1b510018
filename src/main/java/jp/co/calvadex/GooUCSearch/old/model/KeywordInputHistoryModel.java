/*
 * Realm record of one entered search keyword, with when it was first created and when it was last
 * updated. The keyword is the primary key, so each keyword has at most one stored record.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class KeywordInputHistoryModel extends RealmObject {
    @PrimaryKey
    @Required
    private String KeyWord;

    @Required
    private Date CreateDateTime;

    @Required
    private Date UpdateDateTime;


    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    public Date getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(Date createDatetime) {
        CreateDateTime = createDatetime;
    }

    public Date getUpdateDateTime() {
        return UpdateDateTime;
    }

    public void setUpdateDateTime(Date updateDateTime) {
        UpdateDateTime = updateDateTime;
    }
}
