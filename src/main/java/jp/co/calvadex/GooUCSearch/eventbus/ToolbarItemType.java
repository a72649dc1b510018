/*
 * Display kinds that ToolbarItem entries declare in their type slot.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

/**
 * ToolbarItemの表示形式
 */
public enum ToolbarItemType {
    TEXT,
    IMAGE,
    INFLATE,
    CHANGE_ICON,
}
