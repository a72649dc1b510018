/*
 * Marks a stock item as none, new or updated using numeric IDs 0 to 2, and chooses the badge
 * drawable for each state.
 */
package jp.co.calvadex.GooUCSearch.enums;

import jp.co.calvadex.GooUCSearch.R;

public enum StockStatus implements jp.co.calvadex.GooUCSearch.enums.BaseEnum {

    /** なし */
    None(0,"なし"),

    /** 新着 */
    New(1,"新着"),

    /** 更新*/
    Update(2,"更新");

    private final int id;
    private final String value;

    private StockStatus(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Any ID outside 0 to 2 throws IllegalArgumentException.
     */
    public static StockStatus valueOf(int id){
        for (StockStatus type : StockStatus.values()) {
            if (type.getID() == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown id : " + id);
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * New and Update get their own icons, and every other constant, currently only None, maps to a
     * transparent drawable. Every constant therefore yields a drawable resource ID.
     */
    public int getImageResource(){
        if(this == StockStatus.New){
            return R.drawable.icon_new_b;
        } else if(this == StockStatus.Update){
            return R.drawable.icon_up_b;
        } else {
            return R.drawable.transparent;
        }
    }
}
