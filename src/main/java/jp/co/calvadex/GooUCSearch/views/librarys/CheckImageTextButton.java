/*
 * Implements a vertical, centred toggle button made of an image and a label inflated from
 * check_image_text_button. Construction reads the drawables, colours, initial state and text from
 * XML attributes, then applies them through setChecked and setText. The view registers itself as
 * its own click handler: each click flips the state and then forwards to any listener given
 * through setOnClickListener.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

import org.jsoup.helper.StringUtil;

/**
 * 例）
 *   <jp.co.calvadex.GooUCSearch.views.librarys.CheckImageTextButton
             style="@style/RegistrationButton"
             android:id="@+id/contents_registration_button"
             app:de_selected_text_color="@color/black"
             app:selected_text_color="@color/red"
             app:de_selected_drawable="@drawable/registration_btn_ralate_items_off"
             app:selected_drawable="@drawable/registration_btn_ralate_items_on"
             app:text="@string/content_registration"
             />
 */
public class CheckImageTextButton extends LinearLayout implements View.OnClickListener {

	protected ImageView mImage;
	protected TextView mText;

	protected Drawable mSelectedDrawable;
	protected Drawable mDeSelectedDrawable;
	protected int mSelectedTextColor;
	protected int mDeSelectedTextColor;
	/**
	 * The current toggle state, which selects both the drawable and the text colour in setChecked.
	 */
	protected boolean mChecked;

	/**
	 * The external listener; it is stored here instead of on the view because the view's real
	 * click handler is always this object.
	 */
	private OnClickListener mOnClickListener;


	public CheckImageTextButton(Context context) {
		this(context, null);
	}

	public CheckImageTextButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckImageTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		mChecked = false;

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		View.inflate(context, R.layout.check_image_text_button, this);

		String text = null;
		if (attrs != null) {
			TypedArray styled = context.obtainStyledAttributes(attrs,
					R.styleable.CheckImageTextButton);

			mSelectedDrawable = styled.getDrawable(4);
			mDeSelectedDrawable = styled.getDrawable(1);
			// The selected colour defaults to black and the deselected colour to red. These
			// defaults apply only when attrs is non-null; otherwise both colours stay 0 and both
			// drawables stay null.
			mSelectedTextColor = styled.getColor(5, getResources().getColor(R.color.black));
			mDeSelectedTextColor = styled.getColor(2, getResources().getColor(R.color.red));
			mChecked = styled.getBoolean(6, false);
			text = styled.getString(7);

			styled.recycle();
		}

		mImage = (ImageView) findViewById(R.id.check_image);
		mText = (TextView) findViewById(R.id.check_text);

		// setChecked dereferences mImage and mText, so it must run after the two lookups above.
		setChecked(mChecked);
		setText(text);

		// Kept as a separate protected step so a subclass can change how the superclass click
		// listener is wired.
		setSuperClassOnClickListener();
	}

	protected void setSuperClassOnClickListener() {
		super.setOnClickListener(this);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		// The state is flipped before the external listener runs, so that listener sees the new
		// value from isChecked.
		changeSelect();
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}

	public void changeSelect() {
		setChecked(!mChecked);
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;

		Drawable d = mChecked ? mSelectedDrawable : mDeSelectedDrawable;
		int color = mChecked ? mSelectedTextColor : mDeSelectedTextColor;

		mImage.setImageDrawable(d);
		mText.setTextColor(color);
	}

	public void setText(String text) {
		// Blank or null text is ignored, leaving whatever text the inflated layout already holds.
		if (!StringUtil.isBlank(text)) {
			mText.setText(text);
		}
	}

}
