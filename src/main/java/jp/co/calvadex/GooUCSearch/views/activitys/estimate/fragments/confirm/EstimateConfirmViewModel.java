/*
 * Fills the estimate confirmation screen from an EstimateModel and wires its buttons and car list.
 * initView must run first, because every other method reads the inflated view. updateViews then
 * stores estimateType, which setUpContentRow, updateCartView and the scroll listener read from the
 * field. It fills each TableRow through setUpContentRow, sets the section titles and the send
 * label for the type, and ends with updateCartView. When a car entry's open-more is clicked, a
 * one-shot layout listener scrolls that entry into view after the next layout.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.confirm;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;

import com.teldarel.framework.utilitys.LogUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.BaseEnum;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedDay;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedTime;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.CartInformationContentView;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.CartInformationView;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseViewModel;

import org.jsoup.helper.StringUtil;

public class EstimateConfirmViewModel extends EstimateBaseViewModel {

	/**
	 * Handed to CartInformationView only inside updateCartView, so it has to be set before
	 * updateViews for the cart view to receive it.
	 */
	protected CartInformationContentView.OnClickSelectPackageListener onClickSelectPackageListener;
	protected EstimateType estimateType;

	/**
	 * Stores the inflated layout in the inherited view field, which every other method reads.
	 * attachToRoot is false, so the caller adds it to the container.
	 */
	public View initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_estimate_confirmed, container, false);
		return view;
	}

	/**
	 * 戻るボタン設定.
	 * @param listener リスナー
	 */
	public View setOnTransitBackClicked(View.OnClickListener listener) {
		// Returns null when the layout has no transit_back view.
		View transitBack = view.findViewById(R.id.transit_back);
		if (transitBack != null) {
			transitBack.setOnClickListener(listener);
		}
		return transitBack;
	}

	/**
	 * 次へ送るボタン設定.
	 * @param listener リスナー
	 */
	public View setOnTransitNextClicked(View.OnClickListener listener) {
		View transitNext = view.findViewById(R.id.transit_next);
		if (transitNext != null) {
			transitNext.setOnClickListener(listener);
		}
		return transitNext;
	}

	public void setOnClickSelectPackageListener(CartInformationContentView.OnClickSelectPackageListener onClickSelectPackageListener) {
		this.onClickSelectPackageListener = onClickSelectPackageListener;
	}

	/*
	 * Viewを更新する
	 */
	public void updateViews(EstimateModel estimateModel) {
		LinearLayout scroolContent = null;
		Context context = null;
		if (view == null) {
			throw new NullPointerException("EstimateInputViewModel: view is null.");
		} else {
			// Stored before any row is filled, because setUpContentRow reads the field rather than
			// the model.
			estimateType = estimateModel.getEstimateType();
			context = view.getContext();
			scroolContent = (LinearLayout)view.findViewById(R.id.scroll_content);
		}

		// ご相談予約
		if (estimateType == EstimateType.Loan) {
			// Loan, GooLoan and IDCar each have their own section title; every other type,
			// Estimate included, uses the default title.
			String title = context.getString(R.string.estimate_label_section_content_loan);
			setTitle(R.id.section_content, title, scroolContent);
		}
		else if (estimateType == EstimateType.GooLoan) {
			String title = context.getString(R.string.estimate_label_section_content_gooloan);
			setTitle(R.id.section_content, title, scroolContent);
		}
		// お問い合わせ（IDカー）
		else if (estimateType == EstimateType.IDCar) {
			String title = context.getString(R.string.estimate_label_section_content_idcar);
			setTitle(R.id.section_content, title, scroolContent);
		}
		// お問い合わせ（無料査定）
		else {
			String title = context.getString(R.string.estimate_label_section_content);
			setTitle(R.id.section_content, title, scroolContent);
		}

		// お名前
		setUpContentRow(estimateModel.getUserName(), R.id.name_set, scroolContent);
		// 都道府県
		String pref = buildAddressText(estimateModel);
		// Both parts blank give "", and setUpContentRow then shows "-" for pref_set.
		setUpContentRow(pref, R.id.pref_set, scroolContent);
		// メールアドレス
		setUpContentRow(estimateModel.getMail(), R.id.mail_set, scroolContent);
		// 電話番号
		setUpContentRow(estimateModel.getTel(), R.id.tel_set, scroolContent);
		// メール送付
		if (estimateModel.isRegisterNotifyMail()) {
			String notifyText = context.getString(R.string.estimate_notify_mail_on);
			setUpContentRow(notifyText, R.id.info_mail, scroolContent);
		} else {
			String notifyText = context.getString(R.string.estimate_notify_mail_off);
			setUpContentRow(notifyText, R.id.info_mail, scroolContent);
		}

		// 連絡希望項目
		String contactType = buildContactTypeText(estimateModel);
		// For any type but Estimate the text is "", so the row is hidden for Loan, GooLoan and
		// IDCar and shows "-" for the rest. Estimate with no flags set also shows "-".
		setUpContentRow(contactType, R.id.contact_type_set, scroolContent);

		// ご相談予約 or GooLoanの場合
		if (estimateType.isLoan() || estimateType.isGooLoan()) {
			// 相談内容
			setUpContentRow(null, R.id.contact_set, scroolContent );
			// お問い合わせ種類
			setUpContentRow(estimateModel.getContactText(), R.id.contact_set_loan, scroolContent);
		}
		else if (estimateType.isEstimate()) {
			// 相談内容
			setUpContentRow(estimateModel.getContactText(), R.id.contact_set, scroolContent);
			// お問い合わせ種類
			setUpContentRow(null, R.id.contact_set_loan, scroolContent);
		}
		else {
			// 相談内容
			setUpContentRow(null, R.id.contact_set, scroolContent );
			// お問い合わせ種類
			setUpContentRow(null, R.id.contact_set_loan, scroolContent);
		}
		// 査定状態表示 or ご相談予約 or お問い合わせ（IDカー）
		if (estimateModel.isEstimateFlag() ||
				estimateType.isLoan() ||
				estimateType.isIDCar()) {
			// ご希望の保管場所
			setUpContentRow(estimateModel.getCarWarehouse(), R.id.warehouse_set, scroolContent);
			// ご希望の納車場所
			setUpContentRow(estimateModel.getCarDelivery(), R.id.delivery_set, scroolContent);
		}
		else {
			// ご希望の保管場所
			setUpContentRow(null, R.id.warehouse_set, scroolContent);
			// ご希望の納車場所
			setUpContentRow(null, R.id.delivery_set, scroolContent);
		}
		// 購入予算
		setUpContentRow(estimateModel.getPurchase(), R.id.purchase_set, scroolContent);
		// 年齢
		setUpContentRow(estimateModel.getAge(), R.id.age_set, scroolContent);
		// 性別
		setUpContentRow(estimateModel.getSexuality(), R.id.sex_set, scroolContent);
		// ご来店希望日 or お電話希望時間
		String suggestedText = buildSuggestedText(estimateModel);
		// An empty result, when neither day nor time is set, hides this row.
		setUpContentRow(suggestedText, R.id.suggested_set, scroolContent);


		// お申し込み車種
		if (estimateType == EstimateType.Loan) {
			// Loan and GooLoan each have their own cart title; all other types share the default.
			String title = context.getString(R.string.estimate_label_section_cart_loan);
			setTitle(R.id.section_cart, title, scroolContent);
		}
		else if (estimateType == EstimateType.GooLoan) {
			String title = context.getString(R.string.estimate_label_section_cart_gooloan);
			setTitle(R.id.section_cart, title, scroolContent);
		}
		else {
			String title = context.getString(R.string.estimate_label_section_cart);
			setTitle(R.id.section_cart, title, scroolContent);
		}

		// 「送信」ラベル表示切り替え用
		if (estimateType == EstimateType.Loan) {
			// Loan and GooLoan use the same send label string.
			String title = context.getString(R.string.estimate_button_send_loan);
			setTitle(R.id.transit_next_label, title, scroolContent);

		}
		else if (estimateType == EstimateType.GooLoan) {
			String title = context.getString(R.string.estimate_button_send_loan);
			setTitle(R.id.transit_next_label, title, scroolContent);

		}
		else {
			String title = context.getString(R.string.estimate_button_send);
			setTitle(R.id.transit_next_label, title, scroolContent);
		}

		// 車選択表示を更新
		updateCartView(estimateModel);
	}

	/**
	 * Passes the estimateType stored by the last updateViews. Each open-more click adds a new
	 * layout listener, and that listener removes itself on its first callback, so one click
	 * scrolls once.
	 */
	public void updateCartView(final EstimateModel estimateModel) {
		if (view != null) {
			final CartInformationView cartInformationView = (CartInformationView) view.findViewById(
					R.id.cart_information);
			cartInformationView.setFlexible(false);
			// カート情報を更新、表示
			cartInformationView.setData(estimateModel.getStocks(), estimateModel.getPurchaseType(),
				estimateType);
			cartInformationView.setOnClickOpenMoreListener(
					new CartInformationContentView.OnClickOpenMoreListener() {
						@Override
						public void onClickOpenMore(View view, String carId) {
							// The scroll waits for a global layout, because the expanded entry's
							// new bounds exist only after the layout that follows the click.
							EstimateConfirmViewModel.this.view.
									getViewTreeObserver().
									addOnGlobalLayoutListener(
											new ScrollToOpenMoreGlobalLayoutListener(view));
							LinearLayout scroolContent =
									(LinearLayout) EstimateConfirmViewModel.this.view.findViewById(R.id.scroll_content);
							scroolContent.requestFocus();
						}
					});
			cartInformationView.setOnClickSelectPackageListener(onClickSelectPackageListener);
		}
	}

	/**
	 * カート（車）追加・削除時の表示用.
	 * @param carId カートから削除される車ID
	 */
	public void deleteCartView(String carId) {
		if (view != null) {
			CartInformationView cartInformationView = (CartInformationView) view.findViewById(
					R.id.cart_information);
			// Does nothing when initView has not run.
			cartInformationView.deleteCartView(carId);
		}
	}

	/**
	 * 画面上のデータをEstimateModelに設定する
	 * @param estimateModel
	 */
	public void updateEstimateModel(final EstimateModel estimateModel) {
		if (view != null) {
			CartInformationView cartInformationView = (CartInformationView) view.findViewById(
					R.id.cart_information);
			// Copies back only the purchase type chosen in the cart view; the other model fields
			// are left as they are.
			estimateModel.setPurchaseType(cartInformationView.getPurchaseType());
		}
	}

	/**
	 * 画面に設定するデータを設定する.
	 * @param str 設定する文字列
	 * @param resId 設定先のViewのID
	 * @param scroolContent 設定先のViewの親レイアウト
	 */
	private void setUpContentRow(Object str, int resId, View scroolContent) {
		// Column 1 of the row holds the value. A blank string counts as empty, and so do a
		// BaseEnum with ID 0 and any other object type.
		TableRow row = (TableRow) scroolContent.findViewById(resId);
		boolean containsData = false;
		String extractedStr = null;
		if (str != null) {
			containsData = true;
			if (str instanceof String) {
				extractedStr = (String) str;
			} else if (str instanceof BaseEnum) {
				BaseEnum baseEnum = (BaseEnum) str;
				if (baseEnum.getID() != 0) {
					extractedStr = baseEnum.getValue();
				}
			}
		}

		if (containsData == true && StringUtil.isBlank(extractedStr) == false) {
			setTitle(row.getChildAt(1), extractedStr);
			row.setVisibility(View.VISIBLE);
		} else {
			// Rules for empty values: contact_set shows "-" except for IDCar, Loan and GooLoan;
			// contact_set_loan shows "-" only for Loan and GooLoan; contact_type_set shows "-"
			// except for Loan, GooLoan and IDCar. Name, pref, mail and tel always show "-", and
			// every other row is hidden.
			if (resId == R.id.contact_set) {
				if (estimateType != EstimateType.IDCar && estimateType != EstimateType.Loan
						&& estimateType != EstimateType.GooLoan) {
					// 相談内容 は未入力の場合-を表示する
					setTitle(row.getChildAt(1), "-");
					row.setVisibility(View.VISIBLE);
				} else {
					row.setVisibility(View.GONE);
				}
			}
			else if (resId == R.id.contact_set_loan) {
				if (estimateType != EstimateType.Loan && estimateType != EstimateType.GooLoan) {
					row.setVisibility(View.GONE);
				} else {
					setTitle(row.getChildAt(1), "-");
					row.setVisibility(View.VISIBLE);
				}
			} else if (resId == R.id.contact_type_set) {
				if (estimateType != EstimateType.Loan && estimateType != EstimateType.GooLoan
						&& estimateType != EstimateType.IDCar) {
					// 連絡希望項目 は未入力の場合-を表示する
					setTitle(row.getChildAt(1), "-");
					row.setVisibility(View.VISIBLE);
				} else {
					row.setVisibility(View.GONE);
				}
			} else if (resId == R.id.name_set || resId == R.id.pref_set
					|| resId == R.id.mail_set || resId == R.id.tel_set) {
				// おかしいときだけ表示
				setTitle(row.getChildAt(1), "-");
				row.setVisibility(View.VISIBLE);
			} else {
				row.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 住所構成テキスト取得.
	 * @param estimateModel モデル
	 * @return 都道府県+市区町村
	 */
	private String buildAddressText(final EstimateModel estimateModel) {
		// Prefecture and city are joined with no separator, and a blank part is skipped, so a
		// blank city gives the prefecture alone.
		StringBuilder builder = new StringBuilder();

		if (StringUtil.isBlank(estimateModel.getPrefName()) == false) {
			builder.append(estimateModel.getPrefName());
		}
		if (StringUtil.isBlank(estimateModel.getCityName()) == false) {
			builder.append(estimateModel.getCityName());
		}

		return builder.toString();
	}

	/**
	 * 連絡希望項目構成テキスト取得.
	 * @param estimateModel モデル
	 * @return 文字列
	 */
	private String buildContactTypeText(final EstimateModel estimateModel) {
		Context context = view.getContext();
		StringBuilder builder = new StringBuilder();
		// Only the Estimate type builds text. Each set flag adds its label in a fixed order, with
		// "/" between labels; the estimate and other flags together give "<estimate label>/<other
		// label>".
		if (estimateModel.getEstimateType() == EstimateType.Estimate) {
			if (estimateModel.isEstimateFlag()) {
				builder.append(context.getString(R.string.estimate_contact_type_estimate));
			}
			if (estimateModel.isShopStockFlag()) {
				if (builder.length() > 0) {
					builder.append("/");
				}
				builder.append(context.getString(R.string.estimate_contact_type_shop_stock));
			}
			if (estimateModel.isCarConditionFlag()) {
				if (builder.length() > 0) {
					builder.append("/");
				}
				builder.append(context.getString(R.string.estimate_contact_type_car_condition));
			}
			if (estimateModel.isComingToStoreFlag()) {
				if (builder.length() > 0) {
					builder.append("/");
				}
				builder.append(context.getString(R.string.estimate_contact_type_coming_to_store));
			}
			if (estimateModel.isOtherFlag()) {
				if (builder.length() > 0) {
					builder.append("/");
				}
				builder.append(context.getString(R.string.estimate_contact_type_other));
			}
		}
		return builder.toString();
	}

	/**
	 * ご来店希望日 or お電話希望時間テキスト取得.
	 * @param estimateModel モデル
	 * @return 文字列
	 */
	private String buildSuggestedText(final EstimateModel estimateModel) {
		StringBuilder builder = new StringBuilder();

		// A None value is skipped, and a space is added only when both day and time are set, so a
		// time alone gives just the time text.
		if (estimateModel.getSuggestedDay() != EstimateSuggestedDay.None) {
			builder.append(estimateModel.getSuggestedDay().getValue());
		}
		if (estimateModel.getSuggestedTime() != EstimateSuggestedTime.None) {
			if (builder.length() > 0) {
				builder.append(" ");
			}
			builder.append(estimateModel.getSuggestedTime().getValue());
		}

		return builder.toString();
	}

	/**
	 * One-shot listener that scrolls the ScrollView down until an expanded cart entry is within
	 * the visible area.
	 */
	private class ScrollToOpenMoreGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private final View targetView;

		public ScrollToOpenMoreGlobalLayoutListener(View targetView) {
			this.targetView = targetView;
		}

		@Override
		public void onGlobalLayout() {
			final View view = getView();
			// Removed before anything else, so later layouts (including the one the scroll causes)
			// don't run it again. The scroll itself is posted to run after this callback returns.
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			// すべてのViewが確定したら下へスクロール
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (view == null) {
						return;
					}
					ScrollView scrollView = (ScrollView) view.findViewById(
							R.id.scrollview);
					CartInformationView cartInformationView = (CartInformationView) view.findViewById(
							R.id.cart_information);
					// The CartInformationContentView is found by climbing from the clicked view to
					// its parent's parent and then one level higher. This depends on how the cart
					// entry layout is nested.
					final ViewGroup parent = (ViewGroup) ((ViewGroup) targetView.getParent()).getParent();
					if (estimateType.isGooLoan() == true) {
						// gooLoanだけ処理を行わない
						return;
					}
					final CartInformationContentView cartInformationContentView =
							(CartInformationContentView) parent.getParent();
					// ScrollViewの可視領域より下のcheckoutViewを選択した場合の処置
					LogUtil.d("carInfo", "cartInformationView.getTop() = "+cartInformationView.getTop());
					LogUtil.d("carInfo", "cartInformationContentView.getBottom() = "+cartInformationContentView.getBottom());
					// For example, a content bottom of 900 and a cart view top of 400 give 1300.
					// With scrollY 0 and a scroll view bottom of 1000, scrollTo is 1000, so it
					// scrolls to 1300 - 1000 - 15 = 285. When scrollHeight is at most scrollTo,
					// nothing scrolls.
					int scrollHeight = cartInformationContentView.getBottom() + cartInformationView.getTop();
					final int viewHeight = scrollView.getBottom();
					final int scrollTo = scrollView.getScrollY() + viewHeight;
					if (scrollHeight > scrollTo) {
						scrollView.smoothScrollTo(0, scrollHeight - viewHeight - 15);
					}
				}
			});
		}
	}
}
