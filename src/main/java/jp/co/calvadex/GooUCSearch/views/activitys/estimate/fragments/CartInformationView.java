/*
 * Stacks one CartInformationContentView per StockDetailModel vertically, rebuilding all rows on
 * each setData while carrying each stock's open detail state and selected package over by stock
 * ID. Listeners are stored here and pushed to current rows and to rows built later. In Estimate
 * mode with isFlexible on, rows after the first collapse behind a bottom button that toggles
 * isOpen. setFlexible and setDetailFlexible take effect on the next setData.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;

public class CartInformationView extends LinearLayout {
	protected EstimateType type;
	
	/**
	 * True shows every row; false shows only the first. It is forced to true whenever isFlexible
	 * is off.
	 */
	protected boolean isOpen;
	protected boolean isFlexible;
	protected boolean isDetailFlexible;
	
	protected ArrayList<CartInformationContentView> cartViewList;
	
	protected CartInformationContentView.OnClickOpenMoreListener onClickOpenMoreListener;
	protected CartInformationContentView.OnClickSelectPackageListener onClickSelectPackageListener;

	public CartInformationView(Context context) {
		this(context, null);
	}
	
	public CartInformationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CartInformationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CartInformationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_cart_information, this);
		
		isDetailFlexible = true;
		isFlexible = true;
		
		onClickOpenMoreListener = null;
		onClickSelectPackageListener = null;
	}
	
	public void setData(ArrayList<StockDetailModel> models, HashMap<String, Integer> stockPurchaseTypes,EstimateType type) {
		this.type = type;

		if (cartViewList == null) {
			cartViewList = new ArrayList<CartInformationContentView>();
		}
		Map<String, Boolean> openStates = null;
		// Saves each old row's open state by stock ID before removal. removeViewAt(0) once per old
		// row relies on rows occupying the first child positions.
		if (!cartViewList.isEmpty()) {
			openStates = new HashMap<>();
			for(CartInformationContentView view : cartViewList) {
				openStates.put(view.getStockID(), view.isOpenMore);
				removeViewAt(0);
			}
		}
		cartViewList.clear();
		
		for (StockDetailModel model : models) {
			CartInformationContentView view = new CartInformationContentView(getContext());
			view.setFlexible(isDetailFlexible);
			view.setData(model, type);

			// Must run before updateViews, which ends by applying isOpenMore through
			// changeMoreViews.
			this.setIsOpenCartInformation(openStates, model, view);

			// Stocks missing from the map keep the new view's default selection of 0, the base
			// price.
			for(Map.Entry<String, Integer> entry : stockPurchaseTypes.entrySet()){
				if(model.getStockId().equals(entry.getKey())){
					view.setSelectedPackageType(entry.getValue());
					break;
				}
			}

			view.setOnClickOpenMoreListener(onClickOpenMoreListener);
			view.setOnClickSelectPackageListener(onClickSelectPackageListener);
			
			view.updateViews();
			
			// Inserting at index cartViewList.size() keeps the car rows above the layout's own
			// inflated children, such as the bottom button.
			addView(view, cartViewList.size());//垂直に連結させる
			cartViewList.add(view);
		}
		
		setUpBottomViews();
		reloadCartViews();
	}

	/**
	 * openStates is null on the first build, so new rows start closed.
	 */
	private void setIsOpenCartInformation(Map<String, Boolean> openStates, StockDetailModel model, CartInformationContentView view) {
		if(openStates != null) {
			for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
				if (model.getStockId().equals(entry.getKey())) {
					view.isOpenMore = entry.getValue();
				}
			}
		}
	}
	
	/**
	 * Stored so rows created by a later setData get it too.
	 */
	public void setOnClickOpenMoreListener(CartInformationContentView.OnClickOpenMoreListener listener) {
		onClickOpenMoreListener = listener;
		if (cartViewList != null && !cartViewList.isEmpty()) {
			for (CartInformationContentView view : cartViewList) {
				view.setOnClickOpenMoreListener(listener);
			}
		}
	}
	
	public void setOnClickSelectPackageListener(CartInformationContentView.OnClickSelectPackageListener listener) {
		onClickSelectPackageListener = listener;
		if (cartViewList != null && !cartViewList.isEmpty()) {
			for (CartInformationContentView view : cartViewList) {
				view.setOnClickSelectPackageListener(listener);
			}
		}
	}

	/**
	 * Matches by stock ID and removes only the first match. The break right after removal stops
	 * the for-each before it advances over the just-modified list, which could throw
	 * ConcurrentModificationException.
	 */
	public void deleteCartView(String stockId){
		if (cartViewList != null && !cartViewList.isEmpty()) {
			for (CartInformationContentView view : cartViewList) {
				if(view.getStockID().equals(stockId)){
					cartViewList.remove(view);
					removeView(view);
					setUpBottomViews();
					reloadCartViews();
					break;
				}
			}
		}
	}
	
	/**
	 * Example: 3 rows collapsed gives "残りの2台を見る", 3 rows open gives "閉じる", and a single row hides
	 * the button. When isFlexible is off, the button is hidden and every row is forced visible.
	 */
	private void setUpBottomViews() {
		TextView bottomButton = (TextView) findViewById(R.id.bottom_button);
		if (isFlexible) {
			if (type == EstimateType.Estimate) {
				bottomButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle();
					}
				});
				int size = cartViewList.size();
				if (size > 1) {
					if (isOpen) {
						bottomButton.setText("閉じる");
					} else {
						bottomButton.setText("残りの" + (size - 1) + "台を見る");
					}
					bottomButton.setVisibility(VISIBLE);
				} else {
					bottomButton.setVisibility(GONE);
				}
			} else {
				bottomButton.setVisibility(GONE);
			}
			
		} else {
			bottomButton.setVisibility(GONE);
			isOpen = true;
		}
		
	}
	
	/**
	 * Visibility only; collapsed rows stay in the list and in the layout as GONE.
	 */
	private void reloadCartViews() {
		if (isOpen) {
			for (int i = 0; i < cartViewList.size(); ++i) {
				cartViewList.get(i).setVisibility(VISIBLE);
			}
		} else {
			// The first row always stays visible when collapsed.
			for (int i = 0; i < cartViewList.size(); ++i) {
				cartViewList.get(i).setVisibility(i == 0 ? VISIBLE : GONE);
			}
		}
	}
	
	/**
	 * Flips isOpen, then refreshes the button text before row visibility.
	 */
	public void toggle() {
		isOpen = !isOpen;
		setUpBottomViews();
		reloadCartViews();
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	
	/**
	 * Closes each row's detail section without changing which rows are shown.
	 */
	public void closeAll() {
		if (cartViewList != null && !cartViewList.isEmpty()) {
			for (CartInformationContentView view : cartViewList) {
				view.closeMoreViews();
			}
		}
	}
	
	public void setFlexible(boolean isFlexible) {
		this.isFlexible = isFlexible;
	}
	
	public void setDetailFlexible(boolean isDetailFlexible) {
		this.isDetailFlexible = isDetailFlexible;
	}
	
	/**
	 * Only rows whose stock has packages are included, keyed by stock ID. This is the same shape
	 * as setData's stockPurchaseTypes. It needs setData to have run, since cartViewList is not
	 * null-checked here.
	 */
	public HashMap<String, Integer> getPurchaseType() {
		HashMap<String, Integer> dic = new HashMap<String, Integer>();
		for (CartInformationContentView view : cartViewList) {
			if (view.isPurchase()) {
				dic.put(view.getStockID(), view.selectedPackageType);
			}
		}
		return dic;
	}
	
}
