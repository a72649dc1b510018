/*
 * Maps each screen or tap action listed below to the fixed text used as its event identifier,
 * grouped by screen in declaration order. Callers pick a constant and read its text through
 * getString(). The one-argument overload appends a suffix, so one shared prefix can yield more
 * specific identifiers. Each constant's only state is its text, which the constructor sets once
 * and which never changes.
 */
package jp.co.calvadex.GooUCSearch.enums;

/**
 * Some constants share the same text. ResultsSortSelected and NarrowDownCondition both hold
 * "タップ_", so getString() alone cannot tell them apart. Texts that end in an underscore, including
 * ResultsSwitchDisp, are meant to be completed by getString(String). TEST_EVENT_BLANK holds an
 * empty string rather than null, so its getString() returns "" rather than its constant name.
 */
public enum ReproEvent
{
        // トップ画面
        /** トップ画面 */
        Top("TOP"),
        /** タップ_上部バナー */
        TopBanner("タップ_上部バナー"),
        /** タップ_メーカー */
        TopMaker("タップ_メーカー"),
        /** タップ_国産車すべて */
        TopDomesticAuto("タップ_国産車すべて"),
        /** タップ_輸入車すべて */
        TopImported("タップ_輸入車すべて"),
        /** タップ_下部バナー1 */
        TopBottomBanner1("タップ_下部バナー1"),
        /** タップ_下部バナー2 */
        TopBottomBanner2("タップ_下部バナー2"),
        /** タップ_物件検索 */
        TopTabResult("タップ_物件検索"),
        /** タップ_マイページ */
        TopTabMyPage("タップ_マイページ"),
        /** タップ_お知らせ */
        TopTabInfo("タップ_お知らせ"),
        /** 検索履歴 */
        History("検索履歴"),
        /** タップ_ボディタイプ */
        TopBodyType("タップ_ボディタイプ"),
        /** タップ_ブランドタブ */
        TopBrandTab("タップ_ブランドタブ"),
        /** タップ_ボディタイプタブ */
        TopBodyTypeTab("タップ_ボディタイプタブ"),
        /** タップ_検索履歴タブ */
        TopSearchHistoryTab("タップ_検索履歴タブ"),
        /** タップ_複合条件から探す_メーカー・車種 */
        TopSearchManufacturer("タップ_複合条件から探す_メーカー・車種"),
        /** タップ_複合条件から探す_ボディタイプ */
        TopSearchBodyType("タップ_複合条件から探す_ボディタイプ"),
        /** タップ_複合条件から探す_エリア */
        TopSearchArea("タップ_複合条件から探す_エリア"),
        /** タップ_複合条件から探す_価格 */
        TopSearchPrice("タップ_複合条件から探す_価格"),
        /** タップ_複合条件から探す_検索 */
        TopSearchButton("タップ_複合条件から探す_検索"),
        /** タップ_その他の条件から探す_販売店から探す */
        TopSearchFromDealer("タップ_その他の条件から探す_販売店から探す"),
        /** タップ_その他の条件から探す_価格から探す */
        TopSearchFromPrice("タップ_その他の条件から探す_価格から探す"),
        /** タップ_その他の条件から探す_地域から探す */
        TopSearchFromArea("タップ_その他の条件から探す_地域から探す"),
        /** タップ_開く */
        MenuOpen("タップ_開く"),
        /** タップ_販売店レビューを書く */
        MenuShopReview("タップ_販売店レビューを書く"),
        /** メーカー一覧 */
        MakerList("メーカー一覧"),
        /** 車種選択 */
        CarList("車種選択"),
        /** タップ_車種選択 */
        CarSelected("タップ_車種選択"),
        /** 価格から検索 */
        PriceRange("価格から検索"),
        /** タップ_価格 */
        PriceRangeSelected("タップ_価格"),
        /** キーワード検索 */
        Keyword("キーワード検索"),
        /** エリア選択 */
        Area("エリア選択"),
        /** タップ_地域選択 */
        AreaSelected("タップ_地域選択"),
        /** 検索結果一覧 */
        Results("検索結果一覧"),
        /** タップ_新着物件通知登録 */
        ResultsNewArrivals("タップ_新着物件通知登録"),
        /** タップ_ */
        ResultsSortSelected("タップ_"),
        /** タップ_絞り込み */
        ResultsNarrow("タップ_絞り込み"),
        /** タップ_表示切替_ */
        ResultsSwitchDisp("タップ_表示切替_"),
        /** 条件変更 */
        NarrowDown("条件変更"),
        /** タップ_ */
        NarrowDownCondition("タップ_"),
        /** タップ_検索する */
        NarrowDownSearch("タップ_検索する"),
        /** 物件詳細 */
        Detail("物件詳細"),
        /** タップ_動画 */
        DetailVideo("タップ_動画"),
        /** タップ_無料見積もり */
        DetailEstimate("タップ_無料見積もり"),
        /** タップ_クーポン */
        DetailCoupon("タップ_クーポン"),
        /** タップ_店舗詳細 */
        DetailShop("タップ_店舗詳細"),
        /** タップ_在庫一覧 */
        DetailStock("タップ_在庫一覧"),
        /** タップ_レビューを見る */
        DetailReview("タップ_レビューを見る"),
        /** タップ_気軽に相談 */
        DetailMessage("タップ_気軽に相談"),
        /** 動画閲覧 */
        Video("動画閲覧"),
        /** 気軽に相談 */
        MessageList("気軽に相談"),
        /** タップ_送信 */
        MessageListPost("タップ_送信"),
        /** クーポン詳細 */
        DetailCouponDetail("クーポン詳細"),
        /** 写真閲覧 */
        Photo("写真閲覧"),
        /** 見積もり_入力 */
        EstimateEntry("見積もり_入力"),
        /** 見積もり_確認 */
        EstimateConfirm("見積もり_確認"),
        /** 見積もり_完了 */
        EstimateDone("見積もり_完了"),
        /** 共有ダイアログ */
        DetailShareDialog("共有ダイアログ"),
        // お気に入りリスト
        /** お気に入り */
        Favorite("お気に入り"),
        /** タップ_並び替え */
        TapSort("タップ_並び替え"),
        /** タップ_物件比較 */
        FavoriteCompare("タップ_物件比較"),
        /** タップ_電話発信 */
        TapCall("タップ_電話発信"),
        /** タップ_見積もり */
        FavoriteEstimate("タップ_見積もり"),
        /** タップ_まとめて見積もり */
        FavoriteTogetherEstimate("タップ_まとめて見積もり"),
        /** タップ_スピード見積もり */
        SpeedEstimate("タップ_スピード見積もり"),
        /** 物件比較 */
        Compare("物件比較"),
        /** 2件比較 */
        TwoCompare("2件比較"),
        /** メッセージ */
        Message("メッセージ"),
        /** 閲覧履歴 */
        HistoryDetail("閲覧履歴"),
        /** タップ_お気に入り追加 */
        TapFavorite("タップ_お気に入り追加"),
        /** タップ_お気に入り削除 */
        TapRemoveFavorite("タップ_お気に入り削除"),
        // 新着物件リスト
        /** 新着物件 */
        NewArrivals("新着物件"),
        /** タップ新着 */
        NewArrivalsSelected("タップ新着"),
        // お知らせ画面
        /** お知らせ */
        Info("お知らせ"),
        // QRコード
        /** QR */
        QRIntro("QRコード読み取り案内"),
        /** QR */
        QRRead("QRコード読み取り"),
        // 店舗一覧
        /** 販売店検索_エリア検索 */
        ShopArea("販売店検索_エリア検索"),
        /** 販売店一覧 */
        ShopList("販売店一覧"),
        /** 店舗詳細 */
        ShopDetail("店舗詳細"),
        /** タップ_在庫を確認する */
        ShopStock("タップ_在庫を確認する"),
        /** タップ_レビューを確認する */
        ShopReview("タップ_レビューを確認する"),
        /** タップ_地図 */
        TapMap("タップ_地図"),
        /** タップ_電話発信_はい */
        TapYes("タップ_電話発信_はい"),
        /** 店舗一覧_メニューダイアログ */
        ShopMenuDialog("店舗一覧_メニューダイアログ"),
        /** 在庫一覧 */
        Stock("在庫一覧"),
        /** ユーザーレビュー */
        UserReview("ユーザーレビュー"),
        /** タップ_レビュー投稿 */
        UserReviewPost("タップ_レビュー投稿"),
        /** タップ_キーワード検索 */
        TapKeywordSearch("タップ_キーワード検索"),
        /** テスト用のイベント */
        TEST_EVENT_BLANK(""),
        /** タップ_販売店検索 */
        ShopSearch("タップ_販売店検索"),
        /** タップ_価格から検索 */
        PriceSearch("タップ_価格から検索"),
        /** タップ_新着物件 */
        NewCar("タップ_新着物件"),
        /** タップ_問い合わせ済のクルマ */
        Estimate("タップ_問い合わせ済のクルマ"),
        /** タップ_QRコード */
        QR("タップ_QRコード"),
        /** タップ_車両状態評価書 */
        EvaluationVehicle("タップ_車両状態評価書"),
        /** タップ_車両状態評価書を請求 */
        RequestEvaluationVehicle("タップ_車両状態評価書を請求"),
        /** タップ_アプリ応援レビュー */
        AppReview("タップ_アプリ応援レビューを書く"),
        /** タップ_予約空き情報 */
        InformationAvailability("タップ_予約空き情報"),
        /** 購入パック */
        PurchasePack("タップ_購入パック"),
        /** ローン仮審査 */
        LoanProvisionalReview("タップ_ローン仮審査"),
        /** グーローン仮審査ボタン */
        GooloanProvisionalReview("タップ_グーローン仮審査ボタン"),
        /** グーローン仮審査を依頼 */
        RequestGooloanTemporaryReview("タップ_グーローン仮審査を依頼"),
        /** LINEお問い合わせ */
        LineContact("タップ_LINEお問い合わせ"),
        /** 予約する */
        Reserve("タップ_予約する"),
        /** メッセージ_送信 */
        MessageSend("タップ_メッセージ_送信"),
        /** 試乗車一覧を確認する */
        CheckTDrive("タップ_試乗車一覧を確認する"),
        /** 自治体選択 */
        LocalGovernmentSelection("タップ_自治体選択"),
        /** 自治体エリア選択画面 */
        MunicipalityAreaSearch("販売店検索_自治体エリア検索");

        /**
         * Every constant above passes a string literal, so this text is never null in the shown
         * code, though it may be empty.
         */
        private final String text;

        private ReproEvent(String text)
        {
            this.text = text;
        }

        /**
         * 固有イベントIDを取得する
         */
        public String getString()
        {
            // The name() fallback applies only to a constant declared with null text, and none is.
            // For the shown constants this returns the literal, including "" for TEST_EVENT_BLANK.
            if (text != null)
                return text;
            else
                return name();
        }

        /**
         * 固有イベントIDに付加文字列を加えて取得する
         */
        public String getString(String additionString)
        {
            // A null or empty suffix counts as no suffix, so getString(null) and getString("")
            // both equal getString().
            if (additionString != null && additionString.length() > 0)
            {
                // The text and suffix are joined with no separator. For example,
                // ResultsSwitchDisp, whose text already ends in an underscore, with suffix "A"
                // gives "タップ_表示切替_A". This branch reads text directly rather than going through
                // getString(), so it skips the name() fallback.
                return text + additionString;
            }
            else
            {
                // Delegating here keeps the no-suffix result identical to the zero-argument form,
                // name() fallback included.
                return getString();
            }
        }
}
