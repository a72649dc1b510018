/*
 * Maps the EstimateData model onto a Realm table, so that each proxy instance reads and writes one
 * table row through column indices looked up in the live schema. A proxy gets its Realm, its row
 * and its column indices from the thread-local BaseRealm.objectContext. Callers such as
 * copyOrUpdate and createOrUpdateUsingJsonObject set that context just before constructing the
 * proxy and clear it in a finally block. The static methods move data from JSON objects, JSON
 * streams and unmanaged EstimateData instances into rows, and from rows back into unmanaged
 * copies. The int column id is the primary key: it is fixed when the row is created, and every
 * later write to it throws.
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

import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one EstimateData row. Every realmGet$ and realmSet$ override works on the row
 * held in proxyState rather than on the superclass fields, so the values live in the table, not in
 * the Java object.
 */
public class EstimateDataRealmProxy extends EstimateData
    implements RealmObjectProxy, EstimateDataRealmProxyInterface {

    /**
     * Built once at class load by createExpectedObjectSchemaInfo and returned by
     * getExpectedObjectSchemaInfo. It describes the 23 columns the table for this model is
     * expected to have.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column index of each of the 23 properties as found in a concrete schema. The
     * accessors use these indices instead of column names, so each read or write is a direct
     * positional access. Instances can be duplicated, mutable or not, through the two copy
     * overrides.
     */
    static final class EstimateDataColumnInfo extends ColumnInfo {
        /**
         * Each index field below is filled by a name lookup in the schema constructor and
         * transferred by copy. A field that is left out of both would keep the Java default of 0
         * and address whichever column sits at position 0.
         */
        long idIndex;
        long stockIDsIndex;
        long purchaseTypeIndex;
        long estimateFlagIndex;
        long shopStockFlagIndex;
        long carConditionFlagIndex;
        long comingToStoreFlagIndex;
        long otherFlagIndex;
        long contactTextIndex;
        long comingToStoreTextsIndex;
        long purchaseEnumIndex;
        long carWarehouseEnumIndex;
        long carDeliveryEnumIndex;
        long suggestedDayEnumIndex;
        long suggestedTimeEnumIndex;
        long estimateTypeEnumIndex;
        long registerNotifyMailFlagIndex;
        long showTopLeaderFlagIndex;
        long stockIDsShouldSendToCriteoIndex;
        long createDateIndex;
        long updateDateIndex;
        long notificationTitleIndex;
        long notificationImageUrlIndex;

        /**
         * Resolves every column index by name from the EstimateData object schema. Each string
         * passed to addColumnDetails must exactly match a property name in
         * createExpectedObjectSchemaInfo and FIELD_NAMES, because the lookup is purely by name.
         */
        EstimateDataColumnInfo(OsSchemaInfo schemaInfo) {
            // The count matches the 23 addColumnDetails calls below, sizing the base class for
            // this model's columns.
            super(23);
            // The schema entry is found by the same class name that getSimpleClassName returns.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EstimateData");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.stockIDsIndex = addColumnDetails("stockIDs", objectSchemaInfo);
            this.purchaseTypeIndex = addColumnDetails("purchaseType", objectSchemaInfo);
            this.estimateFlagIndex = addColumnDetails("estimateFlag", objectSchemaInfo);
            this.shopStockFlagIndex = addColumnDetails("shopStockFlag", objectSchemaInfo);
            this.carConditionFlagIndex = addColumnDetails("carConditionFlag", objectSchemaInfo);
            this.comingToStoreFlagIndex = addColumnDetails("comingToStoreFlag", objectSchemaInfo);
            this.otherFlagIndex = addColumnDetails("otherFlag", objectSchemaInfo);
            this.contactTextIndex = addColumnDetails("contactText", objectSchemaInfo);
            this.comingToStoreTextsIndex = addColumnDetails("comingToStoreTexts", objectSchemaInfo);
            this.purchaseEnumIndex = addColumnDetails("purchaseEnum", objectSchemaInfo);
            this.carWarehouseEnumIndex = addColumnDetails("carWarehouseEnum", objectSchemaInfo);
            this.carDeliveryEnumIndex = addColumnDetails("carDeliveryEnum", objectSchemaInfo);
            this.suggestedDayEnumIndex = addColumnDetails("suggestedDayEnum", objectSchemaInfo);
            this.suggestedTimeEnumIndex = addColumnDetails("suggestedTimeEnum", objectSchemaInfo);
            this.estimateTypeEnumIndex = addColumnDetails("estimateTypeEnum", objectSchemaInfo);
            this.registerNotifyMailFlagIndex = addColumnDetails("registerNotifyMailFlag", objectSchemaInfo);
            this.showTopLeaderFlagIndex = addColumnDetails("showTopLeaderFlag", objectSchemaInfo);
            this.stockIDsShouldSendToCriteoIndex = addColumnDetails("stockIDsShouldSendToCriteo", objectSchemaInfo);
            this.createDateIndex = addColumnDetails("createDate", objectSchemaInfo);
            this.updateDateIndex = addColumnDetails("updateDate", objectSchemaInfo);
            this.notificationTitleIndex = addColumnDetails("notificationTitle", objectSchemaInfo);
            this.notificationImageUrlIndex = addColumnDetails("notificationImageUrl", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean). The base constructor takes the mutability flag,
         * and copy(src, this) then moves all 23 indices, so the new instance starts with the same
         * column mapping as src.
         */
        EstimateDataColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EstimateDataColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EstimateDataColumnInfo src = (EstimateDataColumnInfo) rawSrc;
            final EstimateDataColumnInfo dst = (EstimateDataColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.stockIDsIndex = src.stockIDsIndex;
            dst.purchaseTypeIndex = src.purchaseTypeIndex;
            dst.estimateFlagIndex = src.estimateFlagIndex;
            dst.shopStockFlagIndex = src.shopStockFlagIndex;
            dst.carConditionFlagIndex = src.carConditionFlagIndex;
            dst.comingToStoreFlagIndex = src.comingToStoreFlagIndex;
            dst.otherFlagIndex = src.otherFlagIndex;
            dst.contactTextIndex = src.contactTextIndex;
            dst.comingToStoreTextsIndex = src.comingToStoreTextsIndex;
            dst.purchaseEnumIndex = src.purchaseEnumIndex;
            dst.carWarehouseEnumIndex = src.carWarehouseEnumIndex;
            dst.carDeliveryEnumIndex = src.carDeliveryEnumIndex;
            dst.suggestedDayEnumIndex = src.suggestedDayEnumIndex;
            dst.suggestedTimeEnumIndex = src.suggestedTimeEnumIndex;
            dst.estimateTypeEnumIndex = src.estimateTypeEnumIndex;
            dst.registerNotifyMailFlagIndex = src.registerNotifyMailFlagIndex;
            dst.showTopLeaderFlagIndex = src.showTopLeaderFlagIndex;
            dst.stockIDsShouldSendToCriteoIndex = src.stockIDsShouldSendToCriteoIndex;
            dst.createDateIndex = src.createDateIndex;
            dst.updateDateIndex = src.updateDateIndex;
            dst.notificationTitleIndex = src.notificationTitleIndex;
            dst.notificationImageUrlIndex = src.notificationImageUrlIndex;
        }
    }

    /**
     * Set only by realm$injectObjectContext from the thread-local context. Until that runs it is
     * null, and every accessor that dereferences it would fail.
     */
    private EstimateDataColumnInfo columnInfo;
    /**
     * Carries the owning Realm, the bound row, whether initialiser values count as defaults, and
     * the excluded field list. Like columnInfo, it is null until realm$injectObjectContext runs.
     */
    private ProxyState<EstimateData> proxyState;
    /**
     * Property names in schema order, returned by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Sized for the 23 names added below, which follow the same order as the columns in
        // createExpectedObjectSchemaInfo.
        List<String> fieldNames = new ArrayList<>(23);
        fieldNames.add("id");
        fieldNames.add("stockIDs");
        fieldNames.add("purchaseType");
        fieldNames.add("estimateFlag");
        fieldNames.add("shopStockFlag");
        fieldNames.add("carConditionFlag");
        fieldNames.add("comingToStoreFlag");
        fieldNames.add("otherFlag");
        fieldNames.add("contactText");
        fieldNames.add("comingToStoreTexts");
        fieldNames.add("purchaseEnum");
        fieldNames.add("carWarehouseEnum");
        fieldNames.add("carDeliveryEnum");
        fieldNames.add("suggestedDayEnum");
        fieldNames.add("suggestedTimeEnum");
        fieldNames.add("estimateTypeEnum");
        fieldNames.add("registerNotifyMailFlag");
        fieldNames.add("showTopLeaderFlag");
        fieldNames.add("stockIDsShouldSendToCriteo");
        fieldNames.add("createDate");
        fieldNames.add("updateDate");
        fieldNames.add("notificationTitle");
        fieldNames.add("notificationImageUrl");
        // Wrapping the local list and dropping the only mutable reference to it means the
        // published list cannot change once the static initialiser ends.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private, so proxies are only made by code in io.realm, which fills
     * BaseRealm.objectContext first. The body needs proxyState to be non-null already, so
     * realm$injectObjectContext must have run before it. Marking construction finished switches
     * every setter from the default-value path to the checked write path.
     */
    EstimateDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection idempotent: a second call keeps the first Realm and row
        // rather than rebinding to whatever the context holds now.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, so the proxy takes exactly what this thread stored with
        // objectContext.set just before construction. The caller must clear it afterwards so that
        // a later proxy does not inherit it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds this model's column info. The callers in this class
        // pass realm.getSchema().getColumnInfo(EstimateData.class).
        this.columnInfo = (EstimateDataColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<EstimateData>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setter calls made while the object is still under construction are
        // written as defaults or dropped. The callers in this class that bind an existing row pass
        // false here.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // The row stores a long, and the cast keeps its low 32 bits. Ids written by the creation
        // paths in this class come from int values, so they read back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Guards the primary key. During construction the call is a no-op. Afterwards it checks the
     * Realm and then throws for any value, including one equal to the current key.
     */
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field, making it immutable
        proxyState.getRealm$realm().checkIfValid();
        // Thrown only after checkIfValid, so an unusable Realm is reported first and this message
        // appears only for a live object.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Reads the bytes of the required stockIDs binary column.
     */
    public byte[] realmGet$stockIDs() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.stockIDsIndex);
    }

    /**
     * Setters in this class have two paths. While the proxy is under construction the calls come
     * from field initialisers: they are dropped unless default values are accepted, and if
     * accepted they are written through the table with the default flag set. After construction
     * the Realm is checked and the value is written straight to the row. This column is required,
     * so null throws on either path.
     */
    public void realmSet$stockIDs(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, the initialiser value never reaches the row, and the
            // column keeps whatever it held when the row was created.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // This check comes after the default-value gate, so a null initialiser is only an
            // error when default values are accepted.
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'stockIDs' to null.");
            }
            // Writing through the table with the row index and a final true records this as a
            // default-value write rather than an ordinary change.
            row.getTable().setBinaryByteArray(columnInfo.stockIDsIndex, row.getIndex(), value, true);
            return;
        }
        // The normal path after construction: validate the Realm, reject null, then write to the
        // bound row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'stockIDs' to null.");
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.stockIDsIndex, value);
    }

    /**
     * Reads the required purchaseType binary column.
     */
    public byte[] realmGet$purchaseType() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.purchaseTypeIndex);
    }

    /**
     * Follows the same contract as realmSet$stockIDs. During construction the value is dropped or
     * stored as a default; afterwards it is checked and written, and null throws
     * IllegalArgumentException on either path.
     */
    public void realmSet$purchaseType(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'purchaseType' to null.");
            }
            row.getTable().setBinaryByteArray(columnInfo.purchaseTypeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'purchaseType' to null.");
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.purchaseTypeIndex, value);
    }

    /**
     * Reads the estimateFlag boolean column after the validity check.
     */
    public boolean realmGet$estimateFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.estimateFlagIndex);
    }

    /**
     * Uses the construction gate of the binary setters but needs no null check, because a
     * primitive boolean can never be null.
     */
    public void realmSet$estimateFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Default-path boolean write, flagged as a default by the trailing true.
            row.getTable().setBoolean(columnInfo.estimateFlagIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.estimateFlagIndex, value);
    }

    /**
     * Reads the shopStockFlag boolean column.
     */
    public boolean realmGet$shopStockFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.shopStockFlagIndex);
    }

    /**
     * Same as realmSet$estimateFlag: an initialiser value is kept only when default values are
     * accepted.
     */
    public void realmSet$shopStockFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.shopStockFlagIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.shopStockFlagIndex, value);
    }

    /**
     * Reads the carConditionFlag boolean column.
     */
    public boolean realmGet$carConditionFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.carConditionFlagIndex);
    }

    /**
     * After construction every call writes to the row with no comparison against the current
     * value, so writing the same value again still performs a write.
     */
    public void realmSet$carConditionFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.carConditionFlagIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.carConditionFlagIndex, value);
    }

    /**
     * Reads the comingToStoreFlag boolean column.
     */
    public boolean realmGet$comingToStoreFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.comingToStoreFlagIndex);
    }

    /**
     * Boolean setter with the standard construction gate and no null handling.
     */
    public void realmSet$comingToStoreFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.comingToStoreFlagIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.comingToStoreFlagIndex, value);
    }

    /**
     * Reads the otherFlag boolean column.
     */
    public boolean realmGet$otherFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.otherFlagIndex);
    }

    /**
     * Boolean setter with the standard construction gate and no null handling.
     */
    public void realmSet$otherFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.otherFlagIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.otherFlagIndex, value);
    }

    /**
     * Reads the contactText string column, which is required in the schema.
     */
    public String realmGet$contactText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contactTextIndex);
    }

    /**
     * Unlike notificationTitle, this string column is required, so both paths throw on null
     * instead of calling setNull.
     */
    public void realmSet$contactText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'contactText' to null.");
            }
            row.getTable().setString(columnInfo.contactTextIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'contactText' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.contactTextIndex, value);
    }

    /**
     * Reads the required comingToStoreTexts binary column.
     */
    public byte[] realmGet$comingToStoreTexts() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.comingToStoreTextsIndex);
    }

    /**
     * Third required binary column, with the same null rule as stockIDs.
     */
    public void realmSet$comingToStoreTexts(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'comingToStoreTexts' to null.");
            }
            row.getTable().setBinaryByteArray(columnInfo.comingToStoreTextsIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'comingToStoreTexts' to null.");
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.comingToStoreTextsIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$purchaseEnum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.purchaseEnumIndex);
    }

    /**
     * The int widens to long for storage, so every int is stored exactly, negative ones included:
     * -1 is written as -1L and reads back as -1.
     */
    public void realmSet$purchaseEnum(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Default-path write of an int column. The table overload receives the widened long
            // value.
            row.getTable().setLong(columnInfo.purchaseEnumIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.purchaseEnumIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$carWarehouseEnum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.carWarehouseEnumIndex);
    }

    /**
     * Int setter with the standard construction gate; the value widens to long on write.
     */
    public void realmSet$carWarehouseEnum(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.carWarehouseEnumIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.carWarehouseEnumIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$carDeliveryEnum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.carDeliveryEnumIndex);
    }

    /**
     * Int setter with the standard construction gate; primitives need no null check.
     */
    public void realmSet$carDeliveryEnum(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.carDeliveryEnumIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.carDeliveryEnumIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$suggestedDayEnum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.suggestedDayEnumIndex);
    }

    /**
     * Int setter with the standard construction gate; the value widens to long on write.
     */
    public void realmSet$suggestedDayEnum(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.suggestedDayEnumIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.suggestedDayEnumIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$suggestedTimeEnum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.suggestedTimeEnumIndex);
    }

    /**
     * Int setter with the standard construction gate; primitives need no null check.
     */
    public void realmSet$suggestedTimeEnum(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.suggestedTimeEnumIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.suggestedTimeEnumIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$estimateTypeEnum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.estimateTypeEnumIndex);
    }

    /**
     * Int setter with the standard construction gate; the value widens to long on write.
     */
    public void realmSet$estimateTypeEnum(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.estimateTypeEnumIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.estimateTypeEnumIndex, value);
    }

    /**
     * Reads the registerNotifyMailFlag boolean column.
     */
    public boolean realmGet$registerNotifyMailFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.registerNotifyMailFlagIndex);
    }

    /**
     * Boolean setter with the standard construction gate.
     */
    public void realmSet$registerNotifyMailFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.registerNotifyMailFlagIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.registerNotifyMailFlagIndex, value);
    }

    /**
     * Reads the showTopLeaderFlag boolean column.
     */
    public boolean realmGet$showTopLeaderFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showTopLeaderFlagIndex);
    }

    /**
     * Boolean setter with the standard construction gate.
     */
    public void realmSet$showTopLeaderFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showTopLeaderFlagIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showTopLeaderFlagIndex, value);
    }

    /**
     * Reads the fourth required binary column.
     */
    public byte[] realmGet$stockIDsShouldSendToCriteo() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.stockIDsShouldSendToCriteoIndex);
    }

    /**
     * Same required-binary contract as stockIDs: null throws on both paths.
     */
    public void realmSet$stockIDsShouldSendToCriteo(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'stockIDsShouldSendToCriteo' to null.");
            }
            row.getTable().setBinaryByteArray(columnInfo.stockIDsShouldSendToCriteoIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'stockIDsShouldSendToCriteo' to null.");
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.stockIDsShouldSendToCriteoIndex, value);
    }

    /**
     * Returns the stored timestamp as a java.util.Date. Each call reads the row again rather than
     * returning a held instance.
     */
    public Date realmGet$createDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.createDateIndex);
    }

    /**
     * createDate is required, so null throws on both paths. A non-null Date goes to the DATE
     * column through setDate.
     */
    public void realmSet$createDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'createDate' to null.");
            }
            // Default-path date write, flagged as a default by the trailing true.
            row.getTable().setDate(columnInfo.createDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'createDate' to null.");
        }
        proxyState.getRow$realm().setDate(columnInfo.createDateIndex, value);
    }

    /**
     * Reads the required updateDate column as a Date.
     */
    public Date realmGet$updateDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.updateDateIndex);
    }

    /**
     * Same contract as realmSet$createDate: a required date column, with null rejected on both
     * paths.
     */
    public void realmSet$updateDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'updateDate' to null.");
            }
            row.getTable().setDate(columnInfo.updateDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new java.lang.IllegalArgumentException("Trying to set non-nullable field 'updateDate' to null.");
        }
        proxyState.getRow$realm().setDate(columnInfo.updateDateIndex, value);
    }

    /**
     * One of the two optional columns, so this getter may return null.
     */
    public String realmGet$notificationTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.notificationTitleIndex);
    }

    /**
     * Null is a valid value here. Instead of throwing, both paths store an explicit null with
     * setNull, and the construction path also sets the default flag.
     */
    public void realmSet$notificationTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The construction path clears the column through the table, with the default
                // flag, and returns before the string write.
                row.getTable().setNull(columnInfo.notificationTitleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.notificationTitleIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // After construction, null clears the column on the row itself.
            proxyState.getRow$realm().setNull(columnInfo.notificationTitleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.notificationTitleIndex, value);
    }

    /**
     * The second optional string column, so this getter may return null.
     */
    public String realmGet$notificationImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.notificationImageUrlIndex);
    }

    /**
     * Same nullable handling as realmSet$notificationTitle: null becomes setNull on both paths.
     */
    public void realmSet$notificationImageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.notificationImageUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.notificationImageUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.notificationImageUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.notificationImageUrlIndex, value);
    }

    /**
     * Describes the table this model expects: 23 persisted properties and no computed ones, id as
     * an indexed primary key, and every column required except notificationTitle and
     * notificationImageUrl. These required flags line up with the setters, where required columns
     * throw on null and the two optional ones call setNull.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The two counts are the number of persisted properties (23) and of computed properties
        // (0).
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EstimateData", 23, 0);
        // arguments: primary key, indexed, required
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // Binary columns are marked required, matching the null checks in their setters.
        builder.addPersistedProperty("stockIDs", RealmFieldType.BINARY, false, false, true);
        builder.addPersistedProperty("purchaseType", RealmFieldType.BINARY, false, false, true);
        builder.addPersistedProperty("estimateFlag", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("shopStockFlag", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("carConditionFlag", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("comingToStoreFlag", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("otherFlag", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("contactText", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("comingToStoreTexts", RealmFieldType.BINARY, false, false, true);
        builder.addPersistedProperty("purchaseEnum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("carWarehouseEnum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("carDeliveryEnum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("suggestedDayEnum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("suggestedTimeEnum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("estimateTypeEnum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("registerNotifyMailFlag", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("showTopLeaderFlag", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("stockIDsShouldSendToCriteo", RealmFieldType.BINARY, false, false, true);
        builder.addPersistedProperty("createDate", RealmFieldType.DATE, false, false, true);
        builder.addPersistedProperty("updateDate", RealmFieldType.DATE, false, false, true);
        // The final false makes these two string columns nullable, the only nullable columns in
        // the schema.
        builder.addPersistedProperty("notificationTitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("notificationImageUrl", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the single instance built at class load, so every call gets the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new column mapping from a concrete schema. Its indices come from that schema, not
     * from the expected description above.
     */
    public static EstimateDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EstimateDataColumnInfo(schemaInfo);
    }

    /**
     * Returns the read-only list of property names in schema order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static EstimateData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclusion list, so no field is skipped when the new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        EstimateData obj = null;
        // Only the update path looks for an existing row. With update false, the id goes straight
        // to createObjectInternal below.
        if (update) {
            Table table = realm.getTable(EstimateData.class);
            EstimateDataColumnInfo columnInfo = (EstimateDataColumnInfo) realm.getSchema().getColumnInfo(EstimateData.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for an explicit null and for a missing key. Either
            // case leaves rowIndex at NO_MATCH and falls through to the creation branch.
            if (!json.isNull("id")) {
                // The lookup uses the full long value, while the creation branch below reads the
                // key with getInt.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // Binds the found row through the thread-local context so the proxy constructor
                // can pick it up in realm$injectObjectContext. The false keeps initialiser values
                // from overwriting the existing row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(EstimateData.class), false, Collections.<String> emptyList());
                    obj = new io.realm.EstimateDataRealmProxy();
                } finally {
                    // Cleared even if construction throws, so no later proxy on this thread
                    // inherits this row.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the id.
        if (obj == null) {
            // has is false only for a missing key, so an explicit null id takes the first branch
            // and reaches createObjectInternal as null.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.EstimateDataRealmProxy) realm.createObjectInternal(EstimateData.class, null, true, excludeFields);
                } else {
                    // The true lets createObjectInternal accept default values from initialisers,
                    // unlike copy, which passes false.
                    obj = (io.realm.EstimateDataRealmProxy) realm.createObjectInternal(EstimateData.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // Example: with update true and no id key, isNull above is true, so no lookup runs
                // and obj stays null. has is then false, and this exception is thrown before any
                // field is written.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // All writes go through the interface, so the proxy's row-backed setters run rather than
        // plain field assignments.
        final EstimateDataRealmProxyInterface objProxy = (EstimateDataRealmProxyInterface) obj;
        if (json.has("stockIDs")) {
            // A JSON null for a required binary column is passed on, and the proxy setter then
            // throws IllegalArgumentException.
            if (json.isNull("stockIDs")) {
                objProxy.realmSet$stockIDs(null);
            } else {
                // Binary values arrive as JSON strings and are converted by
                // JsonUtils.stringToBytes before they are stored.
                objProxy.realmSet$stockIDs(JsonUtils.stringToBytes(json.getString("stockIDs")));
            }
        }
        if (json.has("purchaseType")) {
            if (json.isNull("purchaseType")) {
                objProxy.realmSet$purchaseType(null);
            } else {
                objProxy.realmSet$purchaseType(JsonUtils.stringToBytes(json.getString("purchaseType")));
            }
        }
        if (json.has("estimateFlag")) {
            if (json.isNull("estimateFlag")) {
                // Primitive columns cannot take null, so a JSON null is rejected here rather than
                // in a setter.
                throw new IllegalArgumentException("Trying to set non-nullable field 'estimateFlag' to null.");
            } else {
                // getBoolean accepts a JSON boolean and throws JSONException for a value it cannot
                // read as one.
                objProxy.realmSet$estimateFlag((boolean) json.getBoolean("estimateFlag"));
            }
        }
        if (json.has("shopStockFlag")) {
            if (json.isNull("shopStockFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'shopStockFlag' to null.");
            } else {
                objProxy.realmSet$shopStockFlag((boolean) json.getBoolean("shopStockFlag"));
            }
        }
        if (json.has("carConditionFlag")) {
            if (json.isNull("carConditionFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'carConditionFlag' to null.");
            } else {
                objProxy.realmSet$carConditionFlag((boolean) json.getBoolean("carConditionFlag"));
            }
        }
        if (json.has("comingToStoreFlag")) {
            if (json.isNull("comingToStoreFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'comingToStoreFlag' to null.");
            } else {
                objProxy.realmSet$comingToStoreFlag((boolean) json.getBoolean("comingToStoreFlag"));
            }
        }
        if (json.has("otherFlag")) {
            if (json.isNull("otherFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'otherFlag' to null.");
            } else {
                objProxy.realmSet$otherFlag((boolean) json.getBoolean("otherFlag"));
            }
        }
        if (json.has("contactText")) {
            if (json.isNull("contactText")) {
                objProxy.realmSet$contactText(null);
            } else {
                // A required string: a non-null JSON value is read with getString, and a null was
                // already passed above to the setter, which throws.
                objProxy.realmSet$contactText((java.lang.String) json.getString("contactText"));
            }
        }
        if (json.has("comingToStoreTexts")) {
            if (json.isNull("comingToStoreTexts")) {
                objProxy.realmSet$comingToStoreTexts(null);
            } else {
                objProxy.realmSet$comingToStoreTexts(JsonUtils.stringToBytes(json.getString("comingToStoreTexts")));
            }
        }
        if (json.has("purchaseEnum")) {
            if (json.isNull("purchaseEnum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'purchaseEnum' to null.");
            } else {
                // getInt coerces the JSON value to int, and a value it cannot convert makes
                // org.json throw JSONException.
                objProxy.realmSet$purchaseEnum((int) json.getInt("purchaseEnum"));
            }
        }
        if (json.has("carWarehouseEnum")) {
            if (json.isNull("carWarehouseEnum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'carWarehouseEnum' to null.");
            } else {
                objProxy.realmSet$carWarehouseEnum((int) json.getInt("carWarehouseEnum"));
            }
        }
        if (json.has("carDeliveryEnum")) {
            if (json.isNull("carDeliveryEnum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'carDeliveryEnum' to null.");
            } else {
                objProxy.realmSet$carDeliveryEnum((int) json.getInt("carDeliveryEnum"));
            }
        }
        if (json.has("suggestedDayEnum")) {
            if (json.isNull("suggestedDayEnum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'suggestedDayEnum' to null.");
            } else {
                objProxy.realmSet$suggestedDayEnum((int) json.getInt("suggestedDayEnum"));
            }
        }
        if (json.has("suggestedTimeEnum")) {
            if (json.isNull("suggestedTimeEnum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'suggestedTimeEnum' to null.");
            } else {
                objProxy.realmSet$suggestedTimeEnum((int) json.getInt("suggestedTimeEnum"));
            }
        }
        if (json.has("estimateTypeEnum")) {
            if (json.isNull("estimateTypeEnum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'estimateTypeEnum' to null.");
            } else {
                objProxy.realmSet$estimateTypeEnum((int) json.getInt("estimateTypeEnum"));
            }
        }
        if (json.has("registerNotifyMailFlag")) {
            if (json.isNull("registerNotifyMailFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'registerNotifyMailFlag' to null.");
            } else {
                objProxy.realmSet$registerNotifyMailFlag((boolean) json.getBoolean("registerNotifyMailFlag"));
            }
        }
        if (json.has("showTopLeaderFlag")) {
            if (json.isNull("showTopLeaderFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showTopLeaderFlag' to null.");
            } else {
                objProxy.realmSet$showTopLeaderFlag((boolean) json.getBoolean("showTopLeaderFlag"));
            }
        }
        if (json.has("stockIDsShouldSendToCriteo")) {
            if (json.isNull("stockIDsShouldSendToCriteo")) {
                objProxy.realmSet$stockIDsShouldSendToCriteo(null);
            } else {
                objProxy.realmSet$stockIDsShouldSendToCriteo(JsonUtils.stringToBytes(json.getString("stockIDsShouldSendToCriteo")));
            }
        }
        if (json.has("createDate")) {
            if (json.isNull("createDate")) {
                objProxy.realmSet$createDate(null);
            } else {
                // A timestamp may be either a string or a number, so the raw value is inspected
                // before a parser is chosen.
                Object timestamp = json.get("createDate");
                // String timestamps are parsed by JsonUtils.stringToDate.
                if (timestamp instanceof String) {
                    objProxy.realmSet$createDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    // Any other value is read as milliseconds since the epoch; for example 1500
                    // becomes a Date 1.5 seconds after the epoch.
                    objProxy.realmSet$createDate(new Date(json.getLong("createDate")));
                }
            }
        }
        if (json.has("updateDate")) {
            if (json.isNull("updateDate")) {
                objProxy.realmSet$updateDate(null);
            } else {
                Object timestamp = json.get("updateDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$updateDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$updateDate(new Date(json.getLong("updateDate")));
                }
            }
        }
        if (json.has("notificationTitle")) {
            if (json.isNull("notificationTitle")) {
                objProxy.realmSet$notificationTitle(null);
            } else {
                // A present, non-null value is read with getString. A null goes to the setter
                // instead, which clears this optional column.
                objProxy.realmSet$notificationTitle((java.lang.String) json.getString("notificationTitle"));
            }
        }
        if (json.has("notificationImageUrl")) {
            if (json.isNull("notificationImageUrl")) {
                objProxy.realmSet$notificationImageUrl(null);
            } else {
                objProxy.realmSet$notificationImageUrl((java.lang.String) json.getString("notificationImageUrl"));
            }
        }
        // The returned object is the managed proxy, whether a row was reused or created.
        return obj;
    }

    @TargetApi(11)
    public static EstimateData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Records whether an id was seen, because that can only be checked once the whole object
        // has been read.
        boolean jsonHasPrimaryKey = false;
        // An unmanaged instance collects the values, and the Realm itself is only written by
        // copyToRealm at the end.
        final EstimateData obj = new EstimateData();
        final EstimateDataRealmProxyInterface objProxy = (EstimateDataRealmProxyInterface) obj;
        // The reader must be positioned at the start of a JSON object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly, including case. A key that appears twice is read twice,
            // and the later value replaces the earlier one.
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // skipValue consumes the null token before the throw, leaving the reader past
                    // this value for a caller that catches the exception.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt fails for numbers outside the int range or with a fractional part.
                    objProxy.realmSet$id((int) reader.nextInt());
                    // Set only after a successful read, so an id that fails to parse never counts
                    // as present.
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("stockIDs")) {
                if (reader.peek() != JsonToken.NULL) {
                    // The string value is converted to bytes by JsonUtils.stringToBytes, as in the
                    // JSONObject path.
                    objProxy.realmSet$stockIDs(JsonUtils.stringToBytes(reader.nextString()));
                } else {
                    reader.skipValue();
                    // A null for a required binary column is not rejected here; it is handed to
                    // the unmanaged object.
                    objProxy.realmSet$stockIDs(null);
                }
            } else if (name.equals("purchaseType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$purchaseType(JsonUtils.stringToBytes(reader.nextString()));
                } else {
                    reader.skipValue();
                    objProxy.realmSet$purchaseType(null);
                }
            } else if (name.equals("estimateFlag")) {
                // Booleans reject null at this point, with the token consumed first.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'estimateFlag' to null.");
                } else {
                    objProxy.realmSet$estimateFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("shopStockFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'shopStockFlag' to null.");
                } else {
                    objProxy.realmSet$shopStockFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("carConditionFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'carConditionFlag' to null.");
                } else {
                    objProxy.realmSet$carConditionFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("comingToStoreFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'comingToStoreFlag' to null.");
                } else {
                    objProxy.realmSet$comingToStoreFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("otherFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'otherFlag' to null.");
                } else {
                    objProxy.realmSet$otherFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("contactText")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$contactText((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$contactText(null);
                }
            } else if (name.equals("comingToStoreTexts")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$comingToStoreTexts(JsonUtils.stringToBytes(reader.nextString()));
                } else {
                    reader.skipValue();
                    objProxy.realmSet$comingToStoreTexts(null);
                }
            } else if (name.equals("purchaseEnum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'purchaseEnum' to null.");
                } else {
                    objProxy.realmSet$purchaseEnum((int) reader.nextInt());
                }
            } else if (name.equals("carWarehouseEnum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'carWarehouseEnum' to null.");
                } else {
                    objProxy.realmSet$carWarehouseEnum((int) reader.nextInt());
                }
            } else if (name.equals("carDeliveryEnum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'carDeliveryEnum' to null.");
                } else {
                    objProxy.realmSet$carDeliveryEnum((int) reader.nextInt());
                }
            } else if (name.equals("suggestedDayEnum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'suggestedDayEnum' to null.");
                } else {
                    objProxy.realmSet$suggestedDayEnum((int) reader.nextInt());
                }
            } else if (name.equals("suggestedTimeEnum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'suggestedTimeEnum' to null.");
                } else {
                    objProxy.realmSet$suggestedTimeEnum((int) reader.nextInt());
                }
            } else if (name.equals("estimateTypeEnum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'estimateTypeEnum' to null.");
                } else {
                    objProxy.realmSet$estimateTypeEnum((int) reader.nextInt());
                }
            } else if (name.equals("registerNotifyMailFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'registerNotifyMailFlag' to null.");
                } else {
                    objProxy.realmSet$registerNotifyMailFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("showTopLeaderFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showTopLeaderFlag' to null.");
                } else {
                    objProxy.realmSet$showTopLeaderFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("stockIDsShouldSendToCriteo")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$stockIDsShouldSendToCriteo(JsonUtils.stringToBytes(reader.nextString()));
                } else {
                    reader.skipValue();
                    objProxy.realmSet$stockIDsShouldSendToCriteo(null);
                }
            } else if (name.equals("createDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$createDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only non-negative numbers are applied. For example -1 or -5000 is consumed
                    // from the stream but leaves createDate as the object already had it, while 0
                    // sets the epoch itself.
                    if (timestamp > -1) {
                        objProxy.realmSet$createDate(new Date(timestamp));
                    }
                } else {
                    // Any other token is read with nextString and parsed by
                    // JsonUtils.stringToDate.
                    objProxy.realmSet$createDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("updateDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$updateDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Same rule as createDate: a negative number is read but not applied.
                    if (timestamp > -1) {
                        objProxy.realmSet$updateDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$updateDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("notificationTitle")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$notificationTitle((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$notificationTitle(null);
                }
            } else if (name.equals("notificationImageUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$notificationImageUrl((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$notificationImageUrl(null);
                }
            } else {
                // An unknown key has its whole value skipped, including any nested object or
                // array.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the reader ends just after this object.
        reader.endObject();
        // Checked only after endObject, so the id may appear anywhere among the keys.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The unmanaged object is copied into the Realm, and the returned value is the managed
        // result, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed EstimateData for the given object. An object already managed on this
     * thread by a Realm with the same path is returned as it is, and one already handled in this
     * operation comes back from cache. With update true, an existing row with the same id is
     * overwritten by update; otherwise copy creates a new row.
     */
    public static EstimateData copyOrUpdate(Realm realm, EstimateData object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // Only proxies that are already bound to a Realm go through the thread and path
            // checks. Unmanaged objects skip straight to the cache lookup.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Objects from a Realm on another thread are refused outright, even when the paths
                // match.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching path means the object already lives in this Realm file, so no copy is
                // made. A different path on the same thread falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched before the cache lookup because the update branch needs it to bind the found
        // row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart, so the same source handled
        // twice in one operation yields a single managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EstimateData) cachedRealmObject;
        }
        EstimateData realmObject = null;
        // canUpdate starts as update but drops to false when no row has this id, which turns the
        // call into a plain copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(EstimateData.class);
            EstimateDataColumnInfo columnInfo = (EstimateDataColumnInfo) realm.getSchema().getColumnInfo(EstimateData.class);
            long pkColumnIndex = columnInfo.idIndex;
            // The id is read from the source through the interface getter, whether the source is
            // managed or not.
            int pkValue = ((EstimateDataRealmProxyInterface) object).realmGet$id();
            long rowIndex = table.findFirstLong(pkColumnIndex, pkValue);
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The false keeps initialiser values from overwriting the existing row while
                    // the proxy is built.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(EstimateData.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.EstimateDataRealmProxy();
                    // Cached before update runs, so the source is already mapped to this managed
                    // object for any later lookup.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Example: with update true, id 7 and a row for 7 already present, the call goes to
        // update. With no row for 7, canUpdate is false and copy creates row 7.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source id and writes every other field through the proxy
     * setters, which apply their null rules. The id is set only at creation, because realmSet$id
     * refuses any later write.
     */
    public static EstimateData copy(Realm realm, EstimateData newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A source already copied in this operation returns its earlier managed object, so no
        // second row is created.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EstimateData) cachedRealmObject;
        }

        // default values are not accepted for the new object.
        EstimateData realmObject = (EstimateData) realm.createObjectInternal(EstimateData.class, ((EstimateDataRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // Registered before the fields are copied, so the source already maps to this managed
        // object while the setters below run.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        EstimateDataRealmProxyInterface realmObjectSource = (EstimateDataRealmProxyInterface) newObject;
        EstimateDataRealmProxyInterface realmObjectCopy = (EstimateDataRealmProxyInterface) realmObject;

        // A null in any required field of the source makes its setter throw here, after the row
        // has already been created.
        realmObjectCopy.realmSet$stockIDs(realmObjectSource.realmGet$stockIDs());
        realmObjectCopy.realmSet$purchaseType(realmObjectSource.realmGet$purchaseType());
        realmObjectCopy.realmSet$estimateFlag(realmObjectSource.realmGet$estimateFlag());
        realmObjectCopy.realmSet$shopStockFlag(realmObjectSource.realmGet$shopStockFlag());
        realmObjectCopy.realmSet$carConditionFlag(realmObjectSource.realmGet$carConditionFlag());
        realmObjectCopy.realmSet$comingToStoreFlag(realmObjectSource.realmGet$comingToStoreFlag());
        realmObjectCopy.realmSet$otherFlag(realmObjectSource.realmGet$otherFlag());
        realmObjectCopy.realmSet$contactText(realmObjectSource.realmGet$contactText());
        realmObjectCopy.realmSet$comingToStoreTexts(realmObjectSource.realmGet$comingToStoreTexts());
        realmObjectCopy.realmSet$purchaseEnum(realmObjectSource.realmGet$purchaseEnum());
        realmObjectCopy.realmSet$carWarehouseEnum(realmObjectSource.realmGet$carWarehouseEnum());
        realmObjectCopy.realmSet$carDeliveryEnum(realmObjectSource.realmGet$carDeliveryEnum());
        realmObjectCopy.realmSet$suggestedDayEnum(realmObjectSource.realmGet$suggestedDayEnum());
        realmObjectCopy.realmSet$suggestedTimeEnum(realmObjectSource.realmGet$suggestedTimeEnum());
        realmObjectCopy.realmSet$estimateTypeEnum(realmObjectSource.realmGet$estimateTypeEnum());
        realmObjectCopy.realmSet$registerNotifyMailFlag(realmObjectSource.realmGet$registerNotifyMailFlag());
        realmObjectCopy.realmSet$showTopLeaderFlag(realmObjectSource.realmGet$showTopLeaderFlag());
        realmObjectCopy.realmSet$stockIDsShouldSendToCriteo(realmObjectSource.realmGet$stockIDsShouldSendToCriteo());
        realmObjectCopy.realmSet$createDate(realmObjectSource.realmGet$createDate());
        realmObjectCopy.realmSet$updateDate(realmObjectSource.realmGet$updateDate());
        realmObjectCopy.realmSet$notificationTitle(realmObjectSource.realmGet$notificationTitle());
        realmObjectCopy.realmSet$notificationImageUrl(realmObjectSource.realmGet$notificationImageUrl());
        // Returns the new managed object, now filled from the source.
        return realmObject;
    }

    /**
     * Writes one object directly through native table calls without building a proxy, and returns
     * its row index. An object already managed by a Realm with the same path is not written again,
     * and an id that already exists in the table leads to a duplicate primary key exception.
     */
    public static long insert(Realm realm, EstimateData object, Map<RealmModel,Long> cache) {
        // Managed objects from the same path already have a row, so its index is returned without
        // any write.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EstimateData.class);
        // The native pointer lets the field writes below go straight to the table without Row
        // objects.
        long tableNativePtr = table.getNativePtr();
        EstimateDataColumnInfo columnInfo = (EstimateDataColumnInfo) realm.getSchema().getColumnInfo(EstimateData.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        // The int id is boxed into an Integer here so it can be passed to the duplicate-key
        // exception.
        Object primaryKeyValue = ((EstimateDataRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
        }
        // A new id gets a new row keyed by it.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
        } else {
            // Example: inserting id 3 when row 3 exists ends here with an exception, before any
            // column is written.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records which row this source object went to, for the caller.
        cache.put(object, rowIndex);
        byte[] realmGet$stockIDs = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDs();
        // A null value is skipped rather than written, so the new row keeps whatever that column
        // held when it was created.
        if (realmGet$stockIDs != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsIndex, rowIndex, realmGet$stockIDs, false);
        }
        byte[] realmGet$purchaseType = ((EstimateDataRealmProxyInterface)object).realmGet$purchaseType();
        if (realmGet$purchaseType != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, realmGet$purchaseType, false);
        }
        // Each native write passes false as the default flag, marking it as an ordinary write.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.estimateFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.shopStockFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$shopStockFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.carConditionFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carConditionFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.comingToStoreFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.otherFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$otherFlag(), false);
        String realmGet$contactText = ((EstimateDataRealmProxyInterface)object).realmGet$contactText();
        if (realmGet$contactText != null) {
            // Non-null strings are written as they are, and a null leaves the column at its
            // creation value.
            Table.nativeSetString(tableNativePtr, columnInfo.contactTextIndex, rowIndex, realmGet$contactText, false);
        }
        byte[] realmGet$comingToStoreTexts = ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreTexts();
        if (realmGet$comingToStoreTexts != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.comingToStoreTextsIndex, rowIndex, realmGet$comingToStoreTexts, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.purchaseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$purchaseEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.carWarehouseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carWarehouseEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.carDeliveryEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carDeliveryEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.suggestedDayEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedDayEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.suggestedTimeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedTimeEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.estimateTypeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateTypeEnum(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.registerNotifyMailFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$registerNotifyMailFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showTopLeaderFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$showTopLeaderFlag(), false);
        byte[] realmGet$stockIDsShouldSendToCriteo = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDsShouldSendToCriteo();
        if (realmGet$stockIDsShouldSendToCriteo != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsShouldSendToCriteoIndex, rowIndex, realmGet$stockIDsShouldSendToCriteo, false);
        }
        Date realmGet$createDate = ((EstimateDataRealmProxyInterface)object).realmGet$createDate();
        if (realmGet$createDate != null) {
            // Dates are stored as their getTime milliseconds.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createDateIndex, rowIndex, realmGet$createDate.getTime(), false);
        }
        Date realmGet$updateDate = ((EstimateDataRealmProxyInterface)object).realmGet$updateDate();
        if (realmGet$updateDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateDateIndex, rowIndex, realmGet$updateDate.getTime(), false);
        }
        String realmGet$notificationTitle = ((EstimateDataRealmProxyInterface)object).realmGet$notificationTitle();
        if (realmGet$notificationTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationTitleIndex, rowIndex, realmGet$notificationTitle, false);
        }
        String realmGet$notificationImageUrl = ((EstimateDataRealmProxyInterface)object).realmGet$notificationImageUrl();
        if (realmGet$notificationImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationImageUrlIndex, rowIndex, realmGet$notificationImageUrl, false);
        }
        // The row index, either the new row or, for a managed same-path object, its existing one.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer and column info are fetched once, then each
     * object from the iterator is handled like the single-object insert. Objects already in cache
     * are skipped, so an object that appears twice in the iterator is written only once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EstimateData.class);
        long tableNativePtr = table.getNativePtr();
        EstimateDataColumnInfo columnInfo = (EstimateDataColumnInfo) realm.getSchema().getColumnInfo(EstimateData.class);
        long pkColumnIndex = columnInfo.idIndex;
        EstimateData object = null;
        while (objects.hasNext()) {
            object = (EstimateData) objects.next();
            // Objects already placed earlier in this call, or by the caller, are not written
            // again.
            if(!cache.containsKey(object)) {
                // A managed object from the same path is recorded with its existing row index and
                // is not written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((EstimateDataRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
                } else {
                    // Throws in the middle of the batch, by which point objects earlier in the
                    // iterator have already been written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before the field writes, like the single-object insert.
                cache.put(object, rowIndex);
                byte[] realmGet$stockIDs = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDs();
                if (realmGet$stockIDs != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsIndex, rowIndex, realmGet$stockIDs, false);
                }
                byte[] realmGet$purchaseType = ((EstimateDataRealmProxyInterface)object).realmGet$purchaseType();
                if (realmGet$purchaseType != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, realmGet$purchaseType, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.estimateFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.shopStockFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$shopStockFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.carConditionFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carConditionFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.comingToStoreFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.otherFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$otherFlag(), false);
                String realmGet$contactText = ((EstimateDataRealmProxyInterface)object).realmGet$contactText();
                if (realmGet$contactText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contactTextIndex, rowIndex, realmGet$contactText, false);
                }
                byte[] realmGet$comingToStoreTexts = ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreTexts();
                if (realmGet$comingToStoreTexts != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.comingToStoreTextsIndex, rowIndex, realmGet$comingToStoreTexts, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.purchaseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$purchaseEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.carWarehouseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carWarehouseEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.carDeliveryEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carDeliveryEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.suggestedDayEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedDayEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.suggestedTimeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedTimeEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.estimateTypeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateTypeEnum(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.registerNotifyMailFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$registerNotifyMailFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showTopLeaderFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$showTopLeaderFlag(), false);
                byte[] realmGet$stockIDsShouldSendToCriteo = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDsShouldSendToCriteo();
                if (realmGet$stockIDsShouldSendToCriteo != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsShouldSendToCriteoIndex, rowIndex, realmGet$stockIDsShouldSendToCriteo, false);
                }
                Date realmGet$createDate = ((EstimateDataRealmProxyInterface)object).realmGet$createDate();
                if (realmGet$createDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createDateIndex, rowIndex, realmGet$createDate.getTime(), false);
                }
                Date realmGet$updateDate = ((EstimateDataRealmProxyInterface)object).realmGet$updateDate();
                if (realmGet$updateDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateDateIndex, rowIndex, realmGet$updateDate.getTime(), false);
                }
                String realmGet$notificationTitle = ((EstimateDataRealmProxyInterface)object).realmGet$notificationTitle();
                if (realmGet$notificationTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notificationTitleIndex, rowIndex, realmGet$notificationTitle, false);
                }
                String realmGet$notificationImageUrl = ((EstimateDataRealmProxyInterface)object).realmGet$notificationImageUrl();
                if (realmGet$notificationImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notificationImageUrlIndex, rowIndex, realmGet$notificationImageUrl, false);
                }
            }
        }
    }

    /**
     * Works like insert, but a matching id reuses the existing row instead of throwing. Null
     * fields in the object are written as explicit nulls, so older values do not linger in a
     * reused row.
     */
    public static long insertOrUpdate(Realm realm, EstimateData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EstimateData.class);
        long tableNativePtr = table.getNativePtr();
        EstimateDataColumnInfo columnInfo = (EstimateDataColumnInfo) realm.getSchema().getColumnInfo(EstimateData.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((EstimateDataRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
        }
        // Either way rowIndex now names the row to write: the existing one, or a new one keyed by
        // the id.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        byte[] realmGet$stockIDs = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDs();
        if (realmGet$stockIDs != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsIndex, rowIndex, realmGet$stockIDs, false);
        } else {
            // Setting null instead of skipping clears a value left in the same row by an earlier
            // write.
            Table.nativeSetNull(tableNativePtr, columnInfo.stockIDsIndex, rowIndex, false);
        }
        byte[] realmGet$purchaseType = ((EstimateDataRealmProxyInterface)object).realmGet$purchaseType();
        if (realmGet$purchaseType != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, realmGet$purchaseType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, false);
        }
        // Primitive fields are always written, overwriting whatever the reused row held.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.estimateFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.shopStockFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$shopStockFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.carConditionFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carConditionFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.comingToStoreFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.otherFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$otherFlag(), false);
        String realmGet$contactText = ((EstimateDataRealmProxyInterface)object).realmGet$contactText();
        if (realmGet$contactText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contactTextIndex, rowIndex, realmGet$contactText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contactTextIndex, rowIndex, false);
        }
        byte[] realmGet$comingToStoreTexts = ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreTexts();
        if (realmGet$comingToStoreTexts != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.comingToStoreTextsIndex, rowIndex, realmGet$comingToStoreTexts, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.comingToStoreTextsIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.purchaseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$purchaseEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.carWarehouseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carWarehouseEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.carDeliveryEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carDeliveryEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.suggestedDayEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedDayEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.suggestedTimeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedTimeEnum(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.estimateTypeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateTypeEnum(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.registerNotifyMailFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$registerNotifyMailFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showTopLeaderFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$showTopLeaderFlag(), false);
        byte[] realmGet$stockIDsShouldSendToCriteo = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDsShouldSendToCriteo();
        if (realmGet$stockIDsShouldSendToCriteo != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsShouldSendToCriteoIndex, rowIndex, realmGet$stockIDsShouldSendToCriteo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stockIDsShouldSendToCriteoIndex, rowIndex, false);
        }
        Date realmGet$createDate = ((EstimateDataRealmProxyInterface)object).realmGet$createDate();
        if (realmGet$createDate != null) {
            // Non-null dates are stored as their getTime milliseconds, and null clears the column.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createDateIndex, rowIndex, realmGet$createDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createDateIndex, rowIndex, false);
        }
        Date realmGet$updateDate = ((EstimateDataRealmProxyInterface)object).realmGet$updateDate();
        if (realmGet$updateDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateDateIndex, rowIndex, realmGet$updateDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updateDateIndex, rowIndex, false);
        }
        String realmGet$notificationTitle = ((EstimateDataRealmProxyInterface)object).realmGet$notificationTitle();
        if (realmGet$notificationTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationTitleIndex, rowIndex, realmGet$notificationTitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notificationTitleIndex, rowIndex, false);
        }
        String realmGet$notificationImageUrl = ((EstimateDataRealmProxyInterface)object).realmGet$notificationImageUrl();
        if (realmGet$notificationImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notificationImageUrlIndex, rowIndex, realmGet$notificationImageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notificationImageUrlIndex, rowIndex, false);
        }
        // The index of the row that was written, whether it was reused or created.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the table lookups moved out of the loop. Objects already
     * in cache are skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EstimateData.class);
        long tableNativePtr = table.getNativePtr();
        EstimateDataColumnInfo columnInfo = (EstimateDataColumnInfo) realm.getSchema().getColumnInfo(EstimateData.class);
        long pkColumnIndex = columnInfo.idIndex;
        EstimateData object = null;
        while (objects.hasNext()) {
            object = (EstimateData) objects.next();
            // A repeated object in the iterator is written once, on its first occurrence.
            if(!cache.containsKey(object)) {
                // A managed object from the same path is recorded with its existing row index and
                // is not written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((EstimateDataRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // There is no duplicate check: an existing row with this id is simply written
                    // over.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((EstimateDataRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                byte[] realmGet$stockIDs = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDs();
                if (realmGet$stockIDs != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsIndex, rowIndex, realmGet$stockIDs, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.stockIDsIndex, rowIndex, false);
                }
                byte[] realmGet$purchaseType = ((EstimateDataRealmProxyInterface)object).realmGet$purchaseType();
                if (realmGet$purchaseType != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, realmGet$purchaseType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.purchaseTypeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.estimateFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.shopStockFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$shopStockFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.carConditionFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carConditionFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.comingToStoreFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.otherFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$otherFlag(), false);
                String realmGet$contactText = ((EstimateDataRealmProxyInterface)object).realmGet$contactText();
                if (realmGet$contactText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contactTextIndex, rowIndex, realmGet$contactText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contactTextIndex, rowIndex, false);
                }
                byte[] realmGet$comingToStoreTexts = ((EstimateDataRealmProxyInterface)object).realmGet$comingToStoreTexts();
                if (realmGet$comingToStoreTexts != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.comingToStoreTextsIndex, rowIndex, realmGet$comingToStoreTexts, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.comingToStoreTextsIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.purchaseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$purchaseEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.carWarehouseEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carWarehouseEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.carDeliveryEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$carDeliveryEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.suggestedDayEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedDayEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.suggestedTimeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$suggestedTimeEnum(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.estimateTypeEnumIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$estimateTypeEnum(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.registerNotifyMailFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$registerNotifyMailFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showTopLeaderFlagIndex, rowIndex, ((EstimateDataRealmProxyInterface)object).realmGet$showTopLeaderFlag(), false);
                byte[] realmGet$stockIDsShouldSendToCriteo = ((EstimateDataRealmProxyInterface)object).realmGet$stockIDsShouldSendToCriteo();
                if (realmGet$stockIDsShouldSendToCriteo != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.stockIDsShouldSendToCriteoIndex, rowIndex, realmGet$stockIDsShouldSendToCriteo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.stockIDsShouldSendToCriteoIndex, rowIndex, false);
                }
                Date realmGet$createDate = ((EstimateDataRealmProxyInterface)object).realmGet$createDate();
                if (realmGet$createDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createDateIndex, rowIndex, realmGet$createDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createDateIndex, rowIndex, false);
                }
                Date realmGet$updateDate = ((EstimateDataRealmProxyInterface)object).realmGet$updateDate();
                if (realmGet$updateDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updateDateIndex, rowIndex, realmGet$updateDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updateDateIndex, rowIndex, false);
                }
                String realmGet$notificationTitle = ((EstimateDataRealmProxyInterface)object).realmGet$notificationTitle();
                if (realmGet$notificationTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notificationTitleIndex, rowIndex, realmGet$notificationTitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.notificationTitleIndex, rowIndex, false);
                }
                String realmGet$notificationImageUrl = ((EstimateDataRealmProxyInterface)object).realmGet$notificationImageUrl();
                if (realmGet$notificationImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notificationImageUrlIndex, rowIndex, realmGet$notificationImageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.notificationImageUrlIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into an unmanaged EstimateData, honouring a depth limit. Results are
     * shared through cache, so an object reached more than once produces a single copy.
     */
    public static EstimateData createDetachedCopy(EstimateData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, the top object at depth 0 is copied, while any call at depth 1
        // returns null. A null input also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cache entry remembers the shallowest depth at which its object was copied.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EstimateData unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EstimateData();
            // Not cached yet: cache the new unmanaged copy at the current depth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuses cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object cached at minDepth 1 and reached again at depth 2 returns the
                // earlier copy as it is.
                return (EstimateData)cachedObject.object;
            }
            // Reached at a shallower depth than before, for example 0 after 1: the same instance
            // is filled again and minDepth is lowered.
            unmanagedObject = (EstimateData) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        EstimateDataRealmProxyInterface unmanagedCopy = (EstimateDataRealmProxyInterface) unmanagedObject;
        EstimateDataRealmProxyInterface realmSource = (EstimateDataRealmProxyInterface) realmObject;
        // Unlike copy and update, the id is set here, because the target is an unmanaged
        // EstimateData rather than a proxy with a primary-key guard.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$stockIDs(realmSource.realmGet$stockIDs());
        unmanagedCopy.realmSet$purchaseType(realmSource.realmGet$purchaseType());
        unmanagedCopy.realmSet$estimateFlag(realmSource.realmGet$estimateFlag());
        unmanagedCopy.realmSet$shopStockFlag(realmSource.realmGet$shopStockFlag());
        unmanagedCopy.realmSet$carConditionFlag(realmSource.realmGet$carConditionFlag());
        unmanagedCopy.realmSet$comingToStoreFlag(realmSource.realmGet$comingToStoreFlag());
        unmanagedCopy.realmSet$otherFlag(realmSource.realmGet$otherFlag());
        unmanagedCopy.realmSet$contactText(realmSource.realmGet$contactText());
        unmanagedCopy.realmSet$comingToStoreTexts(realmSource.realmGet$comingToStoreTexts());
        unmanagedCopy.realmSet$purchaseEnum(realmSource.realmGet$purchaseEnum());
        unmanagedCopy.realmSet$carWarehouseEnum(realmSource.realmGet$carWarehouseEnum());
        unmanagedCopy.realmSet$carDeliveryEnum(realmSource.realmGet$carDeliveryEnum());
        unmanagedCopy.realmSet$suggestedDayEnum(realmSource.realmGet$suggestedDayEnum());
        unmanagedCopy.realmSet$suggestedTimeEnum(realmSource.realmGet$suggestedTimeEnum());
        unmanagedCopy.realmSet$estimateTypeEnum(realmSource.realmGet$estimateTypeEnum());
        unmanagedCopy.realmSet$registerNotifyMailFlag(realmSource.realmGet$registerNotifyMailFlag());
        unmanagedCopy.realmSet$showTopLeaderFlag(realmSource.realmGet$showTopLeaderFlag());
        unmanagedCopy.realmSet$stockIDsShouldSendToCriteo(realmSource.realmGet$stockIDsShouldSendToCriteo());
        unmanagedCopy.realmSet$createDate(realmSource.realmGet$createDate());
        unmanagedCopy.realmSet$updateDate(realmSource.realmGet$updateDate());
        unmanagedCopy.realmSet$notificationTitle(realmSource.realmGet$notificationTitle());
        unmanagedCopy.realmSet$notificationImageUrl(realmSource.realmGet$notificationImageUrl());

        // Returns the unmanaged copy, which is the same instance the cache holds.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing managed object with the values from newObject, except
     * the id, which already matches because the row was found by it.
     */
    static EstimateData update(Realm realm, EstimateData realmObject, EstimateData newObject, Map<RealmModel, RealmObjectProxy> cache) {
        EstimateDataRealmProxyInterface realmObjectTarget = (EstimateDataRealmProxyInterface) realmObject;
        EstimateDataRealmProxyInterface realmObjectSource = (EstimateDataRealmProxyInterface) newObject;
        // A null in a required source field makes its setter throw partway, leaving the fields
        // before it already updated.
        realmObjectTarget.realmSet$stockIDs(realmObjectSource.realmGet$stockIDs());
        realmObjectTarget.realmSet$purchaseType(realmObjectSource.realmGet$purchaseType());
        realmObjectTarget.realmSet$estimateFlag(realmObjectSource.realmGet$estimateFlag());
        realmObjectTarget.realmSet$shopStockFlag(realmObjectSource.realmGet$shopStockFlag());
        realmObjectTarget.realmSet$carConditionFlag(realmObjectSource.realmGet$carConditionFlag());
        realmObjectTarget.realmSet$comingToStoreFlag(realmObjectSource.realmGet$comingToStoreFlag());
        realmObjectTarget.realmSet$otherFlag(realmObjectSource.realmGet$otherFlag());
        realmObjectTarget.realmSet$contactText(realmObjectSource.realmGet$contactText());
        realmObjectTarget.realmSet$comingToStoreTexts(realmObjectSource.realmGet$comingToStoreTexts());
        realmObjectTarget.realmSet$purchaseEnum(realmObjectSource.realmGet$purchaseEnum());
        realmObjectTarget.realmSet$carWarehouseEnum(realmObjectSource.realmGet$carWarehouseEnum());
        realmObjectTarget.realmSet$carDeliveryEnum(realmObjectSource.realmGet$carDeliveryEnum());
        realmObjectTarget.realmSet$suggestedDayEnum(realmObjectSource.realmGet$suggestedDayEnum());
        realmObjectTarget.realmSet$suggestedTimeEnum(realmObjectSource.realmGet$suggestedTimeEnum());
        realmObjectTarget.realmSet$estimateTypeEnum(realmObjectSource.realmGet$estimateTypeEnum());
        realmObjectTarget.realmSet$registerNotifyMailFlag(realmObjectSource.realmGet$registerNotifyMailFlag());
        realmObjectTarget.realmSet$showTopLeaderFlag(realmObjectSource.realmGet$showTopLeaderFlag());
        realmObjectTarget.realmSet$stockIDsShouldSendToCriteo(realmObjectSource.realmGet$stockIDsShouldSendToCriteo());
        realmObjectTarget.realmSet$createDate(realmObjectSource.realmGet$createDate());
        realmObjectTarget.realmSet$updateDate(realmObjectSource.realmGet$updateDate());
        realmObjectTarget.realmSet$notificationTitle(realmObjectSource.realmGet$notificationTitle());
        realmObjectTarget.realmSet$notificationImageUrl(realmObjectSource.realmGet$notificationImageUrl());
        // Returns the managed object that was passed in, now holding the new values.
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EstimateData = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stockIDs:");
        // StringBuilder.append(Object) on a byte array adds the array's type and identity hash,
        // not its bytes.
        stringBuilder.append(realmGet$stockIDs());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaseType:");
        stringBuilder.append(realmGet$purchaseType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{estimateFlag:");
        stringBuilder.append(realmGet$estimateFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shopStockFlag:");
        stringBuilder.append(realmGet$shopStockFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{carConditionFlag:");
        stringBuilder.append(realmGet$carConditionFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comingToStoreFlag:");
        stringBuilder.append(realmGet$comingToStoreFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherFlag:");
        stringBuilder.append(realmGet$otherFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contactText:");
        stringBuilder.append(realmGet$contactText());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comingToStoreTexts:");
        stringBuilder.append(realmGet$comingToStoreTexts());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaseEnum:");
        stringBuilder.append(realmGet$purchaseEnum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{carWarehouseEnum:");
        stringBuilder.append(realmGet$carWarehouseEnum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{carDeliveryEnum:");
        stringBuilder.append(realmGet$carDeliveryEnum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{suggestedDayEnum:");
        stringBuilder.append(realmGet$suggestedDayEnum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{suggestedTimeEnum:");
        stringBuilder.append(realmGet$suggestedTimeEnum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{estimateTypeEnum:");
        stringBuilder.append(realmGet$estimateTypeEnum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registerNotifyMailFlag:");
        stringBuilder.append(realmGet$registerNotifyMailFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showTopLeaderFlag:");
        stringBuilder.append(realmGet$showTopLeaderFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stockIDsShouldSendToCriteo:");
        stringBuilder.append(realmGet$stockIDsShouldSendToCriteo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createDate:");
        // Dates are shown using Date.toString.
        stringBuilder.append(realmGet$createDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updateDate:");
        stringBuilder.append(realmGet$updateDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationTitle:");
        // The optional strings are shown as the text null when they are absent.
        stringBuilder.append(realmGet$notificationTitle() != null ? realmGet$notificationTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationImageUrl:");
        stringBuilder.append(realmGet$notificationImageUrl() != null ? realmGet$notificationImageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Example: for row index 5, the last step adds (int)(5 ^ (5 >>> 32)) = 5 to 31 times the
        // running value. For larger indices, the XOR folds the high 32 bits into the int.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an unmanaged EstimateData never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        EstimateDataRealmProxy aEstimateData = (EstimateDataRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEstimateData.proxyState.getRealm$realm().getPath();
        // A null-safe path comparison, in which two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEstimateData.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Rows are compared by index within the table already matched above.
        if (proxyState.getRow$realm().getIndex() != aEstimateData.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The name of the table's schema entry, which also matches the name given to the schema
     * builder and used for the column-info lookup.
     */
    public static String getSimpleClassName() {
        return "EstimateData";
    }
}
