/*
 * Defines the Realm schema for a user-profile record. It has a primary-key int id, @Required
 * string and date columns that Realm will not accept as null, and two int columns holding enum
 * IDs. Every public getter and setter goes through a realmGet$/realmSet$ method rather than the
 * field. Those methods can be overridden by a RealmObjectProxy subclass, which the constructor
 * checks for, so a proxy can redirect reads and writes, while a plain instance uses its own
 * fields. EstimateUserDataDto wraps this class to convert the int columns to enums.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.estimate;

import io.realm.EstimateUserDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class EstimateUserData extends RealmObject implements EstimateUserDataRealmProxyInterface {
    /**
     * EstimateUserDataDao creates the record with the fixed id 1.
     */
    @PrimaryKey
    private int id;
    @Required
    private String userName;
    @Required
    private String mail;
    @Required
    private String prefCode;
    @Required
    private String prefName;
    @Required
    private String cityCode;
    @Required
    private String cityName;
    @Required
    private String tel;
    private int sexualityEnum;
    /**
     * Holds EstimateAge.getID(), which EstimateUserDataDto converts back to the enum.
     */
    private int ageEnum;
    @Required
    private Date createDate;
    @Required
    private Date updateDate;

    /**
     * Realm needs a no-arg constructor; the context injection runs only when the instance is a
     * RealmObjectProxy, so a plain new EstimateUserData() skips it.
     */
    public EstimateUserData() {
        // Realmのプロキシの場合はオブジェクトコンテキストを注入する
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Calls realmGet$id instead of reading id so that a proxy override takes effect; every
     * accessor below follows the same pattern.
     */
    public int getId() {
        return realmGet$id();
    }
    public void setId(int id) {
        realmSet$id(id);
    }
    public String getUserName() {
        return realmGet$userName();
    }
    public void setUserName(String userName) {
        realmSet$userName(userName);
    }
    public String getMail() {
        return realmGet$mail();
    }
    public void setMail(String mail) {
        realmSet$mail(mail);
    }
    public String getPrefCode() {
        return realmGet$prefCode();
    }
    public void setPrefCode(String prefCode) {
        realmSet$prefCode(prefCode);
    }
    public String getPrefName() {
        return realmGet$prefName();
    }
    public void setPrefName(String prefName) {
        realmSet$prefName(prefName);
    }
    public String getCityCode() {
        return realmGet$cityCode();
    }
    public void setCityCode(String cityCode) {
        realmSet$cityCode(cityCode);
    }
    public String getCityName() {
        return realmGet$cityName();
    }
    public void setCityName(String cityName) {
        realmSet$cityName(cityName);
    }
    public String getTel() {
        return realmGet$tel();
    }
    public void setTel(String tel) {
        realmSet$tel(tel);
    }
    public int getSexualityEnum() {
        return realmGet$sexualityEnum();
    }
    public void setSexualityEnum(int sexualityEnum) {
        realmSet$sexualityEnum(sexualityEnum);
    }
    public int getAgeEnum() {
        return realmGet$ageEnum();
    }
    public void setAgeEnum(int ageEnum) {
        realmSet$ageEnum(ageEnum);
    }
    public Date getCreateDate() {
        return realmGet$createDate();
    }
    public void setCreateDate(Date value) {
        realmSet$createDate(value);
    }
    public Date getUpdateDate() {
        return realmGet$updateDate();
    }
    public void setUpdateDate(Date value) {
        realmSet$updateDate(value);
    }

    /**
     * On this class these getters read the fields directly; only an overriding proxy changes where
     * the value comes from.
     */
    @Override
    public int realmGet$ageEnum() {
        return ageEnum;
    }
    @Override
    public String realmGet$cityCode() {
        return cityCode;
    }
    @Override
    public String realmGet$cityName() {
        return cityName;
    }
    @Override
    public Date realmGet$createDate() {
        return createDate;
    }
    @Override
    public int realmGet$id() {
        return id;
    }
    @Override
    public String realmGet$mail() {
        return mail;
    }
    @Override
    public String realmGet$prefCode() {
        return prefCode;
    }
    @Override
    public String realmGet$prefName() {
        return prefName;
    }
    @Override
    public int realmGet$sexualityEnum() {
        return sexualityEnum;
    }
    @Override
    public String realmGet$tel() {
        return tel;
    }
    @Override
    public Date realmGet$updateDate() {
        return updateDate;
    }
    @Override
    public String realmGet$userName() {
        return userName;
    }
    @Override
    public void realmSet$ageEnum(int ageEnum) {
        this.ageEnum = ageEnum;
    }
    @Override
    public void realmSet$cityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    @Override
    public void realmSet$cityName(String cityName) {
        this.cityName = cityName;
    }
    @Override
    public void realmSet$createDate(Date createDate) {
        this.createDate = createDate;
    }
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
    @Override
    public void realmSet$mail(String mail) {
        this.mail = mail;
    }
    @Override
    public void realmSet$prefCode(String prefCode) {
        this.prefCode = prefCode;
    }
    @Override
    public void realmSet$prefName(String prefName) {
        this.prefName = prefName;
    }
    @Override
    public void realmSet$sexualityEnum(int sexualityEnum) {
        this.sexualityEnum = sexualityEnum;
    }
    @Override
    public void realmSet$tel(String tel) {
        this.tel = tel;
    }
    @Override
    public void realmSet$updateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
