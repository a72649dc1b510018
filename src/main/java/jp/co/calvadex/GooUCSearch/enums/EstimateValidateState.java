/*
 * Outcomes of validating the estimate form, with ids 1–15: Success or one failure per field and
 * rule. For example, NameEmpty, MailDomain and TelLimitOver each identify a single check that
 * failed.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum EstimateValidateState {

    Success(1),
    NameEmpty(2),
    NameLimitOver(3),
    NameAllSpace(4),
    MailEmpty(5),
    MailDomain(6),
    MailIncorrect(7),
    PrefEmpty(8),
    TelEmpty(9),
    TelIncorrect(10),
    TelLimitOver(11),
    ContactUsEmpty(12),
    ContactUsLimitOver(13),
    ShopContactUs(14),
    ContactCheckEmpty(15);

    private final int id;

    EstimateValidateState(int id) {
        this.id = id;
    }

    /**
     * Searches by id. Only ids 1–15 resolve, and 0 or 16 throws IllegalArgumentException.
     */
    public static EstimateValidateState valueOf(int pageType) {
        for (EstimateValidateState value : EstimateValidateState.values()) {
            if (value.getID() == pageType) {
                return value;
            }
        }
        throw new IllegalArgumentException("unknown id : " + pageType);
    }

    public int getID() {
        return this.id;
    }
}
