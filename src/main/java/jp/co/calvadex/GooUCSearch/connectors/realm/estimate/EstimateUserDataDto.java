/*
 * Wraps an EstimateUserData record with chainable accessors. Its int sexuality and age columns
 * become EstimateSex and EstimateAge values through each enum's getID and valueOf. Strings and
 * dates pass straight through without checks, and toString renders every column.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.estimate;

import java.util.Date;

import jp.co.calvadex.GooUCSearch.enums.EstimateAge;
import jp.co.calvadex.GooUCSearch.enums.EstimateSex;

public class EstimateUserDataDto {

    /**
     * Every accessor works directly on this record; a null entity makes every accessor except
     * toString throw NullPointerException.
     */
    private EstimateUserData entity;

    public EstimateUserDataDto(EstimateUserData entity) {
        this.entity = entity;
    }

    /**
     * primary ID
     */
    public EstimateUserDataDto setPrimaryID(int value) {
        // Has no matching getter; toString reads the id straight from the entity.
        this.entity.setId(value);
        return this;
    }

    /**
     * user name
     */
    public String getUserName() {
        return this.entity.getUserName();
    }

    /**
     * user name
     */
    public EstimateUserDataDto setUserName(String value) {
        this.entity.setUserName(value);
        return this;
    }

    /**
     * mail address
     */
    public String getMail() {
        return this.entity.getMail();
    }

    /**
     * mail address
     */
    public EstimateUserDataDto setMail(String value) {
        this.entity.setMail(value);
        return this;
    }

    /**
     * prefecture code
     */
    public String getPrefCode() {
        return this.entity.getPrefCode();
    }

    /**
     * prefecture code
     */
    public EstimateUserDataDto setPrefCode(String value) {
        this.entity.setPrefCode(value);
        return this;
    }

    /**
     * prefecture name
     */
    public String getPrefName() {
        return this.entity.getPrefName();
    }

    /**
     * prefecture name
     */
    public EstimateUserDataDto setPrefName(String value) {
        this.entity.setPrefName(value);
        return this;
    }

    /**
     * city code
     */
    public String getCityCode() {
        return this.entity.getCityCode();
    }

    /**
     * city code
     */
    public EstimateUserDataDto setCityCode(String value) {
        this.entity.setCityCode(value);
        return this;
    }

    /**
     * city name
     */
    public String getCityName() {
        return this.entity.getCityName();
    }

    /**
     * city name
     */
    public EstimateUserDataDto setCityName(String value) {
        this.entity.setCityName(value);
        return this;
    }

    /**
     * phone number
     */
    public String getTel() {
        return this.entity.getTel();
    }

    /**
     * phone number
     */
    public EstimateUserDataDto setTel(String tel) {
        this.entity.setTel(tel);
        return this;
    }

    /**
     * sexuality
     */
    public EstimateSex getSexualityEnum() {
        // Converts the stored ID through EstimateSex.valueOf(int); a record from createUserData
        // holds the ID of EstimateSex.None.
        return EstimateSex.valueOf(this.entity.getSexualityEnum());
    }

    /**
     * sexuality
     */
    public EstimateUserDataDto setSexualityEnum(EstimateSex value) {
        // Stores only the ID; a null value throws NullPointerException.
        this.entity.setSexualityEnum(value.getID());
        return this;
    }

    /**
     * age
     */
    public EstimateAge getAgeEnum() {
        // Does the same conversion for age, with EstimateAge.None as the default that
        // createUserData sets.
        return EstimateAge.valueOf(this.entity.getAgeEnum());
    }

    /**
     * age
     */
    public EstimateUserDataDto setAgeEnum(EstimateAge value) {
        this.entity.setAgeEnum(value.getID());
        return this;
    }

    /**
     * create date
     */
    public Date getCreateDate() {
        return this.entity.getCreateDate();
    }

    /**
     * create date
     */
    public EstimateUserDataDto setCreateDate(Date value) {
        // Nothing here changes the update date automatically when other fields are set; callers
        // must set it themselves.
        this.entity.setCreateDate(value);
        return this;
    }

    /**
     * updateDate
     */
    public Date getUpdateDate() {
        return this.entity.getUpdateDate();
    }

    /**
     * update Date
     */
    public EstimateUserDataDto setUpdateDate(Date value) {
        this.entity.setUpdateDate(value);
        return this;
    }

    /**
     * 現在のEstimateUserDataの値すべてを出力
     * @return EstimateUserData
     */
    @Override
    public String toString() {
        // The only accessor that checks for a missing entity.
        if (this.entity == null) {
            return "EstimateUserData is null";
        }

        // Includes every column. On a record fresh from createUserData, the strings print empty
        // and the two enum fields hold the None IDs set by the DAO.
        return "EstimateUserData ["
                + "id: " + this.entity.getId() + ", "
                + "userName: " + this.getUserName() + ", "
                + "mail: " + this.getMail() + ", "
                + "prefCode: " + this.getPrefCode() + ", "
                + "prefName: " + this.getPrefName() + ", "
                + "cityCode: " + this.getCityCode() + ", "
                + "cityName: " + this.getCityName() + ", "
                + "tel: " + this.getTel() + ", "
                + "sexualityEnum: " + this.getSexualityEnum().name() + ", "
                + "ageEnum: " + this.getAgeEnum().name() + ", "
                + "createDate: " + this.getCreateDate() + ", "
                + "updateDate: " + this.getUpdateDate()
                + "]";
    }
}
