/*
 * A horizontal image-and-text button with two looks, normal and reverse, chosen by a selected flag
 * that each click toggles. Each look keeps its own text, text color, image and background, and
 * setSelected copies the set that applies into the child views. Setters for the normal look also
 * update the reverse look while the two still match, so a reverse value that was never set keeps
 * following the normal one. Setters only store values; call invalidateView or setSelected to make
 * them visible.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;

public class HorizontalImageTextButton extends BaseView {
    private boolean mSelected;
    private ImageView mImageView;
    private TextView mTextView;
    private Space mSpace;

    private Drawable mImageDrawable;
    private String mText;
    private int mTextColor;

    private Drawable mReverseImageDrawable;
    private String mReverseText;
    private int mReverseTextColor;

    private int mBackgroundResorce;
    private int mReverseBackgroundResorce;

    public HorizontalImageTextButton(Context context) {
        super(context);
    }

    public HorizontalImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalImageTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(AttributeSet attrs) {
        // The merged layout must be in place before the child lookups below.
        mergeView(R.layout.horizontal_image_text_button);
        setOrientation(HORIZONTAL);

        mSelected = false;

        mImageView   = (ImageView)findViewById(R.id.hitb_image);
        mTextView    = (TextView) findViewById(R.id.hitb_text);
        mSpace       = (Space)    findViewById(R.id.hitb_space);

        // Without attributes neither look is initialised and nothing is applied to the children,
        // so a button built in code stays blank until its setters and invalidateView are called.
        if(null != attrs)
        {
            TypedArray styledAttrs = mContext.obtainStyledAttributes(attrs, R.styleable.HorizontalImageTextButton);

            // 属性のインデックスは R.styleable.HorizontalImageTextButton の並び順
            mText             = styledAttrs.getString(6);
            mReverseText      = styledAttrs.getString(4);

            mTextColor        = styledAttrs.getColor(7, getResources().getColor(R.color.black));
            // Defaults: the text color is black, the reverse color and reverse background follow
            // the normal ones, and the background falls back to renewal_btn_background_white.
            mReverseTextColor = styledAttrs.getColor(5, mTextColor);

            mImageDrawable    = styledAttrs.getDrawable(1);
            mReverseImageDrawable = styledAttrs.getDrawable(3);

            mBackgroundResorce          = styledAttrs.getResourceId(0, R.drawable.renewal_btn_background_white);
            mReverseBackgroundResorce   = styledAttrs.getResourceId(2, mBackgroundResorce);

            styledAttrs.recycle();

            // A missing reverse text or image also mirrors the normal one, so both looks start out
            // identical.
            if(null == mReverseText) {
                mReverseText  = mText;
            }
            if(null == mReverseImageDrawable) {
                mReverseImageDrawable  = mImageDrawable;
            }

            // Whether or not a pair matches, these setters leave the reverse values unchanged
            // here; setSelected(false) then draws the normal look.
            setText(mText);
            setImage(mImageDrawable);
            setHitbBackgroundResorce(mBackgroundResorce);
            setSelected(mSelected);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener)
    {
        super.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The state flips before the caller's listener runs, so isSelected already returns
                // the new state inside it. The look is redrawn only after the listener, so any
                // changes the listener makes to either look show at once.
                mSelected = !mSelected;

                if(null!=listener)
                {
                    listener.onClick(v);
                }

                setSelected(mSelected);
            }
        });
    }

    public void setTextColorResId(int resId)
    {
        setTextColor(getResources().getColor(resId));
    }
    public void setTextColor(int color)
    {
        // Example: with both colors black, setTextColor(red) makes both red. Once
        // setReverseTextColor(blue) has run, a later setTextColor(green) leaves the reverse color
        // blue.
        if(mTextColor == mReverseTextColor)
        {
            mReverseTextColor = color;
        }
        mTextColor = color;
    }
    public void setReverseTextColorResId(int resId)
    {
        setReverseTextColor(getResources().getColor(resId));
    }
    public void setReverseTextColor(int color)
    {
        mReverseTextColor = color;
    }


    public void setImage(int id)
    {
        setImage(getImageDrawable(id));
    }
    public void setImage(Drawable image)
    {
        // Drawables are compared by reference, so an equal but separately loaded drawable counts
        // as different.
        if(mImageDrawable == mReverseImageDrawable)
        {
            setReverseImage(image);
        }
        mImageDrawable = image;
    }

    public void setText(String str)
    {
        if(mText == null ? mReverseText == null : mText.equals(mReverseText))
        {
            setReverseText(str);
        }
        mText = str;
    }

    public void setReverseImage(int id)
    {
        setReverseImage(getImageDrawable(id));
    }
    public void setReverseImage(Drawable image)
    {
        mReverseImageDrawable = image;
    }

    public void setReverseText(String str)
    {
        mReverseText = str;
    }

    public void setHitbBackgroundResorce(int drawableId)
    {
        if(mBackgroundResorce == mReverseBackgroundResorce)
        {
            setReverseHitbBackgroundResorce(drawableId);
        }
        mBackgroundResorce = drawableId;
    }
    public void setReverseHitbBackgroundResorce(int drawableId)
    {
        mReverseBackgroundResorce = drawableId;
    }

    @SuppressWarnings("deprecation")
    public Drawable getImageDrawable(int id)
    {
        return getResources().getDrawable(id);
    }

    @Override
    public boolean isSelected()
    {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected)
    {
        mSelected = selected;

        if(mSelected)
        {
            mTextView.setText(mReverseText);
            mTextView.setTextColor(mReverseTextColor);

            setBackgroundResource(mReverseBackgroundResorce);

            // A missing reverse image hides the image and its spacer in the selected look. The
            // normal look always shows both, even when mImageDrawable is null.
            if(null == mReverseImageDrawable)
            {
                mImageView.setVisibility(View.GONE);
                mSpace.setVisibility(View.GONE);
            }
            else
            {
                mImageView.setImageDrawable(mReverseImageDrawable);
                mImageView.setVisibility(View.VISIBLE);
                mSpace.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            mTextView.setText(mText);
            mTextView.setTextColor(mTextColor);

            setBackgroundResource(mBackgroundResorce);

            mImageView.setImageDrawable(mImageDrawable);
            mImageView.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.VISIBLE);
        }
    }

    public void invalidateView() {
        setSelected(mSelected);
    }

}
