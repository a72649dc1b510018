/*
 * Holds one certificate entry: its ID name plus parallel lists of detail titles and texts, filled
 * by CertificateData during parsing. The list setters turn empty input into null, so a getter
 * returns either null or a non-empty list.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

public class CertificateDataList extends AbstractDataModel {

    private ArrayList<String> mCertificateDetailTitleList;
    private ArrayList<String> mCertificateDetailTextList;
    private String mCertificateDetailIDName;

    public CertificateDataList() {

    }

    public ArrayList<String> getCertificateDetailTextList() {
        return mCertificateDetailTextList;
    }

    /**
     * Null or empty input is stored as null. Otherwise the caller's list is kept by reference, so
     * later changes to that list show through the getter.
     */
    public void setCertificateDetailTextList(ArrayList<String> CertificateDetailTextList) {
        if(CertificateDetailTextList == null || CertificateDetailTextList.isEmpty()) {
            this.mCertificateDetailTextList = null;
        } else {
            this.mCertificateDetailTextList = CertificateDetailTextList;
        }
    }

    public ArrayList<String> getCertificateDetailTitleList() {
        return mCertificateDetailTitleList;
    }

    /**
     * Follows the same null-for-empty rule as the text list; CertificateData passes both lists
     * from one loop, so their sizes match.
     */
    public void setCertificateDetailTitleList(ArrayList<String> CertificateDetailTitleList) {
        if (CertificateDetailTitleList == null || CertificateDetailTitleList.isEmpty()) {
            this.mCertificateDetailTitleList = null;
        } else {
            this.mCertificateDetailTitleList = CertificateDetailTitleList;
        }
    }

    public String getCertificateDetailIDName() {
        return mCertificateDetailIDName;
    }

    public void setCertificateDetailIDName(String CertificateDetailIDName) {
        this.mCertificateDetailIDName = CertificateDetailIDName;
    }

}
