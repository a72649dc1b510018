/*
 * Builds a certificate category from one JSON object. createFromJSON reads the title and
 * annotation, then createFromJSONArray turns each entry of "ids" into a CertificateDataList
 * holding its title/detail pairs. Parsing fills the instance once, and getters expose the results;
 * there are no setters.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateData extends AbstractDataModel {

    private static final String TITLE_JSON_KEY = "title";
    private static final String ANNOTATION_JSON_KEY = "annotation";
    private static final String IDS_JSON_KEY = "ids";
    private static final String ID_NAME_JSON_KEY = "idName";
    private static final String DETAIL_ITEMS_JSON_KEY = "items";
    private static final String DETAIL_TITLE_JSON_KEY = "title";
    private static final String DETAIL_TEXT_JSON_KEY = "detail";

    // 資格区分名
    private String mTitle;
    // 資格区分コメント
    private String mAnnotation;
    // 資格情報
    private ArrayList<CertificateDataList> mCertificateList = new ArrayList<>();

    public CertificateData() {

    }

    public static CertificateData createFromJSON(JSONObject jsonObject) throws JSONException {
        CertificateData certificateData = new CertificateData();
        // getString throws JSONException when title or annotation is missing, and the same holds
        // for a missing "ids" array below, so no partial object is ever returned.
        certificateData.mTitle = jsonObject.getString(TITLE_JSON_KEY);
        certificateData.mAnnotation = jsonObject.getString(ANNOTATION_JSON_KEY);

        certificateData.createFromJSONArray(jsonObject);

        return certificateData;
    }

    private void createFromJSONArray(JSONObject jsonObject) throws JSONException {
        JSONArray idsList = jsonObject.getJSONArray(IDS_JSON_KEY);

        for (int i = 0; i < idsList.length(); i++) {
            ArrayList<String> certificateDetailTitles = new ArrayList<>();
            ArrayList<String> certificateDetailText = new ArrayList<>();
            CertificateDataList certificateDataList = new CertificateDataList();
            JSONObject idItem = idsList.getJSONObject(i);
            // optString yields an empty string when idName is absent, so a missing name does not
            // stop parsing.
            String idName = idItem.optString(ID_NAME_JSON_KEY);

            // Each id entry must carry an items array; getJSONArray throws if it is missing.
            JSONArray detailItems = idItem.getJSONArray(DETAIL_ITEMS_JSON_KEY);
            for (int j = 0; j < detailItems.length(); j++) {
                JSONObject detailItem = detailItems.getJSONObject(j);
                String text = detailItem.optString(DETAIL_TEXT_JSON_KEY);
                String title = detailItem.optString(DETAIL_TITLE_JSON_KEY);

                // Requiring both strings keeps the two lists the same length, with each title at
                // the same index as its text. For example, items
                // [{title:A,detail:x},{title:B,detail:""}] keep only A and x.
                if (!text.isEmpty() && !title.isEmpty()) {
                    // 空のデータは追加しない
                    certificateDetailTitles.add(title);
                    certificateDetailText.add(text);
                }
            }

            // If every item was dropped, these setters store null instead of an empty list, so
            // readers must check for null.
            certificateDataList.setCertificateDetailTitleList(certificateDetailTitles);
            certificateDataList.setCertificateDetailTextList(certificateDetailText);
            certificateDataList.setCertificateDetailIDName(idName);

            mCertificateList.add(certificateDataList);
        }
    }

    public ArrayList<CertificateDataList> getCertificateDataList() {
        return mCertificateList;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAnnotation() {
        return mAnnotation;
    }
}
