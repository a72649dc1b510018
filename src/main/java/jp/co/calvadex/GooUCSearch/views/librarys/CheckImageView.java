/*
 * Implements an image button that toggles between two drawables on each click. Construction reads
 * the two drawables and the initial state from XML attributes, shows the matching drawable, and
 * installs the view itself as the superclass click listener. Any listener passed to
 * setOnClickListener is stored and called after the state flips.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 例）
 * <jp.co.calvadex.GooUCSearch.views.librarys.CheckImageView android:id="@+id/icon_clip_off" style="@style/toolbar_action_btn"
 * app:selected_drawable="@drawable/icon_clip_on"
 * app:de_selected_drawable="@drawable/icon_clip_off"
 * app:checked="true"
 */
public class CheckImageView extends ImageButton implements View.OnClickListener {

	private ImageView mImage;

	private Drawable mSelectedDrawable;
	private Drawable mDeSelectedDrawable;
	/**
	 * The toggle state; it is kept separately from View's own selected flag, and isSelected
	 * returns it.
	 */
	private boolean mSelected;

	private OnClickListener mOnClickListener;

	public CheckImageView(Context context) {
		this(context, null);
	}

	public CheckImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mSelected = false;

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray styled = context.obtainStyledAttributes(attrs,
					R.styleable.CheckImageView);

			// The attribute at this index becomes the selected drawable; the one read next becomes
			// the deselected drawable. Without attrs, both stay null and the button shows no
			// image.
			mSelectedDrawable = styled
					.getDrawable(1);
			mDeSelectedDrawable = styled
					.getDrawable(0);
			mSelected = styled.getBoolean(
					2, false);

			styled.recycle();
		}

		// This view has no children, so the image shown is the view itself, whatever its id;
		// setSelect needs it non-null.
		mImage = this;

		setSelect(mSelected);

		super.setOnClickListener(this);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		changeSelect();
		// The listener runs after changeSelect, so it observes the state the click has just
		// produced.
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}

	public void setSelect(boolean selected) {
		mSelected = selected;

		Drawable d = mSelected ? mSelectedDrawable : mDeSelectedDrawable;

		mImage.setImageDrawable(d);
	}

	public void changeSelect() {
		setSelect(!mSelected);
	}

	/**
	 * Overriding this makes any caller of isSelected, including the framework, see the toggle
	 * state rather than the value set through View.setSelected.
	 */
	@Override
	public boolean isSelected() {
		return mSelected;
	}

}
