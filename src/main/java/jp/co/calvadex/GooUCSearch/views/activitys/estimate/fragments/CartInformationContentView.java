/*
 * Renders one car in an estimate cart. setData copies values from a StockDetailModel into fields,
 * and updateViews then fills the inflated layout: image, new/update badge, title, prices and,
 * outside loan estimates, the package radio rows and the delete button. selectedPackageType is
 * shared state: 0 means the base price, and n means packages.get(n - 1). Radio clicks write it,
 * and updatePriceViews reads it and may reset it. changeMoreViews opens or closes the detail
 * section and records isOpenMore. setData must come before updateViews, which dereferences
 * estimateType and packages.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.StockStatus;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.models.StockPackage;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.StockDetailGooLoanView;

import org.jsoup.helper.StringUtil;

public class CartInformationContentView extends RelativeLayout {
	/**
	 * Kept only so updatePriceViews can hand the whole model to StockDetailGooLoanView in loan
	 * mode.
	 */
	StockDetailModel mStockDetailModel;
	public interface OnClickOpenMoreListener {
		void onClickOpenMore(View view, String stockID);
	}
	
	public interface OnClickSelectPackageListener {
		void onClickSelectPackage();
	}

	/**
	 * View ids of the four radio images. They are built in updateViews and read again by the row
	 * click listener to redraw every radio.
	 */
	protected ArrayList<Integer> radioImages;
	protected ArrayList<StockPackage> packages;
	/**
	 * 0 selects the base price and 1..3 select packages.get(index - 1). Its default of 0 stays
	 * until the container or a radio click changes it.
	 */
	protected int selectedPackageType;
	
	protected OnClickOpenMoreListener onClickOpenMoreListener;
	protected OnClickSelectPackageListener onClickSelectPackageListener;
	
	protected String stockID;
	protected String carImage;
	protected StockStatus carOption;
	protected String carTitle;
	protected String price;
	protected String totalPrice;
	protected String taxRecycle;
	protected EstimateType estimateType;
	
	protected boolean isPurchase;
	protected boolean isFlexible;
	/**
	 * Public so CartInformationView can read it before a rebuild and preset it before updateViews,
	 * which reapplies it at the end.
	 */
	public boolean isOpenMore;
	
	public CartInformationContentView(Context context) {
		this(context, null);
	}
	
	public CartInformationContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CartInformationContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CartInformationContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}
	
	private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cart_information_content, this);
		
		onClickOpenMoreListener = null;
		onClickSelectPackageListener = null;
	}
	
	public boolean isPurchase() {
		return isPurchase;
	}
	
	public int getSelectedPackageType() {
		return selectedPackageType;
	}
	
	public void setSelectedPackageType(int type) {
		selectedPackageType = type;
	}
	
	public String getStockID() { return stockID; }
	
	public void setFlexible(boolean flag) {
		isFlexible = flag;
	}
	
	/**
	 * Example: a model price of "120万円" is stored as "120". carImage becomes "" when the model has
	 * no images, and isPurchase is true whenever the model lists any package.
	 */
	public void setData(StockDetailModel model, EstimateType type) {
		mStockDetailModel = model;
		estimateType  = type;
		stockID = model.getStockId();
		carImage = (model.getImages().isEmpty())? "" : ((StockImage) model.getImages().get(0)).getImageUrl();
		// Enum.valueOf throws IllegalArgumentException if the update type string names no
		// StockStatus constant.
		carOption = StockStatus.valueOf(model.getUpdateType());
		carTitle = StockHelper.getTitle(model);
		price = model.getPrice().replace("万円", "");
		totalPrice = model.getTotalPrice();
		taxRecycle = StockHelper.getTaxRecycleText(model);
		// The cast requires the model's package list to be an ArrayList.
		packages = (ArrayList<StockPackage>) model.getPackages();
		isPurchase = !model.getPackages().isEmpty();

		// Substitutes an empty list so the later size() and isEmpty() calls on packages have a
		// list to work on.
		if (packages == null){
			packages = new ArrayList<StockPackage>();
		}
	}
	
	public void setOnClickOpenMoreListener(OnClickOpenMoreListener listener) {
		onClickOpenMoreListener = listener;
	}
	
	public void setOnClickSelectPackageListener(OnClickSelectPackageListener listener) {
		onClickSelectPackageListener = listener;
	}
	
	public void updateViews() {
		//画像の設定
		PicassoUtil.loadToUrlIsBlankError(carImage, (ImageView)findViewById(R.id.car_image), R.drawable.now_loading);
		
		//メッセージの設定
		ImageView image = (ImageView)findViewById(R.id.new_up_image);
		// New and Update show the image their own status supplies. Any other status hides the
		// badge with INVISIBLE, so its layout space is kept.
		if (carOption == StockStatus.New) {
			image.setVisibility(View.VISIBLE);
			image.setImageResource(carOption.getImageResource());
		} else if (carOption == StockStatus.Update){
			image.setVisibility(View.VISIBLE);
			image.setImageResource(carOption.getImageResource());
		} else {
			image.setVisibility(View.INVISIBLE);
		}
		
		//タイトルの設定
		setTitle(R.id.car_name, carTitle);
		
		//金額の設定
		updatePriceViews();
		
		// Loan estimates skip the pack icon, arrow and package rows here; updatePriceViews hides
		// those views for that case instead.
		if (!estimateType.isGooLoan()) {

			//パックを表したアイコンがあるか否か
			View view = findViewById(R.id.pack_icon);
			if (isPurchase) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}

			//詳細の展開・矢印アイコンの表示
			ImageView more = (ImageView) findViewById(R.id.more);
			// isFlexible is set from the container's isDetailFlexible before updateViews runs.
			if (isFlexible) {
				more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v == null) return;
						changeMoreViews(!isOpenMore);
						if (onClickOpenMoreListener != null) {
							onClickOpenMoreListener.onClickOpenMore(v, stockID);
						}
					}
				});
				more.setVisibility(View.VISIBLE);
			} else {
				more.setVisibility(View.INVISIBLE);
			}


			//パックの選択肢表示について
			View information = findViewById(R.id.more_information);
			radioImages = new ArrayList<Integer>(Arrays.asList(
					R.id.pack_select_0, R.id.pack_select_1, R.id.pack_select_2, R.id.pack_select_3
			));
			// Slot 0 is null because the base row has no ID or name label. These lists are only
			// read for i > 0.
			ArrayList<Integer> packIDs = new ArrayList<Integer>(Arrays.asList(
					null, R.id.pack_id_1, R.id.pack_id_2, R.id.pack_id_3
			));
			ArrayList<Integer> packNames = new ArrayList<Integer>(Arrays.asList(
					null, R.id.pack_name_1, R.id.pack_name_2, R.id.pack_name_3
			));
			ArrayList<Integer> packPrices = new ArrayList<Integer>(Arrays.asList(
					R.id.pack_price_0, R.id.pack_price_1, R.id.pack_price_2, R.id.pack_price_3
			));


			// Row i is shown only when i <= packages.size(). Example: with 2 packages, rows 0, 1
			// and 2 are visible and row 3 is GONE. A fourth or later package never gets a row.
			for (int i = 0; i <= 3; ++i) {
				ImageView image2 = (ImageView) information.findViewById(radioImages.get(i));
				// The click listener and visibility go on the radio image's parent, so the whole
				// row is the tap target.
				View parent = (View) image2.getParent();

				if (i <= packages.size()) {

					//onClickListenerの設定
					parent.setTag(i);
					parent.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v == null) return;
							Integer index = (Integer) v.getTag();
							if (index == null) return;

							// Order matters: store the index, redraw all four radios, notify the
							// listener, then refresh the price, which reads the new index.
							selectedPackageType = index;

							View information = findViewById(R.id.more_information);
							int count = radioImages.size();
							for (int i = 0; i < count; ++i) {
								ImageView image = (ImageView) information.findViewById(radioImages.get(i));
								if (selectedPackageType == i) {
									image.setImageResource(R.drawable.radiobutton_on);
								} else {
									image.setImageResource(R.drawable.radiobutton_off);
								}
							}

							if (onClickSelectPackageListener != null) {
								onClickSelectPackageListener.onClickSelectPackage();
							}

							updatePriceViews();
						}
					});
					parent.setVisibility(View.VISIBLE);

					if (i == 0) {
						//基本パックの選択肢の表示について
						if (StringUtil.isBlank(totalPrice)) {
							parent.setVisibility(View.GONE);
						} else {
							parent.setVisibility(View.VISIBLE);
						}

					} else if (i > 0) {
						//にかにかパックの選択肢の表示について
						setTitle(packIDs.get(i), getPackageIDString(i));
						setTitle(packNames.get(i), getPackageName(i));
					}

					if (selectedPackageType == i) {
						image2.setImageResource(R.drawable.radiobutton_on);
					} else {
						image2.setImageResource(R.drawable.radiobutton_off);
					}

					//金額すべて表示
					setTitle(packPrices.get(i), getPackagePrice(i));
				} else {
					parent.setVisibility(View.GONE);
				}
			}
		}

		if (!estimateType.isGooLoan()) {
			View deleteButton = findViewById(R.id.delete);
			// The stock ID rides on the button tag so the click can read it back from the view.
			deleteButton.setTag(stockID);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v != null) {
						String stockId = (String) v.getTag();
						// The row does not remove itself; it only sends a delete-confirmation
						// event carrying the stock ID and estimate type.
						EstimateActivityEvent.DELETE_CONFIRM
								.setStockID(stockId)
								.setEstimateType(estimateType)
								.send();
					}
				}
			});
		}

		// Applies any open state preset by the container before this call.
		changeMoreViews(isOpenMore);
	}
	
	/**
	 * Row 0 has no name. Row i reads packages.get(i - 1), and a blank or missing name gives "".
	 */
	protected String getPackageName(int i) {
		if (i == 0) return "";
		
		//パック名
		if (isPurchase && i <= packages.size()) {
			StockPackage package_ = packages.get(i - 1);
			if (!StringUtil.isBlank(package_.getPackageName())) {
				return package_.getPackageName();
			}
		}
		
		return "";
	}
	
	/**
	 * Maps the package's ID 1, 2 or 3 to its letter label. Any other ID, row 0, or a model without
	 * packages gives "". The map is rebuilt on every call.
	 */
	protected String getPackageIDString(int i) {
		if (i == 0) return "";
		
		//パックID
		if (isPurchase && i <= packages.size()) {
			StockPackage package_ = packages.get(i - 1);
			
			HashMap<Integer, String> packageID = new HashMap<Integer, String>() {
				{
					this.put(1, "Aパック");
					this.put(2, "Bパック");
					this.put(3, "Cパック");
				}
			};
			if (packageID.containsKey(package_.getPackageID())) {
				return packageID.get(package_.getPackageID());
			}
		}
		
		return "";
	}

	/**
	 * Row 0 returns totalPrice and row i returns packages.get(i - 1)'s price, both with "万円"
	 * removed, e.g. "35.5万円" becomes "35.5". A row past the list gives "".
	 */
	protected String getPackagePrice(int i) {
		String string = "";

		if (i == 0) {
			//基本パック
			string = totalPrice;

		} else if (packages != null && !packages.isEmpty() && i <= packages.size()) {
			//にかにかぱっく

			StockPackage package_ = packages.get(i - 1);
			if (!StringUtil.isBlank(package_.getPackagePrice())) {
				string = package_.getPackagePrice();
			}
		}

		//万円単位で表示にする
		if (string != null && string.length() > 0) {
			string = string.replace("万円", "");
		}

		return string;
	}
	
	/**
	 * Looks up the id inside parent when one is given, otherwise in this view. Ids that are
	 * missing or not a TextView are silently skipped, and a blank title clears the text.
	 */
	protected void setTitle(int id, String title, View parent) {
		View view = null;

		if(parent != null){
			view = parent.findViewById(id);
		}else{
			view = findViewById(id);
		}
		
		if (view != null && view instanceof TextView) {
			TextView textView = (TextView)view;
			if (StringUtil.isBlank(title)) {
				textView.setText("");
			} else {
				textView.setText(title);
			}
		}
	}
	
	protected void setTitle(int id, String title) {
		setTitle(id, title, null);
	}
	
	/**
	 * Falls back to the base price when the selection is 0, there are no packages, or the
	 * selection is past the list. Example: with 1 package and selection 2, packages.size() < 2, so
	 * the base price is shown and the selection becomes 0. The base price is totalPrice, or the
	 * list price when totalPrice is empty.
	 */
	public void updatePriceViews() {
		String priceString;
		String priceLabel;
		
		//金額を再設定
		boolean isEmpty = packages == null || packages.size() == 0;
		boolean isOutOfBackets = packages != null && packages.size() < selectedPackageType;
		if (selectedPackageType == 0 || isEmpty || isOutOfBackets) {
			priceLabel = "基本パック";
			priceString = (totalPrice == null || totalPrice.length() <= 0) ? price : totalPrice;
			// Resetting keeps later getSelectedPackageType reads consistent with the price on
			// screen; the radio images are not redrawn here.
			selectedPackageType = 0;

		} else {
			StockPackage package_ = packages.get(selectedPackageType - 1);
			priceString = package_.getPackagePrice();
			priceLabel = StockHelper.getPackName(package_) + "パック";
		}
		
		//金額を設定
		setTitle(R.id.price, priceString == null ? "" : priceString.replace("万円", ""));
		setTitle(R.id.price_label, priceLabel);
		// price was already stripped of "万円" in setData, so the unit comes from more_price_yen.
		setTitle(R.id.more_price, price);//priceは物件の定価
		setTitle(R.id.price_yen, "万円");
		setTitle(R.id.more_price_yen, "万円");
		
		//税金・リサイクル料
		if (taxRecycle != null && taxRecycle.length() > 0) {
			setTitle(R.id.more_recycle, taxRecycle);
			findViewById(R.id.more_recycle).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.more_recycle).setVisibility(View.GONE);
		}

		//gooローン情報
		LinearLayout detailLoanInfoLayout = (LinearLayout)findViewById(R.id.detail_loan_info_layout);
		// Loan mode shows the loan price block, fills the loan detail layout, and hides every
		// package row, the arrow and the delete button that updateViews may have shown.
		if (estimateType.isGooLoan()) {
			findViewById(R.id.estimate_gooloan_price).setVisibility(View.VISIBLE);
			
			//ローン付加した時のデータ
			new StockDetailGooLoanView().setData(this, detailLoanInfoLayout, mStockDetailModel, false);

			//にかにかパックの非表示
			findViewById(R.id.more_price_layout).setVisibility(View.GONE);
			findViewById(R.id.pack_select_0_layout).setVisibility(View.GONE);
			findViewById(R.id.pack_select_1_layout).setVisibility(View.GONE);
			findViewById(R.id.pack_select_2_layout).setVisibility(View.GONE);
			findViewById(R.id.pack_select_3_layout).setVisibility(View.GONE);
			findViewById(R.id.more).setVisibility(View.GONE);
			findViewById(R.id.delete).setVisibility(View.GONE);

			//もっと見る
			View gooloanMoreButton = findViewById(R.id.estimate_gooloan_more_button);
			// Same toggle-then-notify behaviour as the arrow in updateViews, but on the loan
			// "more" button.
			if (isFlexible) {
				gooloanMoreButton.setVisibility(View.VISIBLE);
				gooloanMoreButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v == null) return;
						changeMoreViews(!isOpenMore);
						if (onClickOpenMoreListener != null) {
							onClickOpenMoreListener.onClickOpenMore(v, stockID);
						}
					}
				});
			} else {
				gooloanMoreButton.setVisibility(View.GONE);
			}

		} else {
			// Outside loan mode, every loan-only view is hidden.
			findViewById(R.id.estimate_gooloan_price).setVisibility(GONE);
			detailLoanInfoLayout.setVisibility(GONE);
			findViewById(R.id.estimate_gooloan_more_button).setVisibility(GONE);
		}
	}
	
	/**
	 * Opening shows more_information. In loan mode it also switches the button text and arrow and
	 * shows gooloan_more_layout; otherwise only the triangle icon flips. isOpenMore is written
	 * last, after the views match.
	 */
	public void changeMoreViews(boolean isOpen) {
		View view = findViewById(R.id.more_information);
		ImageView image = (ImageView)findViewById(R.id.more);
		Button gooloanMoreButton = (Button)findViewById(R.id.estimate_gooloan_more_button);
		
		if (isOpen) {
			view.setVisibility(View.VISIBLE);

			if (estimateType.isGooLoan()) {
				//もっと見る
				gooloanMoreButton.setText(getContext().getResources().getString(R.string.gooloan_info_close));
				gooloanMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.uparrow_icon, 0);

				findViewById(R.id.gooloan_more_layout).setVisibility(View.VISIBLE);

			} else {
				image.setImageResource(R.drawable.upturn_triangle);
			}
			
		} else {
			view.setVisibility(View.GONE);

			if (estimateType.isGooLoan()) {
				//閉じる

				gooloanMoreButton.setText(getContext().getResources().getString(R.string.gooloan_info_more));
				gooloanMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow_icon, 0);

				findViewById(R.id.gooloan_more_layout).setVisibility(View.GONE);

			} else {
				//閉じる
				image.setImageResource(R.drawable.downward_triangle);
			}
		}
		
		isOpenMore = isOpen;
	}
	
	/**
	 * Only acts when the section is open, so a closed row is left untouched.
	 */
	public void closeMoreViews() {
		if (isOpenMore) {
			changeMoreViews(false);
		}
	}
	
}
