/*
 * Maps the StockDataFavoriteModel entity onto a Realm table of 23 columns keyed by the string
 * GooCarId. A nested column-info class resolves each field name to a column index, and every
 * instance getter and setter reads or writes the bound Row through those indexes after a Realm
 * validity check. Static helpers bring data in from org.json objects, android JsonReader streams
 * and unmanaged objects (copy, copyOrUpdate, update, insert, insertOrUpdate), and
 * createDetachedCopy brings it back out. A proxy is only built while BaseRealm.objectContext holds
 * a realm and row, and the creating code clears that context in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.old.model.StockDataFavoriteModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品お気に入りテーブル(Realm)
 */
@SuppressWarnings("all")
public class StockDataFavoriteModelRealmProxy extends StockDataFavoriteModel
    implements RealmObjectProxy, StockDataFavoriteModelRealmProxyInterface {

    /**
     * Holds one column index per persisted field, so accessors address columns by number and never
     * look names up at run time. Instances come either from the live schema or from the copy
     * constructor, and both paths must fill the same 23 fields; a field filled by only one path
     * keeps Java's default of 0 in the other.
     */
    static final class StockDataFavoriteModelColumnInfo extends ColumnInfo {
        /**
         * Index of the primary-key column, used for key lookups in copyOrUpdate,
         * createOrUpdateUsingJsonObject, insert and insertOrUpdate.
         */
        long GooCarIdIndex;
        long StockIdIndex;
        long ImageUrlIndex;
        long NenshikiIndex;
        long DistanceIndex;
        long SyakenIndex;
        long TitleIndex;
        long PriceIndex;
        long TotalPriceIndex;
        long APackPriceIndex;
        long BPackPriceIndex;
        long CPackPriceIndex;
        long PreNameIndex;
        long CityNameIndex;
        long NewFlgIndex;
        long UpdateFlgIndex;
        long PickUpFlgIndex;
        long SoldoutFlgIndex;
        long FavoriteFlgIndex;
        long EstimateFlgIndex;
        long DeleteFlgIndex;
        long CreateDateTimeIndex;
        long UpdateDateTimeIndex;

        /**
         * Each addColumnDetails call looks its name up in the schema of the StockDataFavoriteModel
         * class and returns that column's index, so every name here must match, character for
         * character and in case, a property registered in createExpectedObjectSchemaInfo.
         */
        StockDataFavoriteModelColumnInfo(OsSchemaInfo schemaInfo) {
            // The 23 passed to the base matches the number of index fields and addColumnDetails
            // calls below.
            super(23);
            // The class name must equal the one given to OsObjectSchemaInfo.Builder and returned
            // by getSimpleClassName, or the lookup finds no schema for this model.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("StockDataFavoriteModel");
            this.GooCarIdIndex = addColumnDetails("GooCarId", objectSchemaInfo);
            this.StockIdIndex = addColumnDetails("StockId", objectSchemaInfo);
            this.ImageUrlIndex = addColumnDetails("ImageUrl", objectSchemaInfo);
            this.NenshikiIndex = addColumnDetails("Nenshiki", objectSchemaInfo);
            this.DistanceIndex = addColumnDetails("Distance", objectSchemaInfo);
            this.SyakenIndex = addColumnDetails("Syaken", objectSchemaInfo);
            this.TitleIndex = addColumnDetails("Title", objectSchemaInfo);
            this.PriceIndex = addColumnDetails("Price", objectSchemaInfo);
            this.TotalPriceIndex = addColumnDetails("TotalPrice", objectSchemaInfo);
            this.APackPriceIndex = addColumnDetails("APackPrice", objectSchemaInfo);
            this.BPackPriceIndex = addColumnDetails("BPackPrice", objectSchemaInfo);
            this.CPackPriceIndex = addColumnDetails("CPackPrice", objectSchemaInfo);
            this.PreNameIndex = addColumnDetails("PreName", objectSchemaInfo);
            this.CityNameIndex = addColumnDetails("CityName", objectSchemaInfo);
            this.NewFlgIndex = addColumnDetails("NewFlg", objectSchemaInfo);
            this.UpdateFlgIndex = addColumnDetails("UpdateFlg", objectSchemaInfo);
            this.PickUpFlgIndex = addColumnDetails("PickUpFlg", objectSchemaInfo);
            this.SoldoutFlgIndex = addColumnDetails("SoldoutFlg", objectSchemaInfo);
            this.FavoriteFlgIndex = addColumnDetails("FavoriteFlg", objectSchemaInfo);
            this.EstimateFlgIndex = addColumnDetails("EstimateFlg", objectSchemaInfo);
            this.DeleteFlgIndex = addColumnDetails("DeleteFlg", objectSchemaInfo);
            this.CreateDateTimeIndex = addColumnDetails("CreateDateTime", objectSchemaInfo);
            this.UpdateDateTimeIndex = addColumnDetails("UpdateDateTime", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base receives the source and the mutability flag, and copy(src,
         * this) then moves the 23 index values across.
         */
        StockDataFavoriteModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would hold 0 in every index field, because the
            // base constructor does not know about this subclass's fields.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new StockDataFavoriteModelColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final StockDataFavoriteModelColumnInfo src = (StockDataFavoriteModelColumnInfo) rawSrc;
            final StockDataFavoriteModelColumnInfo dst = (StockDataFavoriteModelColumnInfo) rawDst;
            dst.GooCarIdIndex = src.GooCarIdIndex;
            dst.StockIdIndex = src.StockIdIndex;
            dst.ImageUrlIndex = src.ImageUrlIndex;
            dst.NenshikiIndex = src.NenshikiIndex;
            dst.DistanceIndex = src.DistanceIndex;
            dst.SyakenIndex = src.SyakenIndex;
            dst.TitleIndex = src.TitleIndex;
            dst.PriceIndex = src.PriceIndex;
            dst.TotalPriceIndex = src.TotalPriceIndex;
            dst.APackPriceIndex = src.APackPriceIndex;
            dst.BPackPriceIndex = src.BPackPriceIndex;
            dst.CPackPriceIndex = src.CPackPriceIndex;
            dst.PreNameIndex = src.PreNameIndex;
            dst.CityNameIndex = src.CityNameIndex;
            dst.NewFlgIndex = src.NewFlgIndex;
            dst.UpdateFlgIndex = src.UpdateFlgIndex;
            dst.PickUpFlgIndex = src.PickUpFlgIndex;
            dst.SoldoutFlgIndex = src.SoldoutFlgIndex;
            dst.FavoriteFlgIndex = src.FavoriteFlgIndex;
            dst.EstimateFlgIndex = src.EstimateFlgIndex;
            dst.DeleteFlgIndex = src.DeleteFlgIndex;
            dst.CreateDateTimeIndex = src.CreateDateTimeIndex;
            dst.UpdateDateTimeIndex = src.UpdateDateTimeIndex;
        }
    }

    /**
     * Set once by realm$injectObjectContext and read by every getter and setter to find the column
     * of each field; until then it is null.
     */
    private StockDataFavoriteModelColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and Row; every accessor, toString, hashCode and equals
     * dereference it, so a proxy is only usable after realm$injectObjectContext has run.
     */
    private ProxyState<StockDataFavoriteModel> proxyState;
    /**
     * The 23 persisted names in schema order, returned by getFieldNames; the order matches the
     * column info and the expected schema.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Capacity 23 equals the number of add calls, so the list never has to grow.
        List<String> fieldNames = new ArrayList<String>(23);
        fieldNames.add("GooCarId");
        fieldNames.add("StockId");
        fieldNames.add("ImageUrl");
        fieldNames.add("Nenshiki");
        fieldNames.add("Distance");
        fieldNames.add("Syaken");
        fieldNames.add("Title");
        fieldNames.add("Price");
        fieldNames.add("TotalPrice");
        fieldNames.add("APackPrice");
        fieldNames.add("BPackPrice");
        fieldNames.add("CPackPrice");
        fieldNames.add("PreName");
        fieldNames.add("CityName");
        fieldNames.add("NewFlg");
        fieldNames.add("UpdateFlg");
        fieldNames.add("PickUpFlg");
        fieldNames.add("SoldoutFlg");
        fieldNames.add("FavoriteFlg");
        fieldNames.add("EstimateFlg");
        fieldNames.add("DeleteFlg");
        fieldNames.add("CreateDateTime");
        fieldNames.add("UpdateDateTime");
        // Wrapped read-only because getFieldNames hands out this one shared instance to every
        // caller.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private; the helpers below call new only between objectContext.set and
     * objectContext.clear. proxyState must already be non-null when this body runs, or the call
     * throws NullPointerException.
     */
    StockDataFavoriteModelRealmProxy() {
        // After this, isUnderConstruction no longer holds, so every realmSet$ method takes its
        // managed branch (validity check, then Row write) instead of the construction branch.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info, default-value flag and excluded fields
     * stored in BaseRealm.objectContext. The creating code fills that context right before new and
     * clears it right after, so this only yields a usable binding while the context is set.
     */
    @Override
    public void realm$injectObjectContext() {
        // Idempotent: once proxyState exists a second call returns at once, so the existing
        // binding is never replaced by whatever the context holds later.
        if (this.proxyState != null) {
            return;
        }
        // The same context object supplies all five values, so the column info, realm and row
        // always come from one set(...) call, as in createOrUpdateUsingJsonObject and
        // copyOrUpdate.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this model's column info; the callers here
        // pass realm.getSchema().getColumnInfo(StockDataFavoriteModel.class).
        this.columnInfo = (StockDataFavoriteModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<StockDataFavoriteModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides what the construction branch of each realmSet$ method does: false
        // drops the value, true writes it to the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validity is checked first so the row is only read once the Realm passes checkIfValid; the
     * cast restates the String type that getString already returns.
     */
    @SuppressWarnings("cast")
    public String realmGet$GooCarId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.GooCarIdIndex);
    }

    /**
     * The key is write-once. During construction the value is dropped because the row was already
     * created with its key (createObjectInternal and createRowWithPrimaryKey receive it directly);
     * after construction any call fails.
     */
    public void realmSet$GooCarId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to changed for managed objects.
        proxyState.getRealm$realm().checkIfValid();
        // Thrown on every post-construction call, whatever the value, even one equal to the stored
        // key; copy and update therefore never call this setter.
        throw new RealmException("Primary key field 'GooCarId' cannot be changed after object was created.");
    }

    /**
     * Reads the StockId column of the bound row; the expected schema marks the column required, so
     * a valid row yields a String here.
     */
    @SuppressWarnings("cast")
    public String realmGet$StockId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.StockIdIndex);
    }

    /**
     * One rule in both branches: null is refused with IllegalArgumentException. During
     * construction the value is dropped when defaults are not accepted, or else written through
     * the Table; afterwards the Realm must pass checkIfValid and the value goes through the Row.
     * Example: realmSet$StockId(null) on a managed object passes the validity check, then throws
     * without touching the row.
     */
    public void realmSet$StockId(String value) {
        if (proxyState.isUnderConstruction()) {
            // copyOrUpdate and createOrUpdateUsingJsonObject pass false when they wrap an existing
            // row, so a construction-time call here returns without writing and cannot overwrite
            // the value already stored in that row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Checked before the write so a rejected null leaves the row unchanged.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'StockId' to null.");
            }
            // Writes through the Table with an explicit row index rather than Row.setString; the
            // trailing true is Realm's default-value flag, which the native setters in insert and
            // insertOrUpdate pass as false.
            row.getTable().setString(columnInfo.StockIdIndex, row.getIndex(), value, true);
            return;
        }
        // From here on the object is managed and fully constructed; the validity check precedes
        // the null check, so on a Realm that fails checkIfValid that failure is reported even for
        // a null argument.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'StockId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.StockIdIndex, value);
    }

    /**
     * Returns the stored text as is; nothing here checks that it is a URL.
     */
    @SuppressWarnings("cast")
    public String realmGet$ImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ImageUrlIndex);
    }

    /**
     * Same shape as realmSet$StockId: null throws in both branches, a construction-time call with
     * defaults off is a silent no-op, and a managed write goes through Row.setString after
     * checkIfValid.
     */
    public void realmSet$ImageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ImageUrl' to null.");
            }
            row.getTable().setString(columnInfo.ImageUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'ImageUrl' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.ImageUrlIndex, value);
    }

    /**
     * Reads the Nenshiki column of the bound row through its cached index.
     */
    @SuppressWarnings("cast")
    public String realmGet$Nenshiki() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.NenshikiIndex);
    }

    /**
     * Nenshiki is a STRING column in the expected schema, so any non-null text is stored
     * unchanged; only null is refused.
     */
    public void realmSet$Nenshiki(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Nenshiki' to null.");
            }
            row.getTable().setString(columnInfo.NenshikiIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'Nenshiki' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.NenshikiIndex, value);
    }

    /**
     * Returns the stored text; the column type is STRING, so no numeric conversion takes place.
     */
    @SuppressWarnings("cast")
    public String realmGet$Distance() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.DistanceIndex);
    }

    /**
     * Distance is stored as a STRING, so a value such as "12000" is kept as those five characters
     * with no parsing or range check; null throws in either branch.
     */
    public void realmSet$Distance(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Distance' to null.");
            }
            row.getTable().setString(columnInfo.DistanceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'Distance' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.DistanceIndex, value);
    }

    /**
     * Reads the Syaken column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$Syaken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.SyakenIndex);
    }

    /**
     * With defaults not accepted, a construction-time value is dropped rather than rejected, so
     * the caller gets no error and the row keeps its current Syaken.
     */
    public void realmSet$Syaken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Syaken' to null.");
            }
            row.getTable().setString(columnInfo.SyakenIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'Syaken' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.SyakenIndex, value);
    }

    /**
     * Reads the Title column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$Title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.TitleIndex);
    }

    /**
     * The null check appears in both branches because each branch writes on its own path; without
     * either one, null would reach the Table or Row write for a required column.
     */
    public void realmSet$Title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Title' to null.");
            }
            row.getTable().setString(columnInfo.TitleIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'Title' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.TitleIndex, value);
    }

    /**
     * Price comes back as text, exactly as it was stored.
     */
    @SuppressWarnings("cast")
    public String realmGet$Price() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PriceIndex);
    }

    /**
     * Price is a STRING column, so a value like "1,980,000" is stored verbatim and nothing here
     * validates it as a number; null still throws.
     */
    public void realmSet$Price(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Price' to null.");
            }
            row.getTable().setString(columnInfo.PriceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'Price' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.PriceIndex, value);
    }

    /**
     * Reads the TotalPrice column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$TotalPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.TotalPriceIndex);
    }

    /**
     * TotalPrice is set only from its own argument; nothing here derives it from Price or the
     * pack-price fields, so keeping them consistent is up to the caller.
     */
    public void realmSet$TotalPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'TotalPrice' to null.");
            }
            row.getTable().setString(columnInfo.TotalPriceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'TotalPrice' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.TotalPriceIndex, value);
    }

    /**
     * Reads the APackPrice column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$APackPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.APackPriceIndex);
    }

    /**
     * APackPrice, BPackPrice and CPackPrice are independent required string columns; each setter
     * enforces the same null rule on its own column only.
     */
    public void realmSet$APackPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'APackPrice' to null.");
            }
            row.getTable().setString(columnInfo.APackPriceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'APackPrice' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.APackPriceIndex, value);
    }

    /**
     * Reads the BPackPrice column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$BPackPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.BPackPriceIndex);
    }

    /**
     * Same rules as realmSet$APackPrice, applied to BPackPriceIndex.
     */
    public void realmSet$BPackPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'BPackPrice' to null.");
            }
            row.getTable().setString(columnInfo.BPackPriceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'BPackPrice' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.BPackPriceIndex, value);
    }

    /**
     * Reads the CPackPrice column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$CPackPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.CPackPriceIndex);
    }

    /**
     * Same rules as realmSet$APackPrice, applied to CPackPriceIndex; copy, update and
     * createDetachedCopy move the three pack prices in A, B, C order.
     */
    public void realmSet$CPackPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'CPackPrice' to null.");
            }
            row.getTable().setString(columnInfo.CPackPriceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'CPackPrice' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.CPackPriceIndex, value);
    }

    /**
     * Reads the PreName column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$PreName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PreNameIndex);
    }

    /**
     * Validity precedes the null check, so on a Realm that fails checkIfValid a null argument
     * reports the validity failure, not the IllegalArgumentException.
     */
    public void realmSet$PreName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'PreName' to null.");
            }
            row.getTable().setString(columnInfo.PreNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'PreName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.PreNameIndex, value);
    }

    /**
     * Reads the CityName column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$CityName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.CityNameIndex);
    }

    /**
     * CityName is the last string column; the seven setters after it take primitive booleans and
     * so have no null branch.
     */
    public void realmSet$CityName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'CityName' to null.");
            }
            row.getTable().setString(columnInfo.CityNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'CityName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.CityNameIndex, value);
    }

    /**
     * getBoolean returns a primitive, so the cast changes nothing; the value is always true or
     * false.
     */
    public boolean realmGet$NewFlg() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.NewFlgIndex);
    }

    /**
     * A primitive boolean cannot be null, so there is no null branch. During construction the
     * value goes through Table.setBoolean with the default flag true, and only when defaults are
     * accepted; afterwards it goes through Row.setBoolean once the Realm passes checkIfValid.
     */
    public void realmSet$NewFlg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // Dropping the value here keeps a construction-time false from overwriting a stored
            // true in a wrapped existing row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            // Written by explicit row index through the Table, like the construction branch of the
            // string setters.
            row.getTable().setBoolean(columnInfo.NewFlgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.NewFlgIndex, value);
    }

    /**
     * Reads the UpdateFlg column of the bound row after the validity check.
     */
    public boolean realmGet$UpdateFlg() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.UpdateFlgIndex);
    }

    /**
     * Same two branches as realmSet$NewFlg, applied to UpdateFlgIndex.
     */
    public void realmSet$UpdateFlg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.UpdateFlgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.UpdateFlgIndex, value);
    }

    /**
     * Reads the PickUpFlg column of the bound row after the validity check.
     */
    public boolean realmGet$PickUpFlg() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.PickUpFlgIndex);
    }

    /**
     * false is a stored value here, not "unset"; because absence cannot be expressed, the JSON
     * readers reject a null flag before reaching this setter.
     */
    public void realmSet$PickUpFlg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.PickUpFlgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.PickUpFlgIndex, value);
    }

    /**
     * Reads the SoldoutFlg column of the bound row after the validity check.
     */
    public boolean realmGet$SoldoutFlg() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.SoldoutFlgIndex);
    }

    /**
     * Same two branches as realmSet$NewFlg, applied to SoldoutFlgIndex.
     */
    public void realmSet$SoldoutFlg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.SoldoutFlgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.SoldoutFlgIndex, value);
    }

    /**
     * Reads the FavoriteFlg column of the bound row after the validity check.
     */
    public boolean realmGet$FavoriteFlg() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.FavoriteFlgIndex);
    }

    /**
     * Same two branches as realmSet$NewFlg, applied to FavoriteFlgIndex; a construction-time call
     * with defaults off leaves the stored flag as it was.
     */
    public void realmSet$FavoriteFlg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.FavoriteFlgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.FavoriteFlgIndex, value);
    }

    /**
     * Reads the EstimateFlg column of the bound row after the validity check.
     */
    public boolean realmGet$EstimateFlg() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.EstimateFlgIndex);
    }

    /**
     * Same two branches as realmSet$NewFlg, applied to EstimateFlgIndex.
     */
    public void realmSet$EstimateFlg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.EstimateFlgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.EstimateFlgIndex, value);
    }

    /**
     * Reads the DeleteFlg column of the bound row after the validity check.
     */
    public boolean realmGet$DeleteFlg() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.DeleteFlgIndex);
    }

    /**
     * Same two branches as realmSet$NewFlg, applied to DeleteFlgIndex; this only writes the flag,
     * and the row itself stays in the table.
     */
    public void realmSet$DeleteFlg(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.DeleteFlgIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.DeleteFlgIndex, value);
    }

    /**
     * Returns the Date that Row.getDate builds for the column; the column is DATE in the expected
     * schema.
     */
    @SuppressWarnings("cast")
    public Date realmGet$CreateDateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.CreateDateTimeIndex);
    }

    /**
     * Same null rule as the string setters, in both branches. The whole Date is passed to setDate
     * here, while insert and insertOrUpdate write the same column as getTime() milliseconds.
     */
    public void realmSet$CreateDateTime(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Refused before the write so the required column never receives null from this path.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'CreateDateTime' to null.");
            }
            row.getTable().setDate(columnInfo.CreateDateTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'CreateDateTime' to null.");
        }
        proxyState.getRow$realm().setDate(columnInfo.CreateDateTimeIndex, value);
    }

    /**
     * Reads the UpdateDateTime column of the bound row after the validity check.
     */
    @SuppressWarnings("cast")
    public Date realmGet$UpdateDateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.UpdateDateTimeIndex);
    }

    /**
     * Same rules as realmSet$CreateDateTime, applied to UpdateDateTimeIndex.
     */
    public void realmSet$UpdateDateTime(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'UpdateDateTime' to null.");
            }
            row.getTable().setDate(columnInfo.UpdateDateTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'UpdateDateTime' to null.");
        }
        proxyState.getRow$realm().setDate(columnInfo.UpdateDateTimeIndex, value);
    }

    /**
     * Built once during class initialization by the method below; getExpectedObjectSchemaInfo
     * returns this single shared instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Declares the table with 23 persisted and 0 computed properties. The three flags of each
     * addPersistedProperty call are primary key, indexed and required: GooCarId is the only key
     * and the only indexed column, and all 23 columns are required, which matches the null checks
     * in the setters.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("StockDataFavoriteModel", 23, 0);
        // The index on the key column serves the findFirstString and nativeFindFirstString lookups
        // used by the update and insert paths.
        builder.addPersistedProperty("GooCarId", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("StockId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("ImageUrl", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("Nenshiki", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("Distance", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("Syaken", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("Title", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("Price", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("TotalPrice", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("APackPrice", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("BPackPrice", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("CPackPrice", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("PreName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("CityName", RealmFieldType.STRING, false, false, true);
        // The seven flags are BOOLEAN columns, read and written through getBoolean, setBoolean and
        // nativeSetBoolean.
        builder.addPersistedProperty("NewFlg", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("UpdateFlg", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("PickUpFlg", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("SoldoutFlg", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("FavoriteFlg", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("EstimateFlg", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("DeleteFlg", RealmFieldType.BOOLEAN, false, false, true);
        // The two DATE columns are written as Date objects by the setters and as millisecond
        // timestamps by the native insert paths.
        builder.addPersistedProperty("CreateDateTime", RealmFieldType.DATE, false, false, true);
        builder.addPersistedProperty("UpdateDateTime", RealmFieldType.DATE, false, false, true);
        return builder.build();
    }

    /**
     * Returns the shared schema built at class load; callers receive the same instance each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates fresh column info for the given schema, resolving each of the 23 names to its column
     * index.
     */
    public static StockDataFavoriteModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StockDataFavoriteModelColumnInfo(schemaInfo);
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot change the field order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Turns one JSONObject into a managed row. With update true and a non-null GooCarId, an
     * existing row with that key is reused and only the keys present in the JSON are overwritten;
     * otherwise a new row is created with the JSON key. An absent key leaves its field alone, a
     * JSON null for a string or date reaches a setter that throws, and a null boolean throws
     * directly.
     */
    @SuppressWarnings("cast")
    public static StockDataFavoriteModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row created below excludes no fields.
        final List<String> excludeFields = Collections.<String> emptyList();
        StockDataFavoriteModel obj = null;
        if (update) {
            Table table = realm.getTable(StockDataFavoriteModel.class);
            final StockDataFavoriteModelColumnInfo columnInfo = (StockDataFavoriteModelColumnInfo) realm.getSchema().getColumnInfo(StockDataFavoriteModel.class);
            long pkColumnIndex = columnInfo.GooCarIdIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json isNull is also true for a key that is absent, so a JSON object without
            // GooCarId skips the lookup here and then fails on the has check further down.
            if (!json.isNull("GooCarId")) {
                // Table.NO_MATCH from findFirstString means no row holds this key, and a new row
                // is created below.
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("GooCarId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set only around the constructor so realm$injectObjectContext
                    // binds the new proxy to the found row; false turns off construction-time
                    // defaults, so stored values survive until the JSON overwrites them.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(StockDataFavoriteModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.StockDataFavoriteModelRealmProxy();
                } finally {
                    // Cleared in finally, even when construction throws, so the found row is not
                    // left in the context for the next proxy created.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Example: {"GooCarId":"A1","Title":"t"}
        // with update false creates a row keyed "A1", then sets Title to "t"; a present but null
        // key is passed on as null, and an absent key throws.
        if (obj == null) {
            if (json.has("GooCarId")) {
                if (json.isNull("GooCarId")) {
                    obj = (io.realm.StockDataFavoriteModelRealmProxy) realm.createObjectInternal(StockDataFavoriteModel.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.StockDataFavoriteModelRealmProxy) realm.createObjectInternal(StockDataFavoriteModel.class, json.getString("GooCarId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'GooCarId'.");
            }
        }
        // Cast to the interface so the same realmSet$ calls work whether obj came from the lookup
        // or from createObjectInternal.
        final StockDataFavoriteModelRealmProxyInterface objProxy = (StockDataFavoriteModelRealmProxyInterface) obj;
        if (json.has("StockId")) {
            if (json.isNull("StockId")) {
                // A JSON null lands here and realmSet$StockId throws IllegalArgumentException,
                // since the column is required; by then a newly created row already exists.
                objProxy.realmSet$StockId(null);
            } else {
                objProxy.realmSet$StockId((String) json.getString("StockId"));
            }
        }
        if (json.has("ImageUrl")) {
            if (json.isNull("ImageUrl")) {
                objProxy.realmSet$ImageUrl(null);
            } else {
                objProxy.realmSet$ImageUrl((String) json.getString("ImageUrl"));
            }
        }
        if (json.has("Nenshiki")) {
            if (json.isNull("Nenshiki")) {
                objProxy.realmSet$Nenshiki(null);
            } else {
                objProxy.realmSet$Nenshiki((String) json.getString("Nenshiki"));
            }
        }
        if (json.has("Distance")) {
            if (json.isNull("Distance")) {
                objProxy.realmSet$Distance(null);
            } else {
                objProxy.realmSet$Distance((String) json.getString("Distance"));
            }
        }
        if (json.has("Syaken")) {
            if (json.isNull("Syaken")) {
                objProxy.realmSet$Syaken(null);
            } else {
                objProxy.realmSet$Syaken((String) json.getString("Syaken"));
            }
        }
        // Title follows the same three cases as every string field: key absent leaves the field
        // alone, null throws in the setter, and any other value goes through getString.
        if (json.has("Title")) {
            if (json.isNull("Title")) {
                objProxy.realmSet$Title(null);
            } else {
                objProxy.realmSet$Title((String) json.getString("Title"));
            }
        }
        if (json.has("Price")) {
            if (json.isNull("Price")) {
                objProxy.realmSet$Price(null);
            } else {
                objProxy.realmSet$Price((String) json.getString("Price"));
            }
        }
        if (json.has("TotalPrice")) {
            if (json.isNull("TotalPrice")) {
                objProxy.realmSet$TotalPrice(null);
            } else {
                objProxy.realmSet$TotalPrice((String) json.getString("TotalPrice"));
            }
        }
        if (json.has("APackPrice")) {
            if (json.isNull("APackPrice")) {
                objProxy.realmSet$APackPrice(null);
            } else {
                objProxy.realmSet$APackPrice((String) json.getString("APackPrice"));
            }
        }
        if (json.has("BPackPrice")) {
            if (json.isNull("BPackPrice")) {
                objProxy.realmSet$BPackPrice(null);
            } else {
                objProxy.realmSet$BPackPrice((String) json.getString("BPackPrice"));
            }
        }
        if (json.has("CPackPrice")) {
            if (json.isNull("CPackPrice")) {
                objProxy.realmSet$CPackPrice(null);
            } else {
                objProxy.realmSet$CPackPrice((String) json.getString("CPackPrice"));
            }
        }
        if (json.has("PreName")) {
            if (json.isNull("PreName")) {
                objProxy.realmSet$PreName(null);
            } else {
                objProxy.realmSet$PreName((String) json.getString("PreName"));
            }
        }
        if (json.has("CityName")) {
            if (json.isNull("CityName")) {
                objProxy.realmSet$CityName(null);
            } else {
                objProxy.realmSet$CityName((String) json.getString("CityName"));
            }
        }
        // Null flags are rejected here before any setter call; otherwise getBoolean takes the
        // value, and org.json also accepts the strings "true" and "false" for it.
        if (json.has("NewFlg")) {
            if (json.isNull("NewFlg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'NewFlg' to null.");
            } else {
                objProxy.realmSet$NewFlg((boolean) json.getBoolean("NewFlg"));
            }
        }
        if (json.has("UpdateFlg")) {
            if (json.isNull("UpdateFlg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'UpdateFlg' to null.");
            } else {
                objProxy.realmSet$UpdateFlg((boolean) json.getBoolean("UpdateFlg"));
            }
        }
        if (json.has("PickUpFlg")) {
            if (json.isNull("PickUpFlg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'PickUpFlg' to null.");
            } else {
                objProxy.realmSet$PickUpFlg((boolean) json.getBoolean("PickUpFlg"));
            }
        }
        if (json.has("SoldoutFlg")) {
            if (json.isNull("SoldoutFlg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'SoldoutFlg' to null.");
            } else {
                objProxy.realmSet$SoldoutFlg((boolean) json.getBoolean("SoldoutFlg"));
            }
        }
        if (json.has("FavoriteFlg")) {
            if (json.isNull("FavoriteFlg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'FavoriteFlg' to null.");
            } else {
                objProxy.realmSet$FavoriteFlg((boolean) json.getBoolean("FavoriteFlg"));
            }
        }
        if (json.has("EstimateFlg")) {
            if (json.isNull("EstimateFlg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'EstimateFlg' to null.");
            } else {
                objProxy.realmSet$EstimateFlg((boolean) json.getBoolean("EstimateFlg"));
            }
        }
        if (json.has("DeleteFlg")) {
            if (json.isNull("DeleteFlg")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'DeleteFlg' to null.");
            } else {
                objProxy.realmSet$DeleteFlg((boolean) json.getBoolean("DeleteFlg"));
            }
        }
        // A date key accepts null (passed to the setter, which throws), a String, or a number.
        if (json.has("CreateDateTime")) {
            if (json.isNull("CreateDateTime")) {
                objProxy.realmSet$CreateDateTime(null);
            } else {
                // get returns the raw value so its type picks the parser: a String goes through
                // JsonUtils.stringToDate, and anything else is read with getLong as epoch
                // milliseconds, e.g. 1500000000000 gives new Date(1500000000000L).
                Object timestamp = json.get("CreateDateTime");
                if (timestamp instanceof String) {
                    objProxy.realmSet$CreateDateTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$CreateDateTime(new Date(json.getLong("CreateDateTime")));
                }
            }
        }
        if (json.has("UpdateDateTime")) {
            if (json.isNull("UpdateDateTime")) {
                objProxy.realmSet$UpdateDateTime(null);
            } else {
                Object timestamp = json.get("UpdateDateTime");
                if (timestamp instanceof String) {
                    objProxy.realmSet$UpdateDateTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$UpdateDateTime(new Date(json.getLong("UpdateDateTime")));
                }
            }
        }
        // obj is a managed proxy in both paths, so the returned object reads its values from the
        // row.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged StockDataFavoriteModel, then copies it into the
     * Realm with copyToRealm at the end, so a parse error or a missing key throws before this call
     * writes anything to the Realm. There is no update mode here, and names it does not know are
     * skipped. android.util.JsonReader needs API level 11, which the annotation declares.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static StockDataFavoriteModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Values are collected on a plain object first; nothing touches the Realm until
        // copyToRealm.
        final StockDataFavoriteModel obj = new StockDataFavoriteModel();
        final StockDataFavoriteModelRealmProxyInterface objProxy = (StockDataFavoriteModelRealmProxyInterface) obj;
        // Tracks presence, not value: a "GooCarId": null entry still counts as present.
        boolean hasGooCarId = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("GooCarId")) {
                // peek chooses between reading a string and consuming a null token; skipValue is
                // needed so the reader moves past the null before the next nextName call.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$GooCarId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$GooCarId(null);
                }
                hasGooCarId = true;
            } else if (name.equals("StockId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$StockId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$StockId(null);
                }
            } else if (name.equals("ImageUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ImageUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ImageUrl(null);
                }
            } else if (name.equals("Nenshiki")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Nenshiki((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Nenshiki(null);
                }
            } else if (name.equals("Distance")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Distance((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Distance(null);
                }
            } else if (name.equals("Syaken")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Syaken((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Syaken(null);
                }
            } else if (name.equals("Title")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Title((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Title(null);
                }
            } else if (name.equals("Price")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$Price((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$Price(null);
                }
            } else if (name.equals("TotalPrice")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$TotalPrice((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$TotalPrice(null);
                }
            } else if (name.equals("APackPrice")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$APackPrice((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$APackPrice(null);
                }
            } else if (name.equals("BPackPrice")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$BPackPrice((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$BPackPrice(null);
                }
            } else if (name.equals("CPackPrice")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$CPackPrice((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$CPackPrice(null);
                }
            } else if (name.equals("PreName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PreName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PreName(null);
                }
            } else if (name.equals("CityName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$CityName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$CityName(null);
                }
            } else if (name.equals("NewFlg")) {
                // A null flag consumes its token and then throws, which abandons the object before
                // endObject, leaving the reader inside it.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$NewFlg((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'NewFlg' to null.");
                }
            } else if (name.equals("UpdateFlg")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$UpdateFlg((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'UpdateFlg' to null.");
                }
            } else if (name.equals("PickUpFlg")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PickUpFlg((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'PickUpFlg' to null.");
                }
            } else if (name.equals("SoldoutFlg")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$SoldoutFlg((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'SoldoutFlg' to null.");
                }
            } else if (name.equals("FavoriteFlg")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$FavoriteFlg((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'FavoriteFlg' to null.");
                }
            } else if (name.equals("EstimateFlg")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$EstimateFlg((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'EstimateFlg' to null.");
                }
            } else if (name.equals("DeleteFlg")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$DeleteFlg((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'DeleteFlg' to null.");
                }
            } else if (name.equals("CreateDateTime")) {
                // Dates accept three token kinds: null, a number of epoch milliseconds, or a
                // string parsed by JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$CreateDateTime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only non-negative numbers become a Date; for -1 or -5 the setter is not
                    // called and the field keeps the value the new StockDataFavoriteModel started
                    // with, while 0 gives the epoch itself.
                    if (timestamp > -1) {
                        objProxy.realmSet$CreateDateTime(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$CreateDateTime(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("UpdateDateTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$UpdateDateTime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$UpdateDateTime(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$UpdateDateTime(JsonUtils.stringToDate(reader.nextString()));
                }
            } else {
                // skipValue skips the whole value, including nested objects or arrays, so
                // unexpected names do not break the loop.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so the whole object is consumed before a missing GooCarId is
        // reported.
        if (!hasGooCarId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'GooCarId'.");
        }
        // Returns the managed object that copyToRealm produces, not the unmanaged obj built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Puts an object into realm. An object managed by a Realm on another thread is rejected, and
     * one managed by a Realm at the same path is returned unchanged. Otherwise the cache is
     * consulted; with update true, a row holding the same GooCarId is wrapped and overwritten by
     * update, and with no match canUpdate drops to false and copy creates a new row.
     */
    public static StockDataFavoriteModel copyOrUpdate(Realm realm, StockDataFavoriteModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from the same file
                // but another thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this Realm, so nothing is copied and
                // the caller gets the same instance.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to the proxies already produced in this operation, so a source
        // met twice ends up as one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StockDataFavoriteModel) cachedRealmObject;
        }
        StockDataFavoriteModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(StockDataFavoriteModel.class);
            final StockDataFavoriteModelColumnInfo columnInfo = (StockDataFavoriteModelColumnInfo) realm.getSchema().getColumnInfo(StockDataFavoriteModel.class);
            long pkColumnIndex = columnInfo.GooCarIdIndex;
            // The incoming object's key is used for the lookup; the matching row, if any, becomes
            // the target of update.
            String value = ((StockDataFavoriteModelRealmProxyInterface) object).realmGet$GooCarId();
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // false disables construction-time defaults so the wrapped row keeps its
                    // stored values until update overwrites them.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(StockDataFavoriteModel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.StockDataFavoriteModelRealmProxy();
                    // Cached as soon as the proxy exists, before update copies any field.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row has this key, so the call falls back to creating one even though an
                // update was requested.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's GooCarId with defaults turned off, caches it, then
     * copies the 22 non-key fields through the proxy setters. The key comes only from
     * createObjectInternal, because realmSet$GooCarId refuses changes after construction. A null
     * string or date in newObject makes its setter throw after the row already exists.
     */
    public static StockDataFavoriteModel copy(Realm realm, StockDataFavoriteModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StockDataFavoriteModel) cachedRealmObject;
        } else {
            // rejecting default values.
            StockDataFavoriteModel realmObject = realm.createObjectInternal(StockDataFavoriteModel.class, ((StockDataFavoriteModelRealmProxyInterface) newObject).realmGet$GooCarId(), false, Collections.<String>emptyList());
            // Registered before the fields are copied so a repeated newObject in the same cache
            // resolves to this row instead of a second one.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            StockDataFavoriteModelRealmProxyInterface realmObjectSource = (StockDataFavoriteModelRealmProxyInterface) newObject;
            StockDataFavoriteModelRealmProxyInterface realmObjectCopy = (StockDataFavoriteModelRealmProxyInterface) realmObject;
            // The managed setters run here, since construction finished inside
            // createObjectInternal, so each enforces checkIfValid and the null rule.
            realmObjectCopy.realmSet$StockId(realmObjectSource.realmGet$StockId());
            realmObjectCopy.realmSet$ImageUrl(realmObjectSource.realmGet$ImageUrl());
            realmObjectCopy.realmSet$Nenshiki(realmObjectSource.realmGet$Nenshiki());
            realmObjectCopy.realmSet$Distance(realmObjectSource.realmGet$Distance());
            realmObjectCopy.realmSet$Syaken(realmObjectSource.realmGet$Syaken());
            realmObjectCopy.realmSet$Title(realmObjectSource.realmGet$Title());
            realmObjectCopy.realmSet$Price(realmObjectSource.realmGet$Price());
            realmObjectCopy.realmSet$TotalPrice(realmObjectSource.realmGet$TotalPrice());
            realmObjectCopy.realmSet$APackPrice(realmObjectSource.realmGet$APackPrice());
            realmObjectCopy.realmSet$BPackPrice(realmObjectSource.realmGet$BPackPrice());
            realmObjectCopy.realmSet$CPackPrice(realmObjectSource.realmGet$CPackPrice());
            realmObjectCopy.realmSet$PreName(realmObjectSource.realmGet$PreName());
            realmObjectCopy.realmSet$CityName(realmObjectSource.realmGet$CityName());
            realmObjectCopy.realmSet$NewFlg(realmObjectSource.realmGet$NewFlg());
            realmObjectCopy.realmSet$UpdateFlg(realmObjectSource.realmGet$UpdateFlg());
            realmObjectCopy.realmSet$PickUpFlg(realmObjectSource.realmGet$PickUpFlg());
            realmObjectCopy.realmSet$SoldoutFlg(realmObjectSource.realmGet$SoldoutFlg());
            realmObjectCopy.realmSet$FavoriteFlg(realmObjectSource.realmGet$FavoriteFlg());
            realmObjectCopy.realmSet$EstimateFlg(realmObjectSource.realmGet$EstimateFlg());
            realmObjectCopy.realmSet$DeleteFlg(realmObjectSource.realmGet$DeleteFlg());
            realmObjectCopy.realmSet$CreateDateTime(realmObjectSource.realmGet$CreateDateTime());
            realmObjectCopy.realmSet$UpdateDateTime(realmObjectSource.realmGet$UpdateDateTime());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table with native setters, without building a proxy, and
     * returns its row index. An object already managed by a Realm at this path is not written
     * again; its own index comes back. A key already in the table goes to the duplicate-key
     * exception, and null strings and dates are skipped, leaving that column as the new row had
     * it.
     */
    public static long insert(Realm realm, StockDataFavoriteModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(StockDataFavoriteModel.class);
        // The native pointer is fetched once and reused by every static Table.native* call below.
        long tableNativePtr = table.getNativePtr();
        StockDataFavoriteModelColumnInfo columnInfo = (StockDataFavoriteModelColumnInfo) realm.getSchema().getColumnInfo(StockDataFavoriteModel.class);
        long pkColumnIndex = columnInfo.GooCarIdIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((StockDataFavoriteModelRealmProxyInterface) object).realmGet$GooCarId();
        // A null key skips the lookup, so rowIndex stays NO_MATCH and createRowWithPrimaryKey
        // receives the null.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // An existing key is handed to Table.throwDuplicatePrimaryKeyException instead of to
            // createRowWithPrimaryKey; insert does not overwrite rows.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The object-to-row mapping is recorded before the field writes and stays with the caller.
        cache.put(object, rowIndex);
        String realmGet$StockId = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$StockId();
        if (realmGet$StockId != null) {
            // Every native setter here passes false as its last argument, unlike the true used by
            // the construction branch of the realmSet$ methods.
            Table.nativeSetString(tableNativePtr, columnInfo.StockIdIndex, rowIndex, realmGet$StockId, false);
        }
        String realmGet$ImageUrl = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$ImageUrl();
        if (realmGet$ImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ImageUrlIndex, rowIndex, realmGet$ImageUrl, false);
        }
        String realmGet$Nenshiki = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Nenshiki();
        if (realmGet$Nenshiki != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.NenshikiIndex, rowIndex, realmGet$Nenshiki, false);
        }
        String realmGet$Distance = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Distance();
        if (realmGet$Distance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DistanceIndex, rowIndex, realmGet$Distance, false);
        }
        String realmGet$Syaken = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Syaken();
        if (realmGet$Syaken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.SyakenIndex, rowIndex, realmGet$Syaken, false);
        }
        String realmGet$Title = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Title();
        if (realmGet$Title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.TitleIndex, rowIndex, realmGet$Title, false);
        }
        String realmGet$Price = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Price();
        if (realmGet$Price != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PriceIndex, rowIndex, realmGet$Price, false);
        }
        String realmGet$TotalPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$TotalPrice();
        if (realmGet$TotalPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.TotalPriceIndex, rowIndex, realmGet$TotalPrice, false);
        }
        String realmGet$APackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$APackPrice();
        if (realmGet$APackPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.APackPriceIndex, rowIndex, realmGet$APackPrice, false);
        }
        String realmGet$BPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$BPackPrice();
        if (realmGet$BPackPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.BPackPriceIndex, rowIndex, realmGet$BPackPrice, false);
        }
        String realmGet$CPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CPackPrice();
        if (realmGet$CPackPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CPackPriceIndex, rowIndex, realmGet$CPackPrice, false);
        }
        String realmGet$PreName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PreName();
        if (realmGet$PreName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PreNameIndex, rowIndex, realmGet$PreName, false);
        }
        String realmGet$CityName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CityName();
        if (realmGet$CityName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CityNameIndex, rowIndex, realmGet$CityName, false);
        }
        // Booleans are primitives, so all seven flags are written for every object.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.NewFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$NewFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.UpdateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.PickUpFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PickUpFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.SoldoutFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$SoldoutFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.FavoriteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$FavoriteFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.EstimateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$EstimateFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.DeleteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$DeleteFlg(), false);
        java.util.Date realmGet$CreateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CreateDateTime();
        if (realmGet$CreateDateTime != null) {
            // Dates are stored as getTime() milliseconds; new Date(1000L) writes 1000.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.CreateDateTimeIndex, rowIndex, realmGet$CreateDateTime.getTime(), false);
        }
        java.util.Date realmGet$UpdateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateDateTime();
        if (realmGet$UpdateDateTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdateDateTimeIndex, rowIndex, realmGet$UpdateDateTime.getTime(), false);
        }
        return rowIndex;
    }

    /**
     * Same per-object steps as the single insert, but the table, native pointer and column info
     * are fetched once for the whole iterator. Objects already in cache are skipped, so one
     * appearing twice is written once, and managed objects of this Realm are only recorded with
     * their row index. If a duplicate key throws partway, the objects before it have already been
     * written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(StockDataFavoriteModel.class);
        long tableNativePtr = table.getNativePtr();
        StockDataFavoriteModelColumnInfo columnInfo = (StockDataFavoriteModelColumnInfo) realm.getSchema().getColumnInfo(StockDataFavoriteModel.class);
        long pkColumnIndex = columnInfo.GooCarIdIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // The cache check comes first, so objects from earlier calls sharing this map are
            // skipped too.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((StockDataFavoriteModelRealmProxyInterface) object).realmGet$GooCarId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    // A key written by an earlier object of this same iterator also counts as
                    // existing and goes to the duplicate-key exception.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$StockId = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$StockId();
                if (realmGet$StockId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.StockIdIndex, rowIndex, realmGet$StockId, false);
                }
                String realmGet$ImageUrl = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$ImageUrl();
                if (realmGet$ImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ImageUrlIndex, rowIndex, realmGet$ImageUrl, false);
                }
                String realmGet$Nenshiki = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Nenshiki();
                if (realmGet$Nenshiki != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.NenshikiIndex, rowIndex, realmGet$Nenshiki, false);
                }
                String realmGet$Distance = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Distance();
                if (realmGet$Distance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DistanceIndex, rowIndex, realmGet$Distance, false);
                }
                String realmGet$Syaken = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Syaken();
                if (realmGet$Syaken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.SyakenIndex, rowIndex, realmGet$Syaken, false);
                }
                String realmGet$Title = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Title();
                if (realmGet$Title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.TitleIndex, rowIndex, realmGet$Title, false);
                }
                String realmGet$Price = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Price();
                if (realmGet$Price != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PriceIndex, rowIndex, realmGet$Price, false);
                }
                String realmGet$TotalPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$TotalPrice();
                if (realmGet$TotalPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.TotalPriceIndex, rowIndex, realmGet$TotalPrice, false);
                }
                String realmGet$APackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$APackPrice();
                if (realmGet$APackPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.APackPriceIndex, rowIndex, realmGet$APackPrice, false);
                }
                String realmGet$BPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$BPackPrice();
                if (realmGet$BPackPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.BPackPriceIndex, rowIndex, realmGet$BPackPrice, false);
                }
                String realmGet$CPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CPackPrice();
                if (realmGet$CPackPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CPackPriceIndex, rowIndex, realmGet$CPackPrice, false);
                }
                String realmGet$PreName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PreName();
                if (realmGet$PreName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PreNameIndex, rowIndex, realmGet$PreName, false);
                }
                String realmGet$CityName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CityName();
                if (realmGet$CityName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CityNameIndex, rowIndex, realmGet$CityName, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.NewFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$NewFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.UpdateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.PickUpFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PickUpFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.SoldoutFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$SoldoutFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.FavoriteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$FavoriteFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.EstimateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$EstimateFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.DeleteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$DeleteFlg(), false);
                java.util.Date realmGet$CreateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CreateDateTime();
                if (realmGet$CreateDateTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.CreateDateTimeIndex, rowIndex, realmGet$CreateDateTime.getTime(), false);
                }
                java.util.Date realmGet$UpdateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateDateTime();
                if (realmGet$UpdateDateTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdateDateTimeIndex, rowIndex, realmGet$UpdateDateTime.getTime(), false);
                }
            }
        }
    }

    /**
     * Like insert, but a row whose key already exists is reused instead of rejected, and every
     * column is written: null strings and dates go to nativeSetNull, so a value left in a reused
     * row does not survive. Example: a stored row with Title "a" and an object with the same key
     * and a null Title gets nativeSetNull on Title rather than keeping "a".
     */
    public static long insertOrUpdate(Realm realm, StockDataFavoriteModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(StockDataFavoriteModel.class);
        long tableNativePtr = table.getNativePtr();
        StockDataFavoriteModelColumnInfo columnInfo = (StockDataFavoriteModelColumnInfo) realm.getSchema().getColumnInfo(StockDataFavoriteModel.class);
        long pkColumnIndex = columnInfo.GooCarIdIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((StockDataFavoriteModelRealmProxyInterface) object).realmGet$GooCarId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // Only a missing key creates a row; a found row is overwritten in place, column by column.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$StockId = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$StockId();
        if (realmGet$StockId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.StockIdIndex, rowIndex, realmGet$StockId, false);
        } else {
            // The explicit null write is what separates this path from insert, which would leave
            // the old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.StockIdIndex, rowIndex, false);
        }
        String realmGet$ImageUrl = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$ImageUrl();
        if (realmGet$ImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ImageUrlIndex, rowIndex, realmGet$ImageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ImageUrlIndex, rowIndex, false);
        }
        String realmGet$Nenshiki = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Nenshiki();
        if (realmGet$Nenshiki != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.NenshikiIndex, rowIndex, realmGet$Nenshiki, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.NenshikiIndex, rowIndex, false);
        }
        String realmGet$Distance = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Distance();
        if (realmGet$Distance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.DistanceIndex, rowIndex, realmGet$Distance, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.DistanceIndex, rowIndex, false);
        }
        String realmGet$Syaken = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Syaken();
        if (realmGet$Syaken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.SyakenIndex, rowIndex, realmGet$Syaken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.SyakenIndex, rowIndex, false);
        }
        String realmGet$Title = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Title();
        if (realmGet$Title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.TitleIndex, rowIndex, realmGet$Title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.TitleIndex, rowIndex, false);
        }
        String realmGet$Price = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Price();
        if (realmGet$Price != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PriceIndex, rowIndex, realmGet$Price, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PriceIndex, rowIndex, false);
        }
        String realmGet$TotalPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$TotalPrice();
        if (realmGet$TotalPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.TotalPriceIndex, rowIndex, realmGet$TotalPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.TotalPriceIndex, rowIndex, false);
        }
        String realmGet$APackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$APackPrice();
        if (realmGet$APackPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.APackPriceIndex, rowIndex, realmGet$APackPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.APackPriceIndex, rowIndex, false);
        }
        String realmGet$BPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$BPackPrice();
        if (realmGet$BPackPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.BPackPriceIndex, rowIndex, realmGet$BPackPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.BPackPriceIndex, rowIndex, false);
        }
        String realmGet$CPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CPackPrice();
        if (realmGet$CPackPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CPackPriceIndex, rowIndex, realmGet$CPackPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CPackPriceIndex, rowIndex, false);
        }
        String realmGet$PreName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PreName();
        if (realmGet$PreName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PreNameIndex, rowIndex, realmGet$PreName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PreNameIndex, rowIndex, false);
        }
        String realmGet$CityName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CityName();
        if (realmGet$CityName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CityNameIndex, rowIndex, realmGet$CityName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CityNameIndex, rowIndex, false);
        }
        // Flags need no null branch; they overwrite whatever the reused row held.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.NewFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$NewFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.UpdateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.PickUpFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PickUpFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.SoldoutFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$SoldoutFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.FavoriteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$FavoriteFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.EstimateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$EstimateFlg(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.DeleteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$DeleteFlg(), false);
        java.util.Date realmGet$CreateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CreateDateTime();
        if (realmGet$CreateDateTime != null) {
            // The same getTime() millisecond conversion as insert, with nativeSetNull when the
            // Date is null.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.CreateDateTimeIndex, rowIndex, realmGet$CreateDateTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CreateDateTimeIndex, rowIndex, false);
        }
        java.util.Date realmGet$UpdateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateDateTime();
        if (realmGet$UpdateDateTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdateDateTimeIndex, rowIndex, realmGet$UpdateDateTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.UpdateDateTimeIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * The per-object logic of insertOrUpdate inside the cache-guarded loop of the bulk insert. Two
     * different objects with one key both write to the same row, the second finding the row the
     * first created, so the later object's values are the ones that remain.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(StockDataFavoriteModel.class);
        long tableNativePtr = table.getNativePtr();
        StockDataFavoriteModelColumnInfo columnInfo = (StockDataFavoriteModelColumnInfo) realm.getSchema().getColumnInfo(StockDataFavoriteModel.class);
        long pkColumnIndex = columnInfo.GooCarIdIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Skips objects already mapped in cache, so one instance listed twice is written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((StockDataFavoriteModelRealmProxyInterface) object).realmGet$GooCarId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // Rows created by earlier iterations are found by the lookup above, so only a
                    // key never seen before reaches this call.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$StockId = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$StockId();
                if (realmGet$StockId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.StockIdIndex, rowIndex, realmGet$StockId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.StockIdIndex, rowIndex, false);
                }
                String realmGet$ImageUrl = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$ImageUrl();
                if (realmGet$ImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ImageUrlIndex, rowIndex, realmGet$ImageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ImageUrlIndex, rowIndex, false);
                }
                String realmGet$Nenshiki = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Nenshiki();
                if (realmGet$Nenshiki != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.NenshikiIndex, rowIndex, realmGet$Nenshiki, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.NenshikiIndex, rowIndex, false);
                }
                String realmGet$Distance = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Distance();
                if (realmGet$Distance != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.DistanceIndex, rowIndex, realmGet$Distance, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.DistanceIndex, rowIndex, false);
                }
                String realmGet$Syaken = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Syaken();
                if (realmGet$Syaken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.SyakenIndex, rowIndex, realmGet$Syaken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.SyakenIndex, rowIndex, false);
                }
                String realmGet$Title = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Title();
                if (realmGet$Title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.TitleIndex, rowIndex, realmGet$Title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.TitleIndex, rowIndex, false);
                }
                String realmGet$Price = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$Price();
                if (realmGet$Price != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PriceIndex, rowIndex, realmGet$Price, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PriceIndex, rowIndex, false);
                }
                String realmGet$TotalPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$TotalPrice();
                if (realmGet$TotalPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.TotalPriceIndex, rowIndex, realmGet$TotalPrice, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.TotalPriceIndex, rowIndex, false);
                }
                String realmGet$APackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$APackPrice();
                if (realmGet$APackPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.APackPriceIndex, rowIndex, realmGet$APackPrice, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.APackPriceIndex, rowIndex, false);
                }
                String realmGet$BPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$BPackPrice();
                if (realmGet$BPackPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.BPackPriceIndex, rowIndex, realmGet$BPackPrice, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.BPackPriceIndex, rowIndex, false);
                }
                String realmGet$CPackPrice = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CPackPrice();
                if (realmGet$CPackPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CPackPriceIndex, rowIndex, realmGet$CPackPrice, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CPackPriceIndex, rowIndex, false);
                }
                String realmGet$PreName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PreName();
                if (realmGet$PreName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PreNameIndex, rowIndex, realmGet$PreName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PreNameIndex, rowIndex, false);
                }
                String realmGet$CityName = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CityName();
                if (realmGet$CityName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CityNameIndex, rowIndex, realmGet$CityName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CityNameIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.NewFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$NewFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.UpdateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.PickUpFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$PickUpFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.SoldoutFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$SoldoutFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.FavoriteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$FavoriteFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.EstimateFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$EstimateFlg(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.DeleteFlgIndex, rowIndex, ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$DeleteFlg(), false);
                java.util.Date realmGet$CreateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$CreateDateTime();
                if (realmGet$CreateDateTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.CreateDateTimeIndex, rowIndex, realmGet$CreateDateTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CreateDateTimeIndex, rowIndex, false);
                }
                java.util.Date realmGet$UpdateDateTime = ((StockDataFavoriteModelRealmProxyInterface)object).realmGet$UpdateDateTime();
                if (realmGet$UpdateDateTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.UpdateDateTimeIndex, rowIndex, realmGet$UpdateDateTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.UpdateDateTimeIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged StockDataFavoriteModel holding the current values of realmObject, or
     * returns null when realmObject is null or currentDepth exceeds maxDepth. The cache keeps one
     * copy per source with the smallest depth it was seen at: a source first copied at depth 2 and
     * met again at depth 1 is refilled with its minDepth lowered to 1, and a later visit at depth
     * 3 returns the cached copy unchanged.
     */
    public static StockDataFavoriteModel createDetachedCopy(StockDataFavoriteModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StockDataFavoriteModel unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new StockDataFavoriteModel();
            // Cached before the fields are filled, so a second visit during this same call finds
            // the entry.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A visit at the same or a greater depth than recorded cannot add anything, so the
                // cached copy is returned without reading the source again.
                return (StockDataFavoriteModel)cachedObject.object;
            }
            unmanagedObject = (StockDataFavoriteModel)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        StockDataFavoriteModelRealmProxyInterface unmanagedCopy = (StockDataFavoriteModelRealmProxyInterface) unmanagedObject;
        StockDataFavoriteModelRealmProxyInterface realmSource = (StockDataFavoriteModelRealmProxyInterface) realmObject;
        // Unlike copy and update, the key is copied too; the target is the unmanaged model created
        // or cached above, not a managed proxy.
        unmanagedCopy.realmSet$GooCarId(realmSource.realmGet$GooCarId());
        unmanagedCopy.realmSet$StockId(realmSource.realmGet$StockId());
        unmanagedCopy.realmSet$ImageUrl(realmSource.realmGet$ImageUrl());
        unmanagedCopy.realmSet$Nenshiki(realmSource.realmGet$Nenshiki());
        unmanagedCopy.realmSet$Distance(realmSource.realmGet$Distance());
        unmanagedCopy.realmSet$Syaken(realmSource.realmGet$Syaken());
        unmanagedCopy.realmSet$Title(realmSource.realmGet$Title());
        unmanagedCopy.realmSet$Price(realmSource.realmGet$Price());
        unmanagedCopy.realmSet$TotalPrice(realmSource.realmGet$TotalPrice());
        unmanagedCopy.realmSet$APackPrice(realmSource.realmGet$APackPrice());
        unmanagedCopy.realmSet$BPackPrice(realmSource.realmGet$BPackPrice());
        unmanagedCopy.realmSet$CPackPrice(realmSource.realmGet$CPackPrice());
        unmanagedCopy.realmSet$PreName(realmSource.realmGet$PreName());
        unmanagedCopy.realmSet$CityName(realmSource.realmGet$CityName());
        unmanagedCopy.realmSet$NewFlg(realmSource.realmGet$NewFlg());
        unmanagedCopy.realmSet$UpdateFlg(realmSource.realmGet$UpdateFlg());
        unmanagedCopy.realmSet$PickUpFlg(realmSource.realmGet$PickUpFlg());
        unmanagedCopy.realmSet$SoldoutFlg(realmSource.realmGet$SoldoutFlg());
        unmanagedCopy.realmSet$FavoriteFlg(realmSource.realmGet$FavoriteFlg());
        unmanagedCopy.realmSet$EstimateFlg(realmSource.realmGet$EstimateFlg());
        unmanagedCopy.realmSet$DeleteFlg(realmSource.realmGet$DeleteFlg());
        unmanagedCopy.realmSet$CreateDateTime(realmSource.realmGet$CreateDateTime());
        unmanagedCopy.realmSet$UpdateDateTime(realmSource.realmGet$UpdateDateTime());

        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values and
     * returns realmObject. The key is not written, because copyOrUpdate found realmObject by that
     * same key and the proxy refuses key changes. Each call goes through the managed setter, so a
     * null string or date in newObject throws after the earlier fields were already written.
     */
    static StockDataFavoriteModel update(Realm realm, StockDataFavoriteModel realmObject, StockDataFavoriteModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        StockDataFavoriteModelRealmProxyInterface realmObjectTarget = (StockDataFavoriteModelRealmProxyInterface) realmObject;
        StockDataFavoriteModelRealmProxyInterface realmObjectSource = (StockDataFavoriteModelRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$StockId(realmObjectSource.realmGet$StockId());
        realmObjectTarget.realmSet$ImageUrl(realmObjectSource.realmGet$ImageUrl());
        realmObjectTarget.realmSet$Nenshiki(realmObjectSource.realmGet$Nenshiki());
        realmObjectTarget.realmSet$Distance(realmObjectSource.realmGet$Distance());
        realmObjectTarget.realmSet$Syaken(realmObjectSource.realmGet$Syaken());
        realmObjectTarget.realmSet$Title(realmObjectSource.realmGet$Title());
        realmObjectTarget.realmSet$Price(realmObjectSource.realmGet$Price());
        realmObjectTarget.realmSet$TotalPrice(realmObjectSource.realmGet$TotalPrice());
        realmObjectTarget.realmSet$APackPrice(realmObjectSource.realmGet$APackPrice());
        realmObjectTarget.realmSet$BPackPrice(realmObjectSource.realmGet$BPackPrice());
        realmObjectTarget.realmSet$CPackPrice(realmObjectSource.realmGet$CPackPrice());
        realmObjectTarget.realmSet$PreName(realmObjectSource.realmGet$PreName());
        realmObjectTarget.realmSet$CityName(realmObjectSource.realmGet$CityName());
        realmObjectTarget.realmSet$NewFlg(realmObjectSource.realmGet$NewFlg());
        realmObjectTarget.realmSet$UpdateFlg(realmObjectSource.realmGet$UpdateFlg());
        realmObjectTarget.realmSet$PickUpFlg(realmObjectSource.realmGet$PickUpFlg());
        realmObjectTarget.realmSet$SoldoutFlg(realmObjectSource.realmGet$SoldoutFlg());
        realmObjectTarget.realmSet$FavoriteFlg(realmObjectSource.realmGet$FavoriteFlg());
        realmObjectTarget.realmSet$EstimateFlg(realmObjectSource.realmGet$EstimateFlg());
        realmObjectTarget.realmSet$DeleteFlg(realmObjectSource.realmGet$DeleteFlg());
        realmObjectTarget.realmSet$CreateDateTime(realmObjectSource.realmGet$CreateDateTime());
        realmObjectTarget.realmSet$UpdateDateTime(realmObjectSource.realmGet$UpdateDateTime());
        return realmObject;
    }

    /**
     * An invalid object prints "Invalid object" without touching the row. Otherwise each field is
     * read through its getter and printed as {Name:value}, joined by commas and wrapped, e.g.
     * StockDataFavoriteModel = proxy[{GooCarId:A1},{StockId:S1},...].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StockDataFavoriteModel = proxy[");
        stringBuilder.append("{GooCarId:");
        stringBuilder.append(realmGet$GooCarId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{StockId:");
        stringBuilder.append(realmGet$StockId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ImageUrl:");
        stringBuilder.append(realmGet$ImageUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Nenshiki:");
        stringBuilder.append(realmGet$Nenshiki());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Distance:");
        stringBuilder.append(realmGet$Distance());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Syaken:");
        stringBuilder.append(realmGet$Syaken());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Title:");
        stringBuilder.append(realmGet$Title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Price:");
        stringBuilder.append(realmGet$Price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{TotalPrice:");
        stringBuilder.append(realmGet$TotalPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{APackPrice:");
        stringBuilder.append(realmGet$APackPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{BPackPrice:");
        stringBuilder.append(realmGet$BPackPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CPackPrice:");
        stringBuilder.append(realmGet$CPackPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PreName:");
        stringBuilder.append(realmGet$PreName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CityName:");
        stringBuilder.append(realmGet$CityName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{NewFlg:");
        stringBuilder.append(realmGet$NewFlg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UpdateFlg:");
        stringBuilder.append(realmGet$UpdateFlg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PickUpFlg:");
        stringBuilder.append(realmGet$PickUpFlg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SoldoutFlg:");
        stringBuilder.append(realmGet$SoldoutFlg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{FavoriteFlg:");
        stringBuilder.append(realmGet$FavoriteFlg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{EstimateFlg:");
        stringBuilder.append(realmGet$EstimateFlg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DeleteFlg:");
        stringBuilder.append(realmGet$DeleteFlg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CreateDateTime:");
        stringBuilder.append(realmGet$CreateDateTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UpdateDateTime:");
        stringBuilder.append(realmGet$UpdateDateTime());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding that copyOrUpdate, insert and insertOrUpdate inspect to tell whether an
     * object already belongs to a Realm and at which path.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity rather than its field values: Realm path, table name and row
     * index, combined with the 17/31 scheme. The long index is folded to an int by XOR of its
     * halves, e.g. index 5 stays 5 and 4294967297 folds to 0. Needs a bound proxyState, and the
     * result follows the row index.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or name contributes 0, so the result still depends on the other two parts.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a Realm at
     * the same path, whatever their field values; the getClass comparison means a plain
     * StockDataFavoriteModel never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StockDataFavoriteModelRealmProxy aStockDataFavoriteModel = (StockDataFavoriteModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aStockDataFavoriteModel.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, and one null against a non-null
        // path does not; the table names below follow the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aStockDataFavoriteModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last test: equal path and table but a different row index means different objects.
        if (proxyState.getRow$realm().getIndex() != aStockDataFavoriteModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Same name as the schema class given to OsObjectSchemaInfo.Builder and looked up by the
     * column info.
     */
    public static String getSimpleClassName() {
        return "StockDataFavoriteModel";
    }

}
