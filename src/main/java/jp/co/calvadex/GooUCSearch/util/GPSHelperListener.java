/*
 * The callback pair through which GPSHelper delivers a location fix or the reason it could not get
 * one.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.location.Location;

/**
 * GPSHelper.doRequestGPS の結果。どちらか一方が一度だけ呼ばれる。
 */
public interface GPSHelperListener {

    void onRequestNowLocationSuccess(Location location);

    void onRequestNowLocationError(GPSHelperError error);
}
