/*
 * Plain holder for an app's package name, store URL, title and launch activity. Every field starts
 * null and is filled only through the setters; the inherited parent reference is never set here.
 */
package jp.co.calvadex.GooUCSearch.old.model;

public class AppData extends AbstractDataModel {
    private String mPackage;//	グーパートナーアプリのパッケージ名
    private String mPlayUrl;//	グーパートナーアプリのPlayURL
    private String mTitle;//	アプリ名
    private String mActivity;//	起動Activity

    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String aPackage) {
        this.mPackage = aPackage;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.mPlayUrl = playUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getActivity() {
        return mActivity;
    }

    public void setActivity(String activity) {
        this.mActivity = activity;
    }

}
