package jp.co.calvadex.GooUCSearch.util;

/**
 * 現在地取得の失敗理由
 */
public enum GPSHelperError {
    // 位置情報(GPS/ネットワーク)が端末設定でオフ
    GPS_INVALID,
    // 時間内に位置を取得できなかった
    GPS_COMMUNICATION,
    // 端末に位置情報サービスが無い
    SDK_NOTFOUND
}
