/*
 * Carries update-dialog settings between Android components: whether to show an update dialog and
 * whether it is forced, plus the dialog title and message, a minimum API level, a latest version
 * number and a string of forced-update versions. Because it implements Parcelable, it can be put
 * into an Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, since a Parcel holds values by position, not by name.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateAppInfo implements Parcelable {
    public static final String UPDATE_DIALOG_TITLE_KEY = "UPDATE_DIALOG_TITLE";

    public static final String FORCE_UPDATE_DIALOG_TITLE_KEY = "FORCE_UPDATE_DIALOG_TITLE";
    public static final String FORCE_UPDATE_DIALOG_MESSAGE_KEY = "FORCE_UPDATE_DIALOG_MESSAGE";
    public static final String UPDATE_DIALOG_MESSAGE_KEY = "UPDATE_DIALOG_MESSAGE";
    public static final String MIN_ANDROID_VERSION_KEY = "MIN_ANDROID_VERSION";
    public static final String LASTEST_VERSION_CODE_KEY = "LASTEST_VERSION_CODE";
    public static final String FORCE_UPDATE_VERSION_CODE_KEY = "FORCE_UPDATE_VERSION_CODE";

    private boolean isShowUpdate;
    private boolean isForce;

    private String dialogTitle;
    private String dialogMessage;

    private int minApiVersion;
    private int lastestVersion;
    private String forceUpdateVersions;

    public UpdateAppInfo() {
        super();
    }

    public boolean isShowUpdate() {
        return isShowUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        isShowUpdate = showUpdate;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public int getMinApiVersion() {
        return minApiVersion;
    }

    public void setMinApiVersion(int minApiVersion) {
        this.minApiVersion = minApiVersion;
    }

    public int getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(int lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    public String getForceUpdateVersions() {
        return forceUpdateVersions;
    }

    public void setForceUpdateVersions(String forceUpdateVersions) {
        this.forceUpdateVersions = forceUpdateVersions;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<UpdateAppInfo> CREATOR = new Creator<UpdateAppInfo>() {
        @Override
        public UpdateAppInfo createFromParcel(Parcel in) {
            return new UpdateAppInfo(in);
        }

        @Override
        public UpdateAppInfo[] newArray(int size) {
            return new UpdateAppInfo[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them; adding or moving a field on one side
     * but not the other shifts every later read. Booleans come back as bytes, and any non-zero
     * byte means true.
     */
    protected UpdateAppInfo(Parcel in) {
        isShowUpdate = in.readByte() != 0;
        isForce = in.readByte() != 0;
        dialogTitle = in.readString();
        dialogMessage = in.readString();
        minApiVersion = in.readInt();
        lastestVersion = in.readInt();
        forceUpdateVersions = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as a single byte, 1 for true and 0 for false, which matches the
        // readByte() != 0 test on the reading side.
        dest.writeByte((byte) (isShowUpdate ? 1 : 0));
        dest.writeByte((byte) (isForce ? 1 : 0));
        dest.writeString(dialogTitle);
        dest.writeString(dialogMessage);
        dest.writeInt(minApiVersion);
        dest.writeInt(lastestVersion);
        dest.writeString(forceUpdateVersions);
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcelled data contains no file descriptors.
        return 0;
    }

}
