/*
 * Maps each property constant to the fixed text used as its property name. The names cover search
 * conditions such as brand, area and price bounds, and stock attributes such as loan kinds and
 * reservation types.
 */
package jp.co.calvadex.GooUCSearch.enums;

public enum ReproProperty
{
        /** 並び替え種類 */
        SortType("並び替え種類"),
        /** ブランド */
        Brand("ブランド"),
        /** ブランド名 */
        BrandName("ブランド名"),
        /** 車種 */
        Car("車種"),
        /** 車種名 */
        CarName("車種名"),
        /** モデル・グレード */
        ModelGrade("モデル・グレード"),
        /** 地域 */
        Area("地域"),
        /** ボディタイプ */
        BodyType("ボディタイプ"),
        /** キーワード */
        Keyword("キーワード"),
        /** 本体価格 */
        Price("本体価格"),
        /** 価格_from（万円） */
        PriceFrom("価格_from（万円）"),
        /** 価格_to（万円） */
        PriceTo("価格_to（万円）"),
        /** 新着物件検索条件 */
        NewArrivalCondition("新着物件検索条件"),
        /** 新着物件登録画面 */
        NewArrivalEntryView("新着物件登録画面"),
        /** 都道府県 */
        PrefCd("都道府県"),
        /** 予約種別 */
        ReservationType("予約種別"),
        /** IDCarFlg */
        IDCarFlg("ID車両フラグ"),
        /** クライアントID */
        ClientID("クライアントID"),
        /** ローン種別 */
        LoanType("ローン種別"),
        /** 年式（西暦） */
        ModelYear("年式(西暦)"),
        /** 新着物件 */
        NewFlg("新着物件"),
        /** オンライン予約 */
        OnlineReserve("オンライン予約"),
        /** メッセージ */
        Message("メッセージ"),
        /** LINEトーク */
        LINETalk("LINEトーク"),
        /** 新車 */
        NewCar("新車"),
        /** 未使用車 */
        NonUsedCar("未使用車"),
        /** 試乗予約 */
        ReserveTestDrive("試乗予約"),
        /** 同乗試乗予約 */
        ReserveTestRide("同乗試乗予約"),
        /** グーローン */
        GooLoan("グーローン"),
        /** ローン仮審査可 */
        OricoLoan("ローン仮審査可"),
        /** 残価ローン */
        ZankaLoan("残価ローン"),
        /** ローンあり */
        NormalLoan("ローンあり"),
        /** ハイブリッドカー */
        HybridCar("ハイブリッドカー");

        /**
         * Every constant passes a non-empty literal, and no two constants share the same text.
         * ModelYear's text uses half-width parentheses while PriceFrom and PriceTo use full-width
         * ones, so any code matching on this text must use the exact characters.
         */
        private final String text;

        private ReproProperty(String text)
        {
            this.text = text;
        }

        /**
         * 固有プロパティ名を取得する
         */
        public String getString()
        {
            // The name() branch is reached only if text were null, which no declared constant
            // produces, so callers always get the literal text.
            if (text != null)
                return text;
            else
                return name();
        }
}
