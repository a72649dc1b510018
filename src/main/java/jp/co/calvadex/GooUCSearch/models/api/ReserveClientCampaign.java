/*
 * Parses a campaign block from a JSON object: a flag plus image, header, title, term and text
 * strings. Each string field becomes an empty string when its key is missing or JSON null, so the
 * getters return non-null values after a non-null object is parsed. A null object leaves every
 * string null and the flag false.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;
import com.teldarel.framework.utilitys.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveClientCampaign extends BaseModel {

	private static final String CAMPAIGN_IMAGE= "reserve_campaign_image";
	private static final String CAMPAIGN_HEADER = "reserve_campaign_header";
	private static final String CAMPAIGN_TITLE = "reserve_campaign_title";
	private static final String CAMPAIGN_TERM = "reserve_campaign_term";
	private static final String CAMPAIGN_TEXT = "reserve_campaign_text";

	private boolean flg;
	private String image;
	private String header;
	private String title;
	private String term;
	private String text;

	public ReserveClientCampaign(JSONObject json) {
		if(json == null)
			return;

		// optBoolean gives false for a missing key and also accepts the strings "true" and
		// "false".
		flg = json.optBoolean("reserve_campaign_flg");
		if(json.isNull("reserve_campaign_image")) {
			image = "";
		} else {
			image = json.optString(CAMPAIGN_IMAGE);
		}

		// The header is taken only when its value is a JSON string; a number, object or array
		// leaves it empty. The other fields go through optString, which turns such values into
		// text. Any JSONException is logged, and the header stays empty.
		header = "";
		try {
			if (!json.isNull(CAMPAIGN_HEADER)) {
				if (json.get(CAMPAIGN_HEADER) instanceof String) {
					header = json.optString(CAMPAIGN_HEADER);
				}
			}
		} catch (JSONException ignore) {
			LogUtil.e(ignore);
		}

		if(json.isNull(CAMPAIGN_TITLE)) {
			title = "";
		} else {
			title = json.optString(CAMPAIGN_TITLE);
		}

		if(json.isNull(CAMPAIGN_TERM)) {
			term = "";
		} else {
			term = json.optString(CAMPAIGN_TERM);
		}

		if(json.isNull(CAMPAIGN_TEXT)) {
			text = "";
		} else {
			text = json.optString(CAMPAIGN_TEXT);
		}
	}

	public boolean isFlg() {
		return flg;
	}

	public void setFlg(boolean flg) {
		this.flg = flg;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// Every value, the boolean flag included, is wrapped in single quotes for logging.
		return "ReserveClientCampaign{" +
				"flg='" + flg + '\'' +
				", image='" + image + '\'' +
				", header='" + header + '\'' +
				", title='" + title + '\'' +
				", term='" + term + '\'' +
				", text='" + text + '\'' +
				'}';
	}
}
