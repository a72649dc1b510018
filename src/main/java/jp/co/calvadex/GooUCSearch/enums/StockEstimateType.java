/*
 * Lists estimate kinds by numeric ID 0, 1 and 2 and converts an ID back to its constant. The
 * static isX helpers compare a raw int against a constant's ID, so callers can test stored values
 * without converting them first.
 */
package jp.co.calvadex.GooUCSearch.enums;

/**
 * 見積もり種別
 */
public enum StockEstimateType implements jp.co.calvadex.GooUCSearch.enums.BaseEnum {

    /** なし */
    NONE(0),

    /** 無料見積 */
    FREE_ESTIMATE(1),

    /** 自動返信 */
    AUTO_REPLY(2);

    private final int id;

    private StockEstimateType(int id) {
        this.id = id;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getValue(){
        // No text is defined for these kinds, so this always returns null. Callers cannot use it
        // as a label.
        return null;
    }

    /**
     * An unknown ID such as 3 throws IllegalArgumentException.
     */
    public static StockEstimateType valueOf(int id){
        for (StockEstimateType type : StockEstimateType.values()) {
            if (type.getID() == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown id : " + id);
    }

    public static boolean isNone(int type){
        return NONE.getID() == type;
    }

    public static boolean isFreeEstimate(int type){
        return FREE_ESTIMATE.getID() == type;
    }

    public static boolean isAutoReply(int type){
        return AUTO_REPLY.getID() == type;
    }

}
