/*
 * Turns a JSON array text into fixed-phrase groups, each with a heading and its phrases in source
 * order. Parsing is all-or-nothing: one malformed element aborts the whole call, and no partial
 * list is returned.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * メッセージの定型文グループ。title が見出し、question がその定型文。
 */
public class MessageQuestionModel {

    private String mTitle;

    private List<String> mQuestion = new ArrayList<String>();

    /**
     * The body is a JSON array of {"title": ..., "question": [...]}. Both keys are required; a
     * missing one throws JSONException.
     */
    public static List<MessageQuestionModel> parseFromeJson(String json) throws JSONException {
        List<MessageQuestionModel> result = new ArrayList<MessageQuestionModel>();
        // Throws JSONException before any group is built if the text is not a JSON array.
        JSONArray array = new JSONArray(json);
        for (int i = 0, length = array.length(); i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            MessageQuestionModel model = new MessageQuestionModel();
            model.mTitle = object.getString("title");
            JSONArray questions = object.getJSONArray("question");
            // Phrases keep their array order.
            for (int j = 0; j < questions.length(); j++) {
                model.mQuestion.add(questions.getString(j));
            }
            result.add(model);
        }
        return result;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the live list, so a caller's changes alter this model.
     */
    public List<String> getQuestion() {
        return mQuestion;
    }
}
