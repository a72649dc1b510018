/*
 * Fixed toolbar item descriptions: each constant bundles a display type, label text, image
 * resource, resource id and three sizing numbers, all read back through getters. Entries with a
 * null type, namely LOGO, BACK and the two online state items, carry zeros and an empty label, so
 * a caller cannot branch on getType() for them without a null check. A 0 sits in the image slot
 * wherever an item has no drawable.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import jp.co.calvadex.GooUCSearch.R;

public enum ToolbarItem {
    LOGO(null, "", 0, 0, 0, 0, 0),
    BACK(null, "", 0, 0, 0, 0, 0),
    CLEAR_NARROW(ToolbarItemType.TEXT, "選択クリア", 0, R.id.action_narrow_clear, 32, 3, 12),
    MAP(ToolbarItemType.TEXT, "地図\n表示", 0, R.id.action_map, 32, 3, 12),
    FINISH(ToolbarItemType.TEXT, "完了", 0, R.id.action_finish, 32, 6, 16),
    CLOSE(ToolbarItemType.TEXT, "閉じる", 0, R.id.action_close, 32, 3, 12),
    MENU(ToolbarItemType.IMAGE, "", R.drawable.icon_menu, R.id.action_menu, 32, 3, 0),
    NEW_CAR(ToolbarItemType.IMAGE, "", 0, R.id.action_new_car, 28, 3, 0),
    FAVORITE(ToolbarItemType.IMAGE, "", 0, R.id.action_favorite, 32, 3, 0),
    COMPARE(ToolbarItemType.IMAGE, "", R.drawable.ic_compare, R.id.action_compare, 32, 3, 12),
    CANCEL(ToolbarItemType.TEXT, "キャンセル", 0, R.id.action_cancel, 32, 3, 12),
    /**
     * For INFLATE items the id slot holds a menu resource rather than a view id.
     */
    DETAIL_INFLATE(ToolbarItemType.INFLATE, "", 0, R.menu.detail_menu, 0, 0, 0),
    /**
     * The two favorite states share action_favorite and differ only in their drawable.
     */
    DETAIL_FAVORITE_ON(ToolbarItemType.CHANGE_ICON, "", R.drawable.icon_detail_favorite_on, R.id.action_favorite, 0, 0, 0),
    DETAIL_FAVORITE_OFF(ToolbarItemType.CHANGE_ICON, "", R.drawable.icon_detail_favorite_off, R.id.action_favorite, 0, 0, 0),
    ONLINE_STATE_OFF(null, "", 0, 0, 0, 0, 0),
    ONLINE_STATE_ON(null, "", 0, 0, 0, 0, 0),
    MESSAGE_INFLATE(ToolbarItemType.INFLATE, "", 0, R.menu.message_menu, 0, 0, 0);

    private ToolbarItemType mType;
    private String mTitle;
    private int mImageResource;
    private int mId;
    private int mHeight;
    private int mPadding;
    private int mTextSize;

    private ToolbarItem(ToolbarItemType type, String title, int imageResource, int id, int height, int padding, int textSize) {
        this.mType = type;
        this.mTitle = title;
        this.mImageResource = imageResource;
        this.mId = id;
        this.mHeight = height;
        this.mPadding = padding;
        this.mTextSize = textSize;
    }

    public ToolbarItemType getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getImageResource() {
        return mImageResource;
    }

    /**
     * The only setter: it changes the drawable on the constant itself, so every later reader of
     * that item sees the new image.
     */
    public void setImageResource(int imageResource) {
        mImageResource = imageResource;
    }

    public int getId() {
        return mId;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getPadding() {
        return mPadding;
    }

    public int getTextSize() {
        return mTextSize;
    }
}
