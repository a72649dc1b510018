/*
 * Realm model holding one stored search, either in the search history or as a new-car condition,
 * saved as encoded param and display-name query strings plus notice counts and a date.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * 検索条件の履歴、新車の検索条件を保持するレルムモデル。
 */
public class SearchCondition extends RealmObject {

    /**
     * As the Realm primary key, the param query string identifies the record, so two records
     * cannot share the same condition string.
     */
    @PrimaryKey
    private String param;       // 検索条件

    private String paramName;   // 検索条件名

    /**
     * NewCarDataDao only returns records where this count is above zero.
     */
    private int newNoticeDiffCount; // 新車差分件数

    private int oldNoticeCount;     // 前回通知件数

    private Date date;

    public SearchCondition() {
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public int getNewNoticeDiffCount() {
        return newNoticeDiffCount;
    }

    public void setNewNoticeDiffCount(int newNoticeDiffCount) {
        this.newNoticeDiffCount = newNoticeDiffCount;
    }

    public int getOldNoticeCount() {
        return oldNoticeCount;
    }

    public void setOldNoticeCount(int oldNoticeCount) {
        this.oldNoticeCount = oldNoticeCount;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
