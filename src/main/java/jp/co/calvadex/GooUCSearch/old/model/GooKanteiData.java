package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Appraisal data for one car. The list parse fills the flag, star, exterior and interior IDs and
 * kikan; the detail parse also fills the kikan ID, the kokkaku fields and the date.
 */
public class GooKanteiData extends AbstractDataModel {
	protected boolean isKantei = false; // グー鑑定?
	protected double  mStar = 0;        // 鑑定星
    protected int mSyataiId = 0;        // 鑑定外装ID
    protected int mNaisouId = 0;        // 鑑定内装ID
	protected int mKikanId = 0;         // 鑑定機関ID
	protected int mKokkakuId = 0;       // 鑑定国格ID
	protected String mKikan = null;     // 鑑定機関
	protected String mKokkaku = null;   // 鑑定国格
    protected String mKanteiDate = null; // 鑑定（書）発行日
	
	/**
	 * Protected so outside code goes through the factories. Fields keep their defaults, including
	 * null strings, until parsed.
	 */
	protected GooKanteiData() {}
	/**
	 * 	 グード共通 : JSONObjから GooKanteiDataを生成する
	 * @param item JSONObject
	 * @param parent CarDetailData
	 * @return GooKanteiData
	 */
	public static GooKanteiData parseFromJSON(JSONObject item, Serializable parent) {
		final GooKanteiData kantei = new GooKanteiData();
		// Only a hosyou_flg of exactly 2 marks the car as appraised; a missing or different value
		// gives false.
		kantei.isKantei = (item.optInt("hosyou_flg") == 2);
		// optDouble yields NaN when kantei_star is missing or not a number, so anything comparing
		// stars must allow for NaN.
		kantei.mStar = item.optDouble("kantei_star");

        int syataiId = item.optInt("kantei_syatai_id");
        // Clamped so the ID always lands in 0..5: -1 becomes 0, 7 becomes 5, and a missing value
        // stays 0.
        if(syataiId < 0) {
            syataiId = 0;
        } else if(5 < syataiId) {
            syataiId = 5;
        }
        kantei.mSyataiId = syataiId;

        // Same 0..5 clamp as the exterior ID.
        int naisouId = item.optInt("kantei_naisou_id");
        if(naisouId < 0) {
            naisouId = 0;
        } else if(5 < naisouId) {
            naisouId = 5;
        }
        kantei.mNaisouId = naisouId;

		// A missing value gives an empty string, not null.
		kantei.mKikan = item.optString("kantei_kikan");
		kantei.mParent = parent;
		return kantei;
	}
	/**
	 * 車種グード詳細専用 JSONObjからGooKanteiDataを生成する
	 * @param item JSONObject
	 * @param parent CarDetailData
	 * @return GooKanteiData
	 */
	public static GooKanteiData parseDetailFromJson(JSONObject item, Serializable parent)
	{
		// Detail fields are set on top of the common parse. The kokkaku and date strings become
		// empty when missing, rather than keeping their null default.
		final GooKanteiData kantei = parseFromJSON(item, parent);
		kantei.mKikanId = item.optInt("kantei_kikan_id");
		kantei.mKokkakuId = item.optInt("kantei_kokkaku_id");
		kantei.mKokkaku = item.optString("kantei_kokkaku");
        kantei.mKanteiDate = item.optString("kantei_date");
		return kantei;
	}

    /**
     * 他クラスで簡単にインスタンスを作成する用
     * @return GooKanteiData
     */
    public static GooKanteiData create() {
        return new GooKanteiData();
    }

	/**
	 * 一覧表、グード一覧表、おすすめ車種専用
	 * @return  鑑定フラグ
	 */
	public boolean isKantei() {
		return isKantei;
	}
	/**
	 * 一覧表、グード一覧表、おすすめ車種専用
	 * @return  鑑定の星数
	 */
	public double getStar() {
		return mStar;
	}
    /**
     * 一覧表、グード一覧表、おすすめ車種専用
     * @return 鑑定外装ID
     */
    public int getSyataiId() {
        return mSyataiId;
    }
    /**
     * 一覧表、グード一覧表、おすすめ車種専用
     * @return 鑑定内装ID
     */
    public int getNaisouId() {
        return mNaisouId;
    }
	/**
	 * 車種グード詳細専用
	 * @return 鑑定機関ID
	 */
	public int getKikanId() {
		return mKikanId;
	}
	/**
	 * 車種グード詳細専用
     * @return 国格ID
	 */
	public int getKokkakuId() {
		return mKokkakuId;
	}
	/**
	 * @return 鑑定機関
	 */
	public String getKikan() {
		return mKikan;
	}
	/**
	 * 車種グード詳細専用すべて
	 * @return 国格
	 */
	public String getKokkaku() {
		return mKokkaku;
	}
	/**
	 * 車種グード詳細専用すべて
	 * @return 鑑定（書）発行日
	 */
	public String getKanteiDate() {
		return mKanteiDate;
	}

}
