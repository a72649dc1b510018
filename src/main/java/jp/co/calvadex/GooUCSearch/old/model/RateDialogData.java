/*
 * Holds the texts and prompt thresholds for a rating dialog, parsed from JSON objects. The array
 * parser hands each element to the object parser, which reads every key strictly and passes the
 * values to the all-field constructor. The fields are immutable after construction and exposed
 * only through getters.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rate Dialog data
 */
public class RateDialogData extends AbstractDataModel {

    /**
     * Dialog texts: title, body and the labels of the rate, decline and later choices.
     */
    private String mTitle;
    private String mMessage;
    private String mRate;
    private String mDecline;
    private String mLater;

    /**
     * Prompt thresholds, copied from the JSON as-is with no range checks.
     */
    private int mDaysUntilPrompt;
    private int mUsesUntilPrompt;
    private int mTimeBeforeReminding;
    private int mSignificantEventsUntilPrompt;

    public RateDialogData( String title,
                           String message,
                           String rate,
                           String decline,
                           String later,
                           int daysUntilPrompt,
                           int usesUntilPrompt,
                           int timeBeforeReminding,
                           int significantEventsUntilPrompt ) {
        this.mTitle = title;
        this.mMessage = message;
        this.mRate = rate;
        this.mDecline = decline;
        this.mLater = later;
        this.mDaysUntilPrompt = daysUntilPrompt;
        this.mUsesUntilPrompt = usesUntilPrompt;
        this.mTimeBeforeReminding = timeBeforeReminding;
        this.mSignificantEventsUntilPrompt = significantEventsUntilPrompt;
    }

    public static ArrayList<RateDialogData> parseFromJson(JSONArray jsonRateDialogDatas) throws JSONException {
        ArrayList<RateDialogData> result = new ArrayList<RateDialogData>();
        // The length is read once before the loop.
        for (int i = 0, length = jsonRateDialogDatas.length(); i < length; i++) {
            // A failing element throws JSONException out of the whole call, so either every
            // element parses or nothing is returned.
            result.add(parseFromJson(jsonRateDialogDatas.getJSONObject(i)));
        }
        return result;
    }

    public static RateDialogData parseFromJson( JSONObject json ) throws JSONException {
        // getString and getInt throw JSONException when a key is missing or cannot be converted,
        // so all nine keys are required.
        String title = json.getString("title");
        String message = json.getString("message");
        String rate = json.getString("rate");
        String decline = json.getString("decline");
        String later = json.getString("later");

        int daysUntilPrompt = json.getInt("days_until_prompt");
        int usesUntilPrompt = json.getInt("uses_until_prompt");
        int timeBeforeReminding = json.getInt("time_before_reminding");
        int significantEventsUntilPrompt = json.getInt("significant_events_until_prompt");

        return new RateDialogData( title,
                message,
                rate,
                decline,
                later,
                daysUntilPrompt,
                usesUntilPrompt,
                timeBeforeReminding,
                significantEventsUntilPrompt );
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getRate() {
        return mRate;
    }

    public String getDecline() {
        return mDecline;
    }

    public String getLater() {
        return mLater;
    }

    public int getDaysUntilPrompt() {
        return mDaysUntilPrompt;
    }

    public int getUsesUntilPrompt() {
        return mUsesUntilPrompt;
    }

    public int getTimeBeforeReminding() {
        return mTimeBeforeReminding;
    }

    public int getSignificantEventsUntilPrompt() {
        return mSignificantEventsUntilPrompt;
    }

    @Override
    public String toString() {
        // Lists every field for logging, with the text values in single quotes.
        return "RateDialogData{" +
                "title='" + mTitle + '\'' +
                ", message='" + mMessage + '\'' +
                ", rate='" + mRate + '\'' +
                ", decline='" + mDecline + '\'' +
                ", later='" + mLater + '\'' +
                ", daysUntilPrompt=" + mDaysUntilPrompt +
                ", usesUntilPrompt=" + mUsesUntilPrompt +
                ", timeBeforeReminding=" + mTimeBeforeReminding +
                ", significantEventsUntilPrompt=" + mSignificantEventsUntilPrompt +
                '}';
    }
}
