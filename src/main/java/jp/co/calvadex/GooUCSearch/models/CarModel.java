/*
 * Holds one used-car stock listing decoded from a JSON object. It has flat scalar fields plus
 * lists of images, loans, movies and packages, and each list is built by handing every array
 * element to that element type's own constructor. The JSON constructor reads every value with the
 * lenient opt accessors, so a missing key becomes 0, false or an empty string instead of an error.
 * The no-argument constructor sets the same defaults by hand. Derived predicates such as
 * isCertificate, isCallNote, isPackage and isEstimateCar combine fields, and the list getters
 * return the stored lists themselves rather than copies.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * Mutable bean in which most scalars have a getter and a setter. The exceptions are inspectionAd,
 * inspectJpn, debutDate and debutDateJpn, which have getters only, so their values can come only
 * from the JSON constructor.
 */
public class CarModel extends BaseModel {
    private int accreditationBodyCd;
    private String address1;
    private String address2;
    private int areaCd;
    private boolean askPriceFlg;
    private boolean autoReplyFlg;
    private String brandName;
    private int carCd;
    private String clientId;
    private String clientName;
    /**
     * Holds an empty string when the JSON value is missing or explicitly null; isCallNote is the
     * test for whether a usable number is present.
     */
    private String callnoteNumber;
    private int estimateType;
    private boolean foreignCarFlg;
    private int gooAppraisalExteriorCd;
    private int gooAppraisalInteriorCd;
    private String gooAppraisalOrgan;
    private boolean gooGuaranteePhotoFlg;
    private boolean gooPlusFlg;
    private int gooWarrantyType;
    private String goocarId;
    private int gooponType;
    private String guaranteePhotoName;
    private boolean idcarFlg;
    /**
     * The list fields are initialised here as well as in the constructors. Even the JSON
     * constructor on null input therefore leaves them as empty lists rather than null.
     */
    private List<StockImage> stockImages = new ArrayList<StockImage>();
	private String inspection;
    private List<LoanModel> loans = new ArrayList<LoanModel>();
    private String mileage;
    private List<StockMovie> movies = new ArrayList<StockMovie>();
    private boolean otherGuaranteePhotoFlg;
    private List<StockPackage> stockPackages = new ArrayList<StockPackage>();
    private boolean soldoutFlg;
    private String stockId;
    private String totalPrice;
    private int warrantyType;
    /**
     * Runtime-only flag that no JSON key sets; only setExpired changes it, and it gates
     * isEstimateCar.
     */
    private boolean isExpired;
	private String inspectionAd;	//点検・整備記録簿の状態
	private String inspectJpn;
	private String debutDate;		//初年度登録
	private String debutDateJpn;
    private String certificationCd;
    private String certificationName;
    private boolean reserveClientFlg;
    private boolean reserveTestDrivingFlg;
    private boolean reserveTestRideFlg;

    /**
     * Sets every string to "" and every number or flag to 0 or false, which is what the opt
     * accessors return for absent keys, so a default model matches one parsed from an empty
     * object. The movies list is not reassigned here and keeps its field initializer.
     */
    public CarModel() {
        accreditationBodyCd = 0;
        address1 = "";
        address2 = "";
        areaCd = 0;
        askPriceFlg = false;
        autoReplyFlg = false;
        brandName = "";
        carCd = 0;
        certificationCd = "";
        certificationName = "";
        clientId = "";
        clientName = "";
        callnoteNumber = "";
        estimateType = 0;
        foreignCarFlg = false;
        gooAppraisalExteriorCd = 0;
        gooAppraisalInteriorCd = 0;
        gooAppraisalOrgan = "";
        gooGuaranteePhotoFlg = false;
        gooPlusFlg = false;
        gooWarrantyType = 0;
        goocarId = "";
        gooponType = 0;
        guaranteePhotoName = "";
        idcarFlg = false;
        stockImages = new ArrayList<StockImage>();
        inspection = "";
        loans = new ArrayList<LoanModel>();
        mileage = "";
        otherGuaranteePhotoFlg = false;
        stockPackages = new ArrayList<StockPackage>();
        soldoutFlg = false;
        stockId = "";
        totalPrice = "";
        warrantyType = 0;
        isExpired = false;
        reserveClientFlg = false;
        reserveTestDrivingFlg = false;
        reserveTestRideFlg = false;
        inspectionAd = "";
        inspectJpn = "";
        debutDate = "";
        debutDateJpn = "";
    }

    /**
     * Maps snake_case JSON keys one to one onto the fields. Absent or uncoercible scalar values
     * fall back to 0, false or "" through the opt accessors, so a bad scalar never throws. The key
     * order here does not matter, because each read is independent.
     */
    public CarModel(JSONObject jsonObject) {
        // On null input nothing is assigned, so the String fields stay null, unlike after the
        // no-argument constructor, while the list fields keep their empty initial lists.
        if (jsonObject == null) {
            return;
        }
        accreditationBodyCd = jsonObject.optInt("accreditation_body_cd");
        address1 = jsonObject.optString("address1");
        address2 = jsonObject.optString("address2");
        areaCd = jsonObject.optInt("area_cd");
        askPriceFlg = jsonObject.optBoolean("ask_price_flg");
        autoReplyFlg = jsonObject.optBoolean("auto_reply_flg");
        brandName = jsonObject.optString("brand_name");
        carCd = jsonObject.optInt("car_cd");
        certificationCd = jsonObject.optString("certification_cd");
        certificationName = jsonObject.optString("certification_name");
        clientId = jsonObject.optString("client_id");
        clientName = jsonObject.optString("client_name");
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // stores an empty string.
        callnoteNumber = jsonObject.isNull("callnote_number") ? "" : jsonObject.optString("callnote_number");
        estimateType = jsonObject.optInt("estimate_type");
        foreignCarFlg = jsonObject.optBoolean("foreign_car_flg");
        gooAppraisalExteriorCd = jsonObject.optInt("goo_appraisal_exterior_cd");
        gooAppraisalInteriorCd = jsonObject.optInt("goo_appraisal_interior_cd");
        gooAppraisalOrgan = jsonObject.optString("goo_appraisal_organ");
        gooGuaranteePhotoFlg = jsonObject.optBoolean("goo_guarantee_photo_flg");
        gooPlusFlg = jsonObject.optBoolean("goo_plus_flg");
        gooWarrantyType = jsonObject.optInt("goo_warranty_type");
        goocarId = jsonObject.optString("goocar_id");
        gooponType = jsonObject.optInt("goopon_type");
        guaranteePhotoName = jsonObject.optString("guarantee_photo_name");
        idcarFlg = jsonObject.optBoolean("idcar_flg");
        // Each array replaces its list only when present; when the key is absent or is not an
        // array, the empty list from the field initializer stays. For an images array of two
        // objects, the list gets two StockImage entries in array order.
        JSONArray imagesJsonArray = jsonObject.optJSONArray("images");
        if(imagesJsonArray != null) {
            List<StockImage>list = new ArrayList<StockImage>();
            for(int i=0; i<imagesJsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // still passed on, so the list length equals the array length for every array.
                JSONObject json = imagesJsonArray.optJSONObject(i);
                list.add(new StockImage(json));
            }
            stockImages = list;
        }
       	inspection = jsonObject.optString("inspection");
       	// Same pattern as images: a present array replaces the default list with one LoanModel per
       	// element, in order.
       	JSONArray loansJsonArray = jsonObject.optJSONArray("loans");
       	if(loansJsonArray != null) {
       		List<LoanModel> list = new ArrayList<LoanModel>();
       		for(int i=0; i<loansJsonArray.length(); i++) {
       			JSONObject json = loansJsonArray.optJSONObject(i);
       			list.add(new LoanModel(json));
       		}
       		loans = list;
       	}
        mileage = jsonObject.optString("mileage");
        // Movies follow the same replace-only-when-present rule, one StockMovie per element.
        JSONArray moviesJsonArray = jsonObject.optJSONArray("movies");
        if(moviesJsonArray != null) {
            List<StockMovie> list = new ArrayList<StockMovie>();
            for(int i=0; i<moviesJsonArray.length(); i++) {
                JSONObject json = moviesJsonArray.optJSONObject(i);
                list.add(new StockMovie(json));
            }
            movies = list;
        }
        otherGuaranteePhotoFlg = jsonObject.optBoolean("other_guarantee_photo_flg");
        // Packages fill stockPackages, which isPackage later tests for emptiness.
        JSONArray packagesJsonArray = jsonObject.optJSONArray("packages");
        if(packagesJsonArray != null) {
            List<StockPackage> list = new ArrayList<StockPackage>();
            for(int i=0; i<packagesJsonArray.length(); i++) {
                JSONObject json = packagesJsonArray.optJSONObject(i);
                list.add(new StockPackage(json));
            }
            stockPackages = list;
        }
        soldoutFlg = jsonObject.optBoolean("soldout_flg");
       	stockId = jsonObject.optString("stock_id");
       	totalPrice = jsonObject.optString("total_price");
       	warrantyType = jsonObject.optInt("warranty_type");
       	// Reset explicitly rather than read from JSON, so a freshly parsed listing is never
       	// expired.
       	isExpired = false;

        reserveClientFlg = jsonObject.optBoolean("reserve_client_flg");
        reserveTestDrivingFlg = jsonObject.optBoolean("reserve_test_driving_flg");
        reserveTestRideFlg = jsonObject.optBoolean("reserve_test_ride_flg");
        
        inspectionAd = jsonObject.optString("inspection_ad");
        inspectJpn = jsonObject.optString("inspect_jpn");
        debutDate = jsonObject.optString("debut_date");
        debutDateJpn = jsonObject.optString("debut_date_jpn");
    }
    
    public int getAccreditationBodyCd() {
        return accreditationBodyCd;
    }
    public void setAccreditationBodyCd(int accreditationBodyCd) {
        this.accreditationBodyCd = accreditationBodyCd;
    }
    public String getAddress1() {
        return address1;
    }
    public void setAddress1(String address1) {
        this.address1 = address1;
    }
    public String getAddress2() {
        return address2;
    }
    public void setAddress2(String address2) {
        this.address2 = address2;
    }
    public int getAreaCd() {
        return areaCd;
    }
    public void setAreaCd(int areaCd) {
        this.areaCd = areaCd;
    }
    public boolean isAskPriceFlg() {
        return askPriceFlg;
    }
    public void setAskPriceFlg(boolean askPriceFlg) {
        this.askPriceFlg = askPriceFlg;
    }
    public boolean isAutoReplyFlg() {
        return autoReplyFlg;
    }
    public void setAutoReplyFlg(boolean autoReplyFlg) {
        this.autoReplyFlg = autoReplyFlg;
    }
    public String getBrandName() {
        return brandName;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    public int getCarCd() {
        return carCd;
    }
    public void setCarCd(int carCd) {
        this.carCd = carCd;
    }

    public String getCertificationCd() {
        return certificationCd;
    }

    public void setCertificationCd(String certificationCd) {
        this.certificationCd = certificationCd;
    }

    /**
     * Accepts the certification code only when it is neither the literal text "null" nor blank by
     * jsoup's isBlank. For example "A1" gives true, while "", "  " and "null" give false. A null
     * field also gives false, because the equals test is null-safe and isBlank treats null as
     * blank.
     */
    public boolean isCertificate(){
	    return !"null".equals(certificationCd) && !StringUtil.isBlank(certificationCd);
    }

    public String getCertificationName() {
        return certificationName;
    }

    public void setCertificationName(String certificationName) {
        this.certificationName = certificationName;
    }

    public String getClientId() {
        return clientId;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public String getClientName() {
        return clientName;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
    public String getCallnoteNumber() {
       	return callnoteNumber;
    }
    public void setCallnoteNumber(String callnoteNumber) {
       	this.callnoteNumber = callnoteNumber;
    }

	/**
	 * Same two-part test as isCertificate, but it uses the framework's own StringUtil.isEmpty
	 * instead of jsoup's isBlank, so whitespace-only handling depends on that helper.
	 */
	public boolean isCallNote() {
		return !"null".equals(callnoteNumber) && !com.teldarel.framework.utilitys.StringUtil.isEmpty(callnoteNumber);
	}

    public int getEstimateType() {
        return estimateType;
    }
    public void setEstimateType(int estimateType) {
        this.estimateType = estimateType;
    }
	/**
	 * True only for estimateType 2. Other non-zero types still count for isEstimateCar but not
	 * here.
	 */
	public boolean isSpeedEstimate() {
		return estimateType == 2;
	}
    public boolean isForeignCarFlg() {
        return foreignCarFlg;
    }
    public void setForeignCarFlg(boolean foreignCarFlg) {
        this.foreignCarFlg = foreignCarFlg;
    }
    public int getGooAppraisalExteriorCd() {
        return gooAppraisalExteriorCd;
    }
    public void setGooAppraisalExteriorCd(int gooAppraisalExteriorCd) {
        this.gooAppraisalExteriorCd = gooAppraisalExteriorCd;
    }
    public int getGooAppraisalInteriorCd() {
        return gooAppraisalInteriorCd;
    }
    public void setGooAppraisalInteriorCd(int gooAppraisalInteriorCd) {
        this.gooAppraisalInteriorCd = gooAppraisalInteriorCd;
    }
    public String getGooAppraisalOrgan() {
        return gooAppraisalOrgan;
    }
    public void setGooAppraisalOrgan(String gooAppraisalOrgan) {
        this.gooAppraisalOrgan = gooAppraisalOrgan;
    }
    public boolean isGooGuaranteePhotoFlg() {
        return gooGuaranteePhotoFlg;
    }
    public void setGooGuaranteePhotoFlg(boolean gooGuaranteePhotoFlg) {
        this.gooGuaranteePhotoFlg = gooGuaranteePhotoFlg;
    }
    public boolean isGooPlusFlg() {
        return gooPlusFlg;
    }
    public void setGooPlusFlg(boolean gooPlusFlg) {
        this.gooPlusFlg = gooPlusFlg;
    }
    public int getGooWarrantyType() {
        return gooWarrantyType;
    }
    public void setGooWarrantyType(int gooWarrantyType) {
        this.gooWarrantyType = gooWarrantyType;
    }
	/**
	 * True only when gooWarrantyType equals 9.
	 */
	public boolean isGooWarrantyAppend() {
		return gooWarrantyType == 9;
	}
	/**
	 * Reads warrantyType, not gooWarrantyType, and is true only when it equals 2. setWarrantyType
	 * therefore changes its result, while setGooWarrantyType does not.
	 */
	public boolean isGooKantei() {
		return warrantyType == 2;
	}
    public String getGoocarId() {
        return goocarId;
    }
    public void setGoocarId(String goocarId) {
        this.goocarId = goocarId;
    }
    public int getGooponType() {
        return gooponType;
    }
    public void setGooponType(int gooponType) {
        this.gooponType = gooponType;
    }
    public String getGuaranteePhotoName() {
        return guaranteePhotoName;
    }
    public void setGuaranteePhotoName(String guaranteePhotoName) {
        this.guaranteePhotoName = guaranteePhotoName;
    }
    public boolean isIdcarFlg() {
        return idcarFlg;
    }
    public void setIdcarFlg(boolean idcarFlg) {
        this.idcarFlg = idcarFlg;
    }
    /**
     * The setter and getter have different names (setStockImages, getImages), but both work on
     * stockImages. getImages returns the stored list itself, so changes a caller makes to it
     * change this model.
     */
    public void setStockImages(List<StockImage> stockImages) {
        this.stockImages = stockImages;
    }
    public List<StockImage> getImages() {
        return stockImages;
    }
    public String getInspection() {
        return inspection;
    }
    public void setInspection(String inspection) {
        this.inspection = inspection;
    }
    public List<LoanModel> getLoans() {
        return loans;
    }
    public void setLoans(List<LoanModel> loans) {
        this.loans = loans;
    }
    public String getMileage() {
        return mileage;
    }
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
    public List<StockMovie> getMovies() {
        return movies;
    }
    public void setMovies(List<StockMovie> movies) {
        this.movies = movies;
    }
    public boolean isOtherGuaranteePhotoFlg() {
        return otherGuaranteePhotoFlg;
    }
    public void setOtherGuaranteePhotoFlg(boolean otherGuaranteePhotoFlg) {
        this.otherGuaranteePhotoFlg = otherGuaranteePhotoFlg;
    }
    public void setStockPackages(List<StockPackage> stockPackages) {
        this.stockPackages = stockPackages;
    }
    /**
     * Returns the stored package list itself, paired with setStockPackages; callers that mutate it
     * also change what isPackage reports.
     */
    public List<StockPackage> getPackages() {
        return stockPackages;
    }
	/**
	 * True when at least one package was parsed or set. It relies on stockPackages being non-null,
	 * which both constructors ensure.
	 */
	public boolean isPackage() {
		return !stockPackages.isEmpty();
	}
    public boolean isSoldoutFlg() {
        return soldoutFlg;
    }
    public void setSoldoutFlg(boolean soldoutFlg) {
        this.soldoutFlg = soldoutFlg;
    }
    public String getStockId() {
        return stockId;
    }
    public void setStockId(String stockId) {
        this.stockId = stockId;
    }
    public String getTotalPrice() {
        return totalPrice;
    }
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
    public int getWarrantyType() {
        return warrantyType;
    }
    public void setWarrantyType(int warrantyType) {
        this.warrantyType = warrantyType;
    }
	public boolean isExpired() {
		return isExpired;
	}
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	/**
	 * Needs all three conditions: not expired, not sold out, and a non-zero estimateType. For
	 * example, estimateType 1 with soldoutFlg true gives false, and estimateType 2 on an
	 * unexpired, unsold car gives true.
	 */
	public boolean isEstimateCar() {
		return !isExpired && !soldoutFlg && estimateType!=0;
	}

    public boolean isReserveClientFlg() {
        return reserveClientFlg;
    }

    public void setReserveClientFlg(boolean reserveClientFlg) {
        this.reserveClientFlg = reserveClientFlg;
    }

    public boolean isReserveTestDrivingFlg() {
        return reserveTestDrivingFlg;
    }

    public void setReserveTestDrivingFlg(boolean reserveTestDrivingFlg) {
        this.reserveTestDrivingFlg = reserveTestDrivingFlg;
    }

    public boolean isReserveTestRideFlg() {
        return reserveTestRideFlg;
    }

    public void setReserveTestRideFlg(boolean reserveTestRideFlg) {
        this.reserveTestRideFlg = reserveTestRideFlg;
    }

	/**
	 * This getter and the three below have no setters. Their values come only from the JSON
	 * constructor, or stay "" after the no-argument one.
	 */
	public String getDebutDate() {
		return debutDate;
	}

	public String getDebutDateJpn() {
		return debutDateJpn;
	}

	public String getInspectionAd() {
		return inspectionAd;
	}

	public String getInspectJpn() {
		return inspectJpn;
	}
}
