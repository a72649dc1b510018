/*
 * Toolbar item commands posted on the default EventBus, each constant carrying the item it applies
 * to and optional view options.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import java.util.EnumSet;

import org.greenrobot.eventbus.EventBus;

/**
 * ツールバーアイテムを操作するイベント
 */
public enum ToolbarItemEvent implements Event {

    ADD,
    DELETE,
    CLEAR,
    CHANGE,
    CLICK,
    ;

    private ToolbarItem mToolbarItem;
    private EnumSet<MainActivityEvent.ViewOption> mViewOptions = null;

    /**
     * Sets the item on the single ADD constant and returns that constant, so a second createAdd
     * replaces the item set by the first.
     */
    public static ToolbarItemEvent createAdd(ToolbarItem item) {
        ToolbarItemEvent event = ADD;
        event.mToolbarItem = item;
        return event;
    }

    public static ToolbarItemEvent createDelete(ToolbarItem item) {
        ToolbarItemEvent event = DELETE;
        event.mToolbarItem = item;
        return event;
    }

    public ToolbarItem getToolbarItem() {
        return mToolbarItem;
    }

    /**
     * Sets the item and then posts; it works for any constant, e.g. CLICK.send(ToolbarItem.MAP).
     */
    public void send(ToolbarItem item) {
        mToolbarItem = item;
        send();
    }

    @Override
    public void send() {
        EventBus.getDefault().post(this);
    }

    /**
     * Gives false for every option while no set has been given.
     */
    public boolean isOptionSet(MainActivityEvent.ViewOption viewOption) {
        return (mViewOptions != null) && mViewOptions.contains(viewOption);
    }

    public ToolbarItemEvent setViewOptions(EnumSet<MainActivityEvent.ViewOption> viewOptions) {
        mViewOptions = viewOptions;
        return this;
    }
}
