/*
 * Delivery choice for the estimate form, with three values: none selected, not requested and
 * requested. Each carries an id and a Japanese label, and the is-methods test which choice the
 * value is.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateCarDelivery implements BaseEnum {

    None(0, "選択無し"),
    NotOrder(1, "依頼しない"),
    Order(2, "依頼する");

    private final int id;
    private final String value;

    EstimateCarDelivery(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Searches by id. For example, 2 returns Order, while 3 or -1 throws IllegalArgumentException.
     */
    public static EstimateCarDelivery valueOf(int pageType) {
        for (EstimateCarDelivery value : EstimateCarDelivery.values()) {
            if (value.getID() == pageType) {
                return value;
            }
        }
        throw new IllegalArgumentException("unknown id : " + pageType);
    }

    @Override
    public int getID() {
        return this.id;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * The three ids are distinct, so comparing ids gives the same result as comparing this
     * constant with None.
     */
    public boolean isNone() {
        return None.id == id;
    }

    public boolean isOrder() {
        return Order.id == id;
    }

    public boolean isNotOrder() {
        return NotOrder.id == id;
    }
}
