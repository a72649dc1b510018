/*
 * A centered RelativeLayout that inflates a layout holding an image view and a text view, and
 * fills them from XML attributes. Afterwards, images can be loaded through Picasso from a
 * resource, a URL or an asset file. The button also carries an optional parameter key string and a
 * selected flag. Setting that flag switches the background between a selected color and a plain
 * white drawable.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jp.co.calvadex.GooUCSearch.R;

public class SquareImageTextButton extends RelativeLayout {

	private ImageView mImage;
	private TextView mText;
	private boolean mSelectView;

	/**
	 * Stays null unless the param_key attribute is given.
	 */
	private String mParamKey;

	public SquareImageTextButton (Context context) {
		this(context, null);
	}

	public SquareImageTextButton (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public SquareImageTextButton (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init (context, attrs);

		// Assigned after init, so the button starts unselected; nothing applies the selection
		// background at construction.
		mSelectView = false;
	}

	private void init (Context context, AttributeSet attrs) {
		setGravity(Gravity.CENTER);
		inflate (context, R.layout.square_image_text_button, this);

		mImage = (ImageView) findViewById (R.id.square_image);
		mText = (TextView) findViewById (R.id.square_text);

		// Without attributes, no background, placeholder image or padding is applied, and the
		// inflated views keep their layout defaults.
		if (attrs != null) {

			TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.SquareImageTextButton);

			//テキスト　ボタンのテキスト
			String text = array.getString(R.styleable.SquareImageTextButton_square_text);
			//パラムキー　未定義時はnull
			String paramKey = array.getString(R.styleable.SquareImageTextButton_param_key);
			//画像のパディング
			float imagePadding = array.getDimension(R.styleable.SquareImageTextButton_image_padding, 0);
			//イメージ
			Drawable drawable = array.getDrawable (R.styleable.SquareImageTextButton_square_image);
			//背景指定
			int backResorce = array.getResourceId(R.styleable.SquareImageTextButton_back_resorce, R.drawable.renewal_btn_background_white_shadow);
			array.recycle();

			// Uses the white shadow drawable when back_resorce is absent.
			setBackgroundResource(backResorce);

			if (text != null) {
				mText.setText(text);
			}

			if (paramKey != null) {
				mParamKey = paramKey;
			}

			// イメージの取り扱い
			if (drawable != null) {
				mImage.setImageDrawable (drawable);
			} else {
				// Falls back to a placeholder image when no square_image attribute is given.
				mImage.setImageResource (R.drawable.nophoto2);
			}

			// The same padding is applied on all four sides, truncated to whole pixels; for
			// example, 7.8 becomes 7.
			mImage.setPadding((int)imagePadding, (int)imagePadding, (int)imagePadding, (int)imagePadding);
			mImage.invalidate();

		}
	}

	public void setImageResorce (int resorceId) {
        // noFade shows the loaded image without Picasso's fade-in. The load completes
        // asynchronously and replaces the current image.
        Picasso.with (getContext()).load(resorceId).noFade().into (mImage);
    }

    public void setImageUrl (String url) {
    	Picasso.with (getContext()).load(url).noFade().into (mImage);
    }

    public void setImageAssets (String fileName) {
        // fileName is a path relative to the app's assets folder.
        Picasso.with (getContext()).load("file:///android_asset/" + fileName).noFade().into (mImage);
	}

	public void setTextResorce (int resorceId) {
		this.setText(getContext().getResources().getString(resorceId));
	}

	public void setText (String text) {
		mText.setText (text);
	}

	public String getTextString () {
		String ret = mText.getText().toString();
		return ret;
	}

    public String getParamKey () {
    	return mParamKey;
    }

	/**
	 * SelectしているViewを示す
	 * */
	public boolean isSelectView () {
		return this.mSelectView;
	}

	public void setSelectView (boolean select) {
		mSelectView = select;

		if (mSelectView) {
			// Both branches replace the background, so deselecting sets the plain white drawable
			// rather than the back_resorce given in XML.
			setBackgroundResource(R.color.textview_selected_background_color);
		} else {
			setBackgroundResource(R.drawable.btn_background_white);
		}

	}

	public void selectView () {
		// Flips the current state; two calls return the button to where it started.
		setSelectView(!mSelectView);
	}

}
