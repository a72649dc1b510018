/*
 * Enumerates the messages exchanged over the default EventBus for the estimate screens. Each
 * constant carries two untyped slots, filled through chainable setters and read back through
 * getters that check the type and fall back to null, false, an empty list or a default type. A
 * sender sets the payload and calls send, and subscribers branch on the constant.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate;

import android.support.v4.app.Fragment;
import android.text.Spanned;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.eventbus.Event;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;

import org.greenrobot.eventbus.EventBus;

public enum EstimateActivityEvent implements Event {
    CHANGE_TITLE,
    DELETE_CONFIRM,
    DELETE_EXECUTION,
    DELETE_STOCKIDS,
    ACTIVITY_FINISH,
    HIDE_TOOL_BAR,
    UPDATE_ADDRESS,
    BACK_BUTTON,
    TRANSIT,
    POP;

    /**
     * Each constant is one shared instance, so a value set here stays on it for every later send
     * until overwritten; obj1 holds the stock ID, ID list, model, back-button flag, title or
     * fragment, so setting one replaces the previous one.
     */
    public Object obj1;
    public Object obj2;

    /**
     * Every constant is declared with this form, so both slots start null.
     */
    EstimateActivityEvent() {
        this(null, null);
    }

    EstimateActivityEvent(Object obj1, Object obj2) {
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    /**
     * Returns the shared TRANSIT constant with the fragment in obj1; the activity adds it on top
     * of the back stack.
     */
    public static EstimateActivityEvent transit(Fragment fragment) {
        EstimateActivityEvent event = EstimateActivityEvent.TRANSIT;
            event.obj1 = fragment;

        return event;
    }

    /**
     * Same as transit, but the activity first pops any back stack entries tagged like this
     * fragment.
     */
    public static EstimateActivityEvent pop(Fragment fragment) {
        EstimateActivityEvent event = EstimateActivityEvent.POP;
            event.obj1 = fragment;

        return event;
    }

    @Override
    public void send() {
        // Delivered to every registered subscriber whose parameter type is EstimateActivityEvent.
        EventBus.getDefault().post(this);
    }

    public String getStockID() {
        return (obj1 instanceof String) ? (String)obj1 : null;
    }

    public EstimateActivityEvent setStockID(String stockID){
        this.obj1 = stockID;
        return this;
    }

    public EstimateActivityEvent setStockIDs(ArrayList<String> stockIDs){
        this.obj1 = stockIDs;
        return this;
    }

    public ArrayList<String> getStockIds() {
        ArrayList<String> ids = new ArrayList<String>();
        // Falls back to a fresh empty list when obj1 is not an ArrayList, for example after
        // setStockID; the cast does not check element types.
        return (obj1 instanceof ArrayList) ? (ArrayList<String>)obj1 : ids;
    }

    public EstimateType getEstimateType() {
        // Used when obj2 was never set or holds another type.
        EstimateType type = EstimateType.Estimate;
        return (obj2 instanceof EstimateType) ? (EstimateType)obj2 : type;
    }

    public EstimateActivityEvent setEstimateType(EstimateType type) {
        this.obj2 = type;
        return this;
    }

    public EstimateModel getEstimateModel() {
        return (obj1 instanceof EstimateModel) ? (EstimateModel)obj1 : null;
    }

    public EstimateActivityEvent setEstimateModel( EstimateModel model){
        this.obj1 = model;
        return this;
    }

    public boolean getShowBackButton() {
        // setShowBackButton stores a boxed Boolean; anything else in obj1 reads as false.
        return (obj1 instanceof Boolean) ? (boolean)obj1 : false;
    }

    public EstimateActivityEvent setShowBackButton(boolean show){
        this.obj1 = show;
        return this;
    }

    public Spanned getTitleHtml() {
        return (obj1 instanceof Spanned) ? (Spanned)obj1 : null;
    }

    public EstimateActivityEvent setTitleHtml(Spanned spanned) {
        this.obj1 = spanned;
        return this;
    }

    public Fragment getTransitFragment() {
        return (obj1 instanceof Fragment) ? (Fragment)obj1 : null;
    }
}
