/*
 * Three-state repair-history flag: yes, no, or unknown.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * 修復歴情報
 */
public enum RepairFlag {
    YES, NO, UNKNOWN
}
