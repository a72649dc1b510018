/*
 * Contract for enums that expose a numeric id and a display string, as the estimate choice enums
 * do.
 */
package jp.co.calvadex.GooUCSearch.enums;

public interface BaseEnum {
    public int getID();

    public String getValue();
}
