/*
 * Names the twelve row kinds of the narrow-down screen, each with an is-method that returns true
 * only for its own constant. The checks compare by identity, so callers can branch on them in
 * place of a switch.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type;

public enum NarrowDownRowType {
    BRAND,
    TRANSIT,
    SPECIAL_CHECK,
    FROM_TO,
    SINGLE_CHOICE,
    CHECK,
    CHECK_SPACE,
    KEYWORD,
    STAR,
    AD,
    GRID,
    YEAR;

    public boolean isBrand() {return this == BRAND;}

    public boolean isTransit() {return this == TRANSIT;}

    public boolean isSpecialCheck() {return this == SPECIAL_CHECK;}

    public boolean isFromTo() {return this == FROM_TO;}

    public boolean isSingleChoice() {return this == SINGLE_CHOICE;}

    public boolean isCheck() {return this == CHECK;}

    public boolean isCheckSpace() {return this == CHECK_SPACE;}

    public boolean isKeyword() {return this == KEYWORD;}

    public boolean isStar() {return this == STAR;}

    public boolean isAd() {return this == AD;}

    public boolean isGrid() {return this == GRID;}

    public boolean isYear() {return this == YEAR;}
}
