/*
 * Extends NarrowRowModel for rows that also supply the string value sent with their APIParam.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * 絞り込み　APIに送る値を持つCELLモデル
 */

public interface NarrowRowValueModel extends NarrowRowModel {

    String getAPIValue();
}
