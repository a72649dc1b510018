/*
 * Fits a row of child views into an exact width by shrinking the text of its TextView children.
 * onMeasure measures the children, needsResize compares the estimated total width with the limit,
 * and resize lowers the TextView sizes in 1px steps before the children are measured again. The
 * addAutoResizeTextView overloads build or take a child, record a size for each TextView, and add
 * it with resolved layout params.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MultiAutoResizeTextViewLayout extends LinearLayout {

	// 復数の文字サイズを保持する
	protected static ArrayList<Float> defaultSize;
	/**
	 * Gets the same value as defaultSize for each added TextView. Because defaultSize is static,
	 * init or removeAllViews on any instance replaces the list that all instances see, while this
	 * list belongs to one layout.
	 */
	protected ArrayList<Float> scaledSize;
	/**
	 * Zero means no color was set, and new TextViews then keep their own color.
	 */
	protected int defaultTextColor;

	public MultiAutoResizeTextViewLayout(Context context) {
		this(context, null);
	}

	public MultiAutoResizeTextViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiAutoResizeTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MultiAutoResizeTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		defaultSize = new ArrayList<Float>();
		scaledSize = new ArrayList<Float>();
		defaultTextColor = 0;
	}

	public void setDefaultTextColor(int color) {
		this.defaultTextColor = color;
	}

	/**
	 * Only an exact width gives a limit to fit into, so under AT_MOST or UNSPECIFIED the children
	 * keep their sizes. The second super.onMeasure is needed because the first one measured the
	 * children with the old text sizes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// まずは子ビューのサイズを測定させる
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 子ビューの測定を終えた後でリサイズが必要かどうかをチェック
		// （当クラスのサイズがWrapContentの場合、或いは無制限な場合、リサイズ処理を行わない）
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			int widthSize = getMeasuredWidth();
			if (needsResize(widthSize)) {
				resize(widthSize);
				// リサイズ後に再度子ビューのサイズを測定させる
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	public void removeAllViews() {
		defaultSize = new ArrayList<Float>();
		scaledSize = new ArrayList<Float>();
		super.removeAllViews();
	}

	/**
	 * Returns false for an empty row. Otherwise it returns true only when the summed estimate
	 * exceeds widthLimit.
	 */
	protected boolean needsResize(int widthLimit) {
		boolean needs = false;
		if (getChildCount() > 0) {
			int childrenMaxWidth = getChildCount();
			float sumWidth = 0;
			TextView tv;
			for (int i = 0; i < childrenMaxWidth; i++) {
				View child = getChildAt(i);
				if (child instanceof TextView) {
					tv = (TextView) child;
					sumWidth += getTextWidth(tv, tv.getTextSize());
				} else {
					// TextView以外のChildViewの分も幅を加算
					sumWidth += child.getMeasuredWidth();
				}
			}
			if (sumWidth > widthLimit) {
				needs = true;
			}
		}
		return needs;
	}

	/**
	 * TextViewの幅計算
	 * @param textView 対象となるTextView
	 * @param textSize テキストサイズ（この計算のためだけに指定される）
	 */
	protected float getTextWidth(TextView textView, float textSize) {
		// A new Paint carries only the given size and not the TextView's typeface, so the result
		// is an estimate for that size. The TextView's total padding is added to it, and its side
		// margins follow.
		Paint txtPaint = new Paint();
		txtPaint.setTextSize(textSize);
		float textViewWidth = txtPaint.measureText(textView.getText().toString())
				+ textView.getTotalPaddingLeft()
				+ textView.getTotalPaddingRight();

		MarginLayoutParams layoutParams = (MarginLayoutParams) textView.getLayoutParams();
		textViewWidth += layoutParams.leftMargin + layoutParams.rightMargin;
		return textViewWidth;
	}

	protected boolean resize(int widthLimit) {

		boolean changed = false;

		if (getChildCount() > 0) {

			// Holds one size per TextView, kept in child order. A separate counter (tvCount)
			// indexes it, so other children don't shift the positions.
			ArrayList<Float> resizedSize = new ArrayList<Float>();
			int childrenMaxWidth = getChildCount();
			float sumWidth = 0;
			TextView tv;
			for (int i = 0; i < childrenMaxWidth; i++) {
				View child = this.getChildAt(i);
				if (child instanceof TextView) {
					tv = (TextView) child;
					float originalSize = tv.getTextSize();
					resizedSize.add(originalSize);
					sumWidth += getTextWidth(tv, originalSize);
				} else {
					// TextView以外のChildViewの分も幅を加算
					sumWidth += child.getMeasuredWidth();
				}
			}

			// 文字サイズの変更は1px刻みで行う
			boolean shrinkable = true;
			// Each pass lowers every TextView by 1px and sums again. It stops once the sum fits,
			// or when no size could shrink because all are 1px or less; a 1.5px size goes to 0.5px
			// and then stays. For example, two TextViews at 20px summing to 330 against a limit of
			// 300 drop to 19px each, are re-summed, and so on until the sum is 300 or less.
			while (sumWidth > widthLimit && shrinkable) {
				sumWidth = 0.0f;
				shrinkable = false;
				int tvCount = 0;
				for (int i = 0; i < childrenMaxWidth; i++) {
					View child = this.getChildAt(i);
					if (child instanceof TextView) {
						tv = (TextView) child;
						float currentSize = resizedSize.get(tvCount);
						float reducedSize = currentSize > 1f ? currentSize - 1f : currentSize;
						shrinkable |= reducedSize < currentSize;
						resizedSize.set(tvCount, reducedSize);
						sumWidth += getTextWidth(tv, reducedSize);
						tvCount++;
					} else {
						//TextView以外のChildViewの分も幅を加算
						sumWidth += child.getMeasuredWidth();
					}
				}
				// Set after any pass, so the sizes are written back even if the last pass still
				// did not fit.
				changed = true;
			}

			if (changed) {
				int tvCount = 0;
				for (int i = 0; i < childrenMaxWidth; i++) {
					View child = this.getChildAt(i);
					if (child instanceof TextView) {
						// 保持している数値はpixel単位なので、
						// 単位にpixelを指定して設定する
						((TextView) child).setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								resizedSize.get(tvCount));
						tvCount++;
					}
				}
			}
		}

		return changed;
	}

	public void addAutoResizeTextView(String text, float textSizesp) {
		addAutoResizeTextView(text, textSizesp, -1, null);
	}

	/**
	 * An index of -1 appends the view at the end. The size is given in sp, so the pixel value
	 * getTextSize later returns already includes scaledDensity.
	 */
	public void addAutoResizeTextView(String text, float textSizesp, int index, ViewGroup.LayoutParams params) {
		TextView tv = new TextView(getContext());
		tv.setLines(1);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizesp);
		tv.setGravity(Gravity.LEFT);
		if (defaultTextColor != 0) {
			tv.setTextColor(defaultTextColor);
		}
		addAutoResizeTextView(tv, textSizesp, index, params);
	}

	public void addAutoResizeTextView(View view, float textSizesp, int index,
			ViewGroup.LayoutParams params) {
		if (view == null) {
			throw new IllegalArgumentException("Cannot add a null child view to a MultiAutoResizeTextViewLayout");
		}
		// Params are taken in this order: the argument, then the view's own params, then the
		// layout's defaults.
		if (params == null) {
			params = view.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
				if (params == null) {
					throw new IllegalArgumentException("Cannot add a child view with LayoutParams null");
				}
			}
		}

		// Only TextViews get entries, in the order they are added. For example, 14sp with a
		// scaledDensity of 2.0 is stored as 7.0.
		if (view instanceof TextView) {
			// 文字サイズをscaledDensityで割った値で保持する
			float convertedTextSizesp = textSizesp / getContext().getResources().getDisplayMetrics().scaledDensity;
			MultiAutoResizeTextViewLayout.defaultSize.add(convertedTextSizesp);
			scaledSize.add(convertedTextSizesp);
		}

		addView(view, index, params);
	}
}
