/*
 * Kinds of stock list, with one identity predicate for each of the six constants. A nested
 * SubStockType names a finer kind and likewise has a predicate for each of its twelve constants.
 * The two enums are independent types, so a value of one never equals a value of the other.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type;

/**
 * 在庫リストの種別
 */
public enum StockType {
    SEARCH, FAVORITE, WATCH_HISTORY, ESTIMATE, SHOP_STOCK, KEYWORD;

    public boolean isSearch() {
        return SEARCH == this;
    }

    public boolean isFavorite() {
        return FAVORITE == this;
    }

    /**
     * True only for WATCH_HISTORY.
     */
    public boolean isWathHistory() {
        return WATCH_HISTORY == this;
    }

    /**
     * StockType.KEYWORD and SubStockType.KEYWORD are distinct constants, so this returns false for
     * anything but StockType.KEYWORD.
     */
    public boolean isKeyword() {
        return KEYWORD == this;
    }


    public boolean isShopStock() {
        return SHOP_STOCK == this;
    }

    public boolean isEstimate() {
        return ESTIMATE == this;
    }

    /**
     * 在庫リストの詳細種別
     */
    public enum SubStockType {
        /**
         * NONE is an ordinary constant here, tested by isNone, so it can be stored and compared
         * like any other kind.
         */
        BODY,
        BRAND,
        PRICE,
        KEYWORD,
        NARROW,
        APPINDEXING,
        CATALOG_PLUS,
        SEARCH_HISTORY,
        SEARCH_FAVORITE,
        SEARCH_MULTI_BOX,
        SEARCH_AREA,
        NONE;

        public boolean isBody() {
            return BODY == this;
        }

        public boolean isBrand() {
            return BRAND == this;
        }

        public boolean isPrice() {
            return PRICE == this;
        }

        public boolean isKeyword() {
            return KEYWORD == this;
        }

        public boolean isNarrow() {
            return NARROW == this;
        }

        /**
         * True only for APPINDEXING.
         */
        public boolean isAppIndexin() {
            return APPINDEXING == this;
        }

        public boolean isCatalogPlus() {
            return CATALOG_PLUS == this;
        }

        public boolean isSearchHistory() {
            return SEARCH_HISTORY == this;
        }

        public boolean isSearchArea() {
            return SEARCH_AREA == this;
        }

        public boolean isSearchMultiBox() {
            return SEARCH_MULTI_BOX == this;
        }

        public boolean isSearchFavorite() {
            return SEARCH_FAVORITE == this;
        }

        public boolean isNone() {
            return NONE == this;
        }
    }


}
